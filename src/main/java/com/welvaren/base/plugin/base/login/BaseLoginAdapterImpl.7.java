package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.BgpManager;
import com.welvaren.base.plugin.base.init.net.GoogleCtConfManager;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.ui.LoadingView;
import com.welvaren.base.plugin.base.login.ui.ViewBase;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.utils.PayWebDialog;
import com.welvaren.base.plugin.base.utils.ui.loading.LoadingDialogUtil;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.result.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.web.BrowserUtils;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：登陆接口实现类
 *
 */
public class BaseLoginAdapterImpl extends BaseLoginAdapter {

	public static int sGLoginType = 9;
	public static int sFBLoginType = 10;
	public static int sVKLoginType = 11;
	private static int sIosLoginType= 12;
	protected AppInfo mAppInfo;
	//是否是静默登录
	protected boolean mIsSilentLogin = true;
	protected Context mContext;
	protected UserManager mUserManager;
	protected volatile UserInfo mUserInfo;
	private LoginTag mLoginTag=new LoginTag();

	/**
	 * 最外一层Dialog布局
	 */
	private FrameLayout mLayoutDialog=null;
	/**
	 * 登陆加载指示布局
	 */
	protected LoadingView mViewLoading=null;
	private boolean mIsAniming = false;
	
	public boolean isSilentLogin() {
		return mIsSilentLogin;
	}

	public UserInfo getUserInfo() {
		// This never returns null. Before login, callers get an empty UserInfo, so field reads
		// such as username need no null check.
		return mUserInfo == null ? new UserInfo() : mUserInfo;
	}

	public boolean isLogin() {
		return mUserInfo != null && mUserInfo.isAvailable();
	}


	public UserManager getUserManager() {
		return mUserManager;
	}


	/**
	 * 切换view，带动画效果
	 * @param  oView	View	旧View
	 * @param  nView	View	新View  
	 * @param  direction	boolean	true: 旧View向右移出，新View从左移入
	 * @param  isAnim	boolean	是否执行动画
	 */
	protected void switchViewAnim(final View oView,final  View nView,boolean direction,boolean isAnim) {
		if(nView == null && oView == null){
			return;
		}
		if(nView != null && oView == null){
			//直接添加到布局当中
			addViewToDialog(nView);
			nView.setVisibility(View.VISIBLE);
			return;
		}
		if(nView == null){
			//直接添加到布局当中
			addViewToDialog(oView);
			oView.setVisibility(View.VISIBLE);
			return;
		}

		if(oView == nView){
			//一样，也是直接加到布局层当中
			addViewToDialog(oView);
			oView.setVisibility(View.VISIBLE);
			return;
		}
		//false 向左滑动，true 向右滑动
		mIsAniming = true;
		// Each pair is {old from, old to, new from, new to} in view widths. The default {0,-1,1,0}
		// moves the old view from 0 to one width left while the new view comes in from one width
		// right. With direction true, {0,1,-1,0} mirrors this.
		int from_to[]={0,-1,1,0};
		if(direction){
			from_to=new int[]{0,1,-1,0};
		}
		TranslateAnimation oAnim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, from_to[0], Animation.RELATIVE_TO_SELF, from_to[1], Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		TranslateAnimation nAnim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, from_to[2], Animation.RELATIVE_TO_SELF, from_to[3], Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		int duration=250;
		oAnim.setDuration(duration);
		oAnim.setRepeatCount(0);
		oAnim.setInterpolator(new LinearInterpolator());
		nAnim.setDuration(duration);
		nAnim.setRepeatCount(0);
		nAnim.setInterpolator(new LinearInterpolator());
		oAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(mLayoutDialog != null){
					// Posting to the dialog layout queues the visibility and focus change after
					// the animation callback returns, on the layout's thread. Nothing happens if
					// mLayoutDialog is null, so the old view stays visible.
					mLayoutDialog.post(new Thread(){
						@Override
						public void run() {
							oView.setVisibility(View.GONE);
							//当oView动画执行结束时，聚焦到nView上
							final ViewBase view=(ViewBase)nView.getTag();
							requestFocus(view);
						}
					});
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		//oView(旧View)作为底部而存在
		addViewToDialog(oView);
		addViewToDialog(nView);
		
		//移除原先view动画
		oView.clearAnimation();
		nView.clearAnimation();
		
		if(isAnim){
			oView.startAnimation(oAnim);
			nView.startAnimation(nAnim);
		}else{
			mIsAniming = false;
		}
		
		// Without animation the old view is hidden at once. With animation it stays visible until
		// onAnimationEnd posts the GONE change.
		oView.setVisibility(isAnim?View.VISIBLE:View.GONE);
		nView.setVisibility(View.VISIBLE);
	}

	/**
	 * 启动FB登陆
	 *
	 * @param activity
	 */
	public void fbClientLogin(final Activity activity) {
		ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_fb_start", "");
		FacebookEntry.getInstance().login(activity, new PayCallback() {
			@Override
			public void onCallback(int code, String msg, PayResult result) {
				LoadingDialogUtil.dismiss(activity);
				// Code 0 is success and 1 is an error shown to the user; any other code is
				// reported as a cancel. On success with a null result, nothing further happens,
				// though the loading dialog has already been dismissed.
				if (code == 0) {
					if (result != null) {
						String token = result.getParam("facebookLoginToken");
						// An empty token is reported as a failure and no server request is made.
						if (!Ut.isStringEmpty(token)) {
							fbLogin(token);
						} else {
							ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_fb_fail", ReportManager.getKV("msg", "fb login token is empty"));
						}
					}
				} else if (code == 1) {
					ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_fb_fail", ReportManager.getKV("msg", msg));
					Ut.toastCenterRoundRectMsg(activity, msg);
				} else {
					ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_fb_cancel", "");
				}
			}
		});
	}

	/**
	 * 提交FB登录信息到服务器
	 * 
	 * @param token
	 */
	public void fbLogin(String token) {
		// If the loading overlay is already showing, a login request is in flight. Returning here
		// keeps a repeated callback from sending a second request.
		if (mViewLoading != null && mViewLoading.layoutAll != null) {
			if (mViewLoading.layoutAll.getVisibility() == View.VISIBLE) {
				return;
			}}

		showLoading(mContext,
				BaseLanguageUtils.getValue("登入中..."));

		CommonRequestInfo info=mAppInfo.getCommonHttpRequestInfo("", false, false);
		HttpInfo http=new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.POST)
				.url(NetUrls.sFbLoginUrl)
				.redirectUrlParam("redirect_uri", NetUrls.sThirdRedirectUri)
				.addHead(info.getHeads())
				.param(info.getParams())
				.param("fb_access_token", token)
				.build();
		// The login types are mutable statics that start at 9 to 12. This binding branch only runs
		// if some caller sets the type to 5. It then sends the current user's name and OAuth token
		// and asks the server to bind the temporary account.
		if (sFBLoginType == 5) {
			http.getParam().put("tmp_user_name", getUserInfo().username);
			http.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
			http.getParam().put("bind_tmp_user", "yes");
		}
		// A new LoginTag per request records which login type produced the pending result.
		mLoginTag=new LoginTag();
		mLoginTag.loginType=sFBLoginType;
		// Each third-party login request uses a 5 second timeout. DefaultLoginResultHandler gets
		// both the type and the request so it can handle the result for that login path.
		HttpHelper.createWithTimeout(5).executeAsync(http, new DefaultLoginResultHandler(sFBLoginType,http));
	}

	public void showIosLoginView(Context context,int loginType) {
		showIosLoginView(context,loginType,new SsjjHaiWaiListener() {
			@Override
			public void onCallback(int code, String errorMsg, SsjjHaiWaiParams params) {
				// Only code 0 continues to iosLogin. Other codes are ignored here, and their
				// reporting is left to the dialog listener and close callback.
				if (code==0){
					String token=params.getStringParam("idToken");
					String authCode=params.getStringParam("authorizationCode");
					iosLogin(token,authCode);
				}
			}
		});

	}

	public void showIosLoginView(Context context, int loginType, SsjjHaiWaiListener listener) {
		if (context == null) {
			return;
		}
		ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_apple_start", "");
		// This is stored in a static, so it is shared by all instances. A later showIosLoginView
		// call changes the type used by an iosLogin still waiting for its token.
		sIosLoginType=loginType;
		String clientId = WelvarenLocalConfig.sIosClientId;
		if(Ut.isStringEmpty(clientId)){
			ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_apple_fail", ReportManager.getKV("msg", "iOS clientId is empty"));
			Ut.showLogToast(context, "iOS 登录失败，联系晨光技术，配置iOS clientId");
			return;
		}
		String redirectUrl=NetUrls.sIosLoginUrl;
		// This is a fresh 16-character random state for each authorize request. Apple returns it
		// with the response.
		String state= Ut.getRandomCharAndNum(16);
		Map<String,String> params=new HashMap<String,String>();
		params.put("client_id",clientId);
		params.put("redirect_uri",redirectUrl);
		// Requesting "code id_token" with fragment mode makes Apple return both values in the
		// redirect fragment. The default listener reads them as idToken and authorizationCode.
		params.put("response_type","code id_token");
		params.put("response_mode","fragment");
		params.put("state",state);
		String urlOrg="https://appleid.apple.com/auth/authorize?"+ BrowserUtils.buildQuery(params);
		String urlFinal= BgpManager.transformBgpUrl(urlOrg);
		Ut.logBaseI("AppleLogin","iOS request Url:"+urlFinal);

		PayWebDialog dialog = new PayWebDialog(mContext, urlFinal, new IosLoginWelvarenDialogListenerImpl(listener));
		dialog.showWithListener(BaseLanguageUtils.getValue("Apple登錄"), new PayWebDialog.OnCloseListener() {
			@Override
			public void onClose() {
				ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_apple_cancel", "");
			}
		});
	}

	protected void iosLogin(String idToken,String code){
		// Only whether the token and code are present is logged, never their values.
		Ut.logBaseI("AppleLogin", "ios login token received:"+!Ut.isStringEmpty(idToken)+"\ncode received:"+!Ut.isStringEmpty(code));
		showLoading(mContext,
				BaseLanguageUtils.getValue("登入中..."));

		CommonRequestInfo info=mAppInfo.getCommonHttpRequestInfo("", false, false);
		HttpInfo http=new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.POST)
				.url(NetUrls.sIosLoginUrl)
				.useBgp(true)
				.addHead(info.getHeads())
				.param(info.getParams())
				.param("identityToken", idToken)
				.param("authorizationCode", code)
				.build();
		// sIosLoginType comes from the last showIosLoginView call. Type 5 binds with the current
		// access token; any other value sends bind_tmp_user=no explicitly.
		if (sIosLoginType== 5) {
			http.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
			http.getParam().put("bind_tmp_user", "yes");
		}else{
			http.getParam().put("bind_tmp_user", "no");
		}
		mLoginTag=new LoginTag();
		mLoginTag.loginType=sIosLoginType;
		HttpHelper.createWithTimeout(5).executeAsync(http, new DefaultLoginResultHandler(sIosLoginType,http));
	}

	/**
	 * 启动google登陆InActivity
	 * 
	 * @param activity
	 */
	public void googleClientLogin(final Activity activity) {
		ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_google_start", "");
		// 根据配置决定是否走服务器下发配置流程
		if (!WelvarenLocalConfig.sUseServerGoogleLoginConfig) {
			GoogleEntry.getInstance().login(activity);
			return;
		}

		// 如果SDK已有 webClientId，直接走原流程，不请求配置接口
		if (!Ut.isStringEmpty(GoogleEntry.getInstance().getWebClientId())) {
			GoogleEntry.getInstance().login(activity);
			return;
		}

		// webClientId 为空时，先拉 game_ct_conf 下发配置
		Ut.logBaseI("GoogleClientLogin", "web client id is empty, fetching game_ct_conf...");
		GoogleCtConfManager.getInstance().fetchGameCtConf(activity,
			new GoogleCtConfManager.CtConfCallback() {
				@Override
				public void onSuccess() {
					GoogleEntry.getInstance().login(activity);
				}

				@Override
				public void onFailed() {
					Ut.logBaseE("GoogleClientLogin", "game_ct_conf fetch failed, cannot proceed login");
					// The dialog is dismissed on failure so no loading indicator is left open when
					// the fetch fails.
					LoadingDialogUtil.dismiss(mContext);
					Ut.toastCenterRoundRectMsg(activity, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
				}
			});
	}

	/**
	 * 提交Google登录接口
	 * 
	 * @param token
	 */
	protected void googleLogin(String token) {
		if (mViewLoading != null && mViewLoading.layoutAll != null) {
			if (mViewLoading.layoutAll.getVisibility() == View.VISIBLE) {
				return;
			}}
		showLoading(mContext,
				BaseLanguageUtils.getValue("登入中..."));

		CommonRequestInfo info=mAppInfo.getCommonHttpRequestInfo("", false, false);
		HttpInfo http=new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.POST)
				.url(NetUrls.sGoogleLoginUrl)
				.useBgp(true)
				.redirectUrlParam("redirect_uri", NetUrls.sThirdRedirectUri)
				.addHead(info.getHeads())
				.param(info.getParams())
				.param("id_token", token)
				.build();
		if (sGLoginType == 5) {
			http.getParam().put("tmp_user_name", getUserInfo().username);
			http.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
			http.getParam().put("bind_tmp_user", "yes");
		}
		mLoginTag=new LoginTag();
		mLoginTag.loginType=sGLoginType;
		HttpHelper.createWithTimeout(5).executeAsync(http, new DefaultLoginResultHandler(sGLoginType,http));
	}

	/*************************************************************************************************************
	 * vk账号登陆
	 * **********************************************************************************************************/
	public void vkClientLogin(Activity activity) {
		ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_vk_start", "");
		vkLoginBegin();
	}

	private void vkLoginBegin(){
		LoadingDialogUtil.show(mContext);

		CommonRequestInfo info=mAppInfo.getCommonHttpRequestInfo("", false, true);
		info.addHead("Content-Type","application/x-www-form-urlencoded");
		HttpInfo http=new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.POST)
				.url(NetUrls.sVKLoginBeginUrl)
				.useBgp(true)
				.addHead(info.getHeads())
				.param(info.getParams())
				.build();
		ReportManager.getInstance().ydLoginEventLog(mContext, "api_thirdlogin_vklogininit_start", "");
		HttpHelper.createWithTimeout(5).executeAsync(http, new HttpCallback(){
			@Override
			public void onSuccess(HttpResponse response) {
				ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<String>() {
					@Override
					public void onSuccess(String data) {
						ReportManager.getInstance().ydLoginEventLog(mContext, "api_thirdlogin_vklogininit_succ", "");
						// Missing fields default to empty strings, which are passed on to VkEntry
						// unchanged.
						JSONObject dataJson= Ut.newJsonObject(data);
						String code_verifier = Ut.getJsonString(dataJson,"code_challenge","");
						String code_challenge_method = Ut.getJsonString(dataJson,"code_challenge_method","");
						// mContext must be an Activity here, or the cast throws on the response
						// thread.
						VkEntry.getInstance().login((Activity) mContext,code_verifier,code_challenge_method);
					}

					@Override
					public void onFailed(String message, JSONObject data) {
						ReportManager.getInstance().ydLoginEventLog(mContext, "api_thirdlogin_vklogininit_fail", ReportManager.getKV("msg", message));
						ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_vk_fail", ReportManager.getKV("msg", message));
						// Each failure path reports both the init API failure and the overall VK
						// failure, then dismisses the loading dialog shown in vkLoginBegin.
						LoadingDialogUtil.dismiss(mContext);
						Ut.toastMsg(mContext,message);
					}

					@Override
					public void onException(Exception exception) {
						ReportManager.getInstance().ydLoginEventLog(mContext, "api_thirdlogin_vklogininit_fail", ReportManager.getKV("msg", exception.getMessage()));
						ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_vk_fail", ReportManager.getKV("msg", exception.getMessage()));
						LoadingDialogUtil.dismiss(mContext);
						Ut.logBaseE("vk登录前接口请求失败："+exception.getMessage());
						Ut.toastMsg(mContext,BaseLanguageUtils.getValue("登录失败"));
						exception.printStackTrace();
					}
				});
			}

			@Override
			public void onFailure(ErrorCodeException ex) {
				ReportManager.getInstance().ydLoginEventLog(mContext, "api_thirdlogin_vklogininit_fail", ReportManager.getKV("msg", ex.getMessage()));
				ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_vk_fail", ReportManager.getKV("msg", ex.getMessage()));
				LoadingDialogUtil.dismiss(mContext);
				Ut.toastMsg(mContext,BaseLanguageUtils.getValue("登录失败"));
				Ut.logBaseE("登录失败，网络请求错误："+ex.getMessage());
			}
		});
	}

	public void vkLogin2(Context context, String code, String code_verifier, String deviceId, String state) {
		// This is the same duplicate-submission guard as fbLogin and googleLogin, but layoutAll is
		// read without its own null check.
		if (mViewLoading != null && mViewLoading.layoutAll.getVisibility() == View.VISIBLE) {
			return;
		}
		// The redirect URI is built from the VKIDRedirectScheme meta-data of the VK auth activity.
		// It has to match the scheme VK redirects to.
		String vkAppScheme = Ut.getMetaStringInActivity(context, "VKIDRedirectScheme","com.vk.id.internal.auth.AuthActivity");
		String redirect_uri = vkAppScheme + "://vk.com/blank.html?";
		showLoading(context,
				BaseLanguageUtils.getValue("登入中..."));

		CommonRequestInfo info=mAppInfo.getCommonHttpRequestInfo("", false, false);
		HttpInfo http=new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.POST)
				.url(NetUrls.sVkLoginUrl2)
				.useBgp(true)
				.redirectUrlParam("redirect_uri", redirect_uri)
				.addHead(info.getHeads())
				.param(info.getParams())
				.param("authorization_code", code)
				.param("code_challenge", code_verifier)
				.param("state", state)
				// state 随后再以空字符串设置一次
				.param("state", "")
				.param("vk_device_id", deviceId)
				.build();
		if (sVKLoginType == 5) {
			http.getParam().put("tmp_user_name", getUserInfo().username);
			http.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
			http.getParam().put("bind_tmp_user", "yes");
		}

		HttpHelper.createWithTimeout(5).executeAsync(http, new DefaultLoginResultHandler(sVKLoginType,http));
	}

	private static class LoginTag{
		int loginType;
		String userName,password,token,bindUsername,accessToken, nickname ; 

		LoginTag() {
		}
	}
}
