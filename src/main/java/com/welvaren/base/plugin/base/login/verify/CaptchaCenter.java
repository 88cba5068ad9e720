/*
 * Runs an optional second verification step during login. showHWCaptcha first asks the server,
 * through isShowCaptcha, whether a second captcha is needed. Only the answer "yes" leads to
 * showHwCaptcha2, which probes the captcha page over HTTP and, if the probe succeeds, opens that
 * page in CaptchaManager's dialog via showHWCaptchaImpl. Every other outcome, whether a failed
 * request, an unparsable reply or any other answer, reports onNoVerify, so login is never blocked
 * by a broken captcha service. getImageVerityPic offers a separate image-code path through
 * ImageVerifyDialog. One shared instance holds the captcha id and the image dialog.
 */
package com.welvaren.base.plugin.base.login.verify;

import android.content.Context;

import com.lanvelor.common.fromfn.web.CaptchaManager;
import com.lanvelor.common.fromfn.web.captcha.CaptchaParam;
import com.lanvelor.common.fromfn.web.captcha.CaptchaResultListener;
import com.welvaren.base.plugin.base.Language;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.BgpManager;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.utils.CredentialEncoder;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.Locale;

import org.json.JSONObject;

public class CaptchaCenter {

	/**
	 * Type tags passed back to listeners: FENG_KONG for the CaptchaManager dialog, SDK for the
	 * image dialog, NO_VERIFY when verification is skipped.
	 */
	public static final String VERIFY_TYPE_FENG_KONG = "1";
	public static final String VERIFY_TYPE_SDK = "0";
	public static final String VERITY_TYPE_NO_VERIFY = "3";
	
	private String captchaId = "";
	private String defaultCaptchaUrl = "https://captcha.example/show?id=CAPTCHA_APP_ID";
	private ImageVerifyDialog imageVerifyDialog;

	/**
	 * Static, and reported by showHWCaptcha's onLoadErr when no context is given. The only value
	 * ever assigned is VERIFY_TYPE_FENG_KONG.
	 */
	private static String lastVerifyType = VERIFY_TYPE_FENG_KONG;



	public interface IHWCaptchaResultListener {

		void onVerifySuc(
				String verityType,
				String verifyCode,
				String validate,
				String seccode,
				String verifyTimes,
				String parameter);

		void onVerifyFail(String verityType, String verifyTimes, String paramJson);

		void onLoadErr(String verityType);

		void onVerifyCancel(String verityType);

		void onNoVerify(String verityType);
		
	}

	/**
	 * Each isShowCaptcha call ends in exactly one of these two methods.
	 */
	public interface CaptchaDecisionCallback{
		void onShowSecondCaptcha();
		void onSkipSecondCaptcha();
	}

	private CaptchaCenter(){

	}

	/**
	 * The JVM creates an enum constant once, on first use, so getInstance always returns the same
	 * lazily built instance without explicit locking.
	 */
	private enum  InstanceHolder{
		INSTANCE;
		private CaptchaCenter center = new CaptchaCenter();
		public CaptchaCenter getCenter() {
			return center;
		}

	}

	public static CaptchaCenter getInstance(){
		return InstanceHolder.INSTANCE.getCenter();
	}



	public void showHWCaptcha(final  Context context, final String fnUid, final String extraParam, final IHWCaptchaResultListener listener){
		// With no listener nothing happens and no request is sent. With no context the listener
		// gets onLoadErr without any network call.
		if(listener == null){
			return;
		}
		if(context == null){
			listener.onLoadErr(lastVerifyType);
			return;
		}

		isShowCaptcha(fnUid, extraParam, new CaptchaDecisionCallback() {
			@Override
			public void onShowSecondCaptcha() {
				//显示验二次码
				Ut.logBaseI("显示验二次证码");
				showHwCaptcha2(context, listener);
			}

			@Override
			public void onSkipSecondCaptcha() {
				//不显示二次验证码
				Ut.logBaseI("不显示二次验证码");
				listener.onNoVerify(VERITY_TYPE_NO_VERIFY);
			}
		});
	}


	public void isShowCaptcha(String fnUid, final String extraParam, final CaptchaDecisionCallback callback){
		// The encoded user name is added as user_name only when it is non-empty (see the check
		// below). Otherwise the server gets just the common params and type.
		String userName = CredentialEncoder.encode(fnUid);
		CommonRequestInfo commonRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
		final HttpInfo info = new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.POST)
				.url(NetUrls.sIsShowGraphicsUrl)
				.addHead(commonRequestInfo.getHeaders())
				.param(commonRequestInfo.getParams())
				.param("type", extraParam)
				.build();

		if(!Ut.isStringEmpty(userName)) {
			info.getParam().put("user_name", userName);
		}

		HttpHelper.createDefault().executeAsync(info, new HttpCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				// Only a successful response whose parsed payload equals "yes", ignoring case,
				// shows the captcha. A null response, a non-success status, a parse failure or a
				// parse exception all lead to onSkipSecondCaptcha.
				if(response != null && response.isSuccess()){
					ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback(){

						@Override
						public void onSuccess(Object object) {
							handleResult((String) object);
						}

						void handleResult(String result){
							if("yes".equalsIgnoreCase(result)){
								if(callback != null){
									callback.onShowSecondCaptcha();
								}
							}else{
								Ut.logBaseE("无需获取二次验证码");
								if(callback != null){
									callback.onSkipSecondCaptcha();
								}
							}

						}

						@Override
						public void onFailed(String message, JSONObject errObject) {
							if(callback != null){
								callback.onSkipSecondCaptcha();
							}
						}

						@Override
						public void onException(Exception e) {
							Ut.logBaseException("43_captcha", e);
							if(callback != null){
								callback.onSkipSecondCaptcha();
							}
						}
					});
				}else{
					if(callback != null){
						callback.onSkipSecondCaptcha();
					}
				}
			}

			@Override
			public void onFailure(ErrorCodeException e) {
				if(callback != null){
					callback.onSkipSecondCaptcha();
				}
				// Transport failures also skip the captcha and are then reported with the
				// exception message.
				ReportManager.getInstance().reportError(103026, e.getMessage());
			}
		});
	}

	private void showHwCaptcha2(final Context context, final IHWCaptchaResultListener listener){
		final String url = NetUrls.sShowCaptchaUrl;
		// The captcha id comes from the manifest meta-data, with a fixed fallback. It is kept in
		// the field and passed on to showHWCaptchaImpl.
		captchaId = Ut.getMetaDataString(context, "com.welvaren.captcha.id", "YOUR_CAPTCHA_ID");
		CommonRequestInfo commonRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("", false, true);
		String language = Language.getCurrentLanguage();
		// Maps the SDK language, then upper-cases it: "zh_tw" gives "zh-tw" and then "ZH-TW", and
		// "jp" gives "JA". A null language becomes an empty lang param.
		String internationalLang = transSdkLanguageToInternational(language) == null ? "" : transSdkLanguageToInternational(language).toUpperCase(Locale.ROOT);
		final HttpInfo info = new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.GET)
				.url(url)
				.addHead(commonRequestInfo.getHeaders())
				.param(commonRequestInfo.getParams())
				.param("mj", "0")
				.param("id", captchaId)
				.param("errout", "3")
				.param("os_version", "" + Ut.getOsVersion())
				.param("timeout", "2500")
				.param("uid", SdkManager.getInstance().getUserInfo().suid)
				.param("pid", AppInfo.getInstance().getFnPid())
				.param("lang", internationalLang)
				.param("new_plat", "1")
				.useBgp(true)
				.isWebViewRequest(true)
				.build();
		// The response body is never read. Only isSuccess decides whether the captcha dialog is
		// shown.
		HttpHelper.createDefault().executeAsync(info, new HttpCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				if(response.isSuccess()){
					// The dialog URL is rebuilt from the same base url plus this request's encoded
					// params, so the dialog loads exactly the query that was just probed.
					String captchaUrl = url + "?" +  Ut.encodeUrl(info);
					showHWCaptchaImpl(context, captchaUrl, captchaId, listener);
				}else{
					// A non-success probe falls back to skipping verification, as does a transport
					// failure below.
					listener.onNoVerify(VERITY_TYPE_NO_VERIFY);
				}
			}

			@Override
			public void onFailure(ErrorCodeException e) {
				listener.onNoVerify(VERITY_TYPE_NO_VERIFY);
				ReportManager.getInstance().reportError(103027, e.getMessage(), info);
			}
		});
	}

	private void showHWCaptchaImpl(final Context context, String captchaUrl, String captchaId, final IHWCaptchaResultListener listener) {
		Ut.logBaseI("43_captcha", "captchaUrl:" +  captchaUrl);
		lastVerifyType = VERIFY_TYPE_FENG_KONG;
		
		CaptchaParam captchaParam = new CaptchaParam();
		captchaParam.captchaId = captchaId;

		// The URL is passed through BgpManager.transformBgpUrl before the dialog loads it. The
		// dialog reloads after 5000 ms and makes at most 3 load attempts.
		captchaParam.url = BgpManager.transformBgpUrl(captchaUrl);
		captchaParam.showCloseBtn = true;
		captchaParam.autoClose = true;
		captchaParam.reLoadTime = 5 * 1000;
		captchaParam.allLoadCount = 3;
	
		// A new custom dialog is set on the shared CaptchaManager on every call, just before
		// showing.
		CaptchaManager.getInstance().setCustomerDialog(new CaptchaCustomDialog());
		CaptchaManager.getInstance().showCaptcha(context, captchaParam, new CaptchaResultListener(){

			@Override
			public void onVerifySucc(int code, String validate, String seccode, String verifyTimes, String paramJson) {
				Ut.logBaseI("验证成功"+"code:" + code);
				
				// Only code 0 counts as success, and verifyCode is passed as "". A success
				// callback with any other code is reported and turned into onVerifyFail.
				if (code == 0) {
					listener.onVerifySuc(VERIFY_TYPE_FENG_KONG, "", validate, seccode, verifyTimes, paramJson);
				} else {
					Ut.logBaseI("验证过程有问题，走保底逻辑");
					ReportManager.getInstance().reportError(203031,"");
					if (listener != null) {
						listener.onVerifyFail(VERIFY_TYPE_FENG_KONG, verifyTimes, paramJson);
					}
				}
			}
			
			@Override
			public void onVerifyFail(int code, String verifyTimes, String paramJson) {
				Ut.logBaseI("验证失败");
				ReportManager.getInstance().reportError(103029, "code:" + code + ",verifyTimes:" + verifyTimes + ",paramJson:" + paramJson);

				listener.onVerifyFail(VERIFY_TYPE_FENG_KONG, verifyTimes, paramJson);
			
			}
			
			@Override
			public void onVerifyCancel() {
				Ut.logBaseI("验证取消");
				listener.onVerifyCancel(VERIFY_TYPE_FENG_KONG);
			}
			
			@Override
			public void onLoadErr() {
				Ut.logBaseI("验证码加载失败，走保底逻辑");
				ReportManager.getInstance().reportError(203030,"");
				if (listener != null) {
					listener.onLoadErr(VERIFY_TYPE_FENG_KONG);
				}
			}
		});
		
	} 



	


	/**
	 * A null context returns without calling the listener. Each call replaces the stored dialog
	 * with a new one.
	 */
	public void getImageVerityPic(final Context context, final IHWCaptchaResultListener listener){
		if(context == null){
			return;
		}
		imageVerifyDialog = new ImageVerifyDialog(context);
        imageVerifyDialog.setCallback(new ImageVerifyDialog.ImageVerifyCallback() {
            @Override
            public void onVerifyInput(String verifyCode, String verifyKey) {
            	Ut.logBaseI("输入验证码为：" + verifyCode);
                // The typed code becomes verifyCode, and the dialog's key is passed in the
                // validate position. seccode and verifyTimes are empty.
                listener.onVerifySuc(VERIFY_TYPE_SDK, verifyCode, verifyKey, "", "", null);
            }
            @Override
            public void onRequestFailed(boolean isRefresh) {
                // A failed first image load lets the user through with onNoVerify. A failed
                // refresh is only reported, and the listener gets no call.
                if(!isRefresh){
                	Ut.logBaseI("图形获取验证码失败，直接通过，不用验证");
                	listener.onNoVerify(VERITY_TYPE_NO_VERIFY);
                	ReportManager.getInstance().reportError(103032, "");
                }else{
                	Ut.logBaseI("图形获取验证码刷新失败");
                	ReportManager.getInstance().reportError(103033, "");
                }
            }
            @Override
            public void onCancel() {
            	Ut.logBaseI("图形验证码取消");
                listener.onVerifyCancel(VERIFY_TYPE_SDK);
            }
        });
        imageVerifyDialog.requestImage(false);
	}
	
	/**
	 * "jp", "zh_tw" and "zh_cn" are rewritten, ignoring case. Any other value is returned
	 * unchanged, and null returns null because equalsIgnoreCase(null) is false.
	 */
	public static String transSdkLanguageToInternational(String language) {
		String internationalLang = language;
		if("jp".equalsIgnoreCase(language)) {
			internationalLang = "ja";
		}
		
		if("zh_tw".equalsIgnoreCase(language)) {
			internationalLang = "zh-tw";
		}
		
		if("zh_cn".equalsIgnoreCase(language)) {
			internationalLang = "zh-cn";
		}
		
		return internationalLang;
	}

}
