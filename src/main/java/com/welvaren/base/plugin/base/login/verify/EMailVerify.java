/*
 * Asks the server to email a verification code to a user for the purpose named by EmailSendType,
 * and reports the outcome through ISendEmailCallback. sendVerifyEmail checks its input, builds a
 * POST from the common request data, the encoded user name, the current language and the send
 * type, and adds captcha proof fields depending on rc_v_code. It then runs the request
 * asynchronously with a timeout of 10. Its boolean only says whether the request was sent, and the
 * result arrives later through the callback.
 */
package com.welvaren.base.plugin.base.login.verify;

import com.welvaren.base.plugin.base.Language;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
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

import org.json.JSONObject;

public class EMailVerify {

	public static boolean sendVerifyEmail(String op, final String verify_id, final String verify_data, final String api_code, final String rc_v_code, final EmailSendType sendType, final ISendEmailCallback callback){
		// An empty op or a null sendType fails at once with a localized message, returns false and
		// sends nothing.
		if(Ut.isStringEmpty(op) || sendType == null){
			if(callback != null){
				callback.onFailed(BaseLanguageUtils.getValue("輸入用戶名不能為空"));
			}
			return false;
		}
		String spec_lang = Language.getCurrentLanguage();
		String userName = CredentialEncoder.encode(op);
		Ut.logBaseI("邮箱参数信息," + spec_lang + "," + userName);
		CommonRequestInfo commonRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
		HttpInfo.Builder builder =  new HttpInfo.Builder()
						.url(NetUrls.sEMailVerifyUrl)
						.method(HttpInfo.HttpMethod.POST)
						.addHead(commonRequestInfo.getHeaders())    
						.param(commonRequestInfo.getParams())
						.param("spec_lang", spec_lang)
						.param("send_type", sendType.value())
						.param("user_name", userName);
		// "1" sends verify_id and verify_data, and "0" sends api_code and verify_id. These are the
		// same strings as CaptchaCenter's FENG_KONG and SDK type constants. Any other rc_v_code,
		// including null, adds no captcha fields.
		if("1".equals(rc_v_code)){
			builder.param("verify_id", verify_id);
			builder.param("verify_data", verify_data);
			builder.param("rc_v_code", rc_v_code);
		}else if("0".equals(rc_v_code)){
			builder.param("api_code", api_code);
			builder.param("verify_id", verify_id);
			builder.param("rc_v_code", rc_v_code);
		}
		
		final HttpInfo info = builder.build();
		HttpCallback httpCallback = new HttpCallback(){

			@Override
			public void onSuccess(HttpResponse response) {
				Ut.logBaseI("邮箱验证信息： " + response.getMessage());
				if(response.isSuccess()){
					// A successful parse hands the payload to onSuccess as a String. Parse
					// failures and exceptions go to onFailed and are reported with the request
					// info.
					ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback(){

						@Override
						public void onSuccess(Object object) {
							handleResult((String) object);
						}

						void handleResult(String result){
							if (callback != null){
								callback.onSuccess(result);
							}
						}

						@Override
						public void onFailed(String message, JSONObject errObject) {
							if(callback != null){
								callback.onFailed(message);
							}
							ReportManager.getInstance().reportError(103034, message, info);
						}

						@Override
						public void onException(Exception e) {
							Ut.logBaseException(e);
							if(callback != null){
								callback.onFailed(e.getMessage());
							}
							ReportManager.getInstance().reportError(103034, e.getMessage(), info);
						}
					});				
					
				}else{
					// A non-success response reaches the caller with a fixed message instead of
					// the server's.
					if(callback != null){
						callback.onFailed("获取验证码失败");
					}
					ReportManager.getInstance().reportError(103034, "get verify code failed", info);
				}
			}

			@Override
			public void onFailure(ErrorCodeException e) {
				// e is null-checked: a null exception gives the caller an empty message and sends
				// no report.
				if(callback != null){
					String msg = "";
					if(e != null){
						msg = e.getMessage();
					}
					callback.onFailed(msg);
				}
				if(e != null){
					ReportManager.getInstance().reportError(203035, e.getHttpStatus(), e.getMessage(), info);
				}
			}
			
		};
		HttpHelper.createWithTimeout(10).executeAsync(info, httpCallback);
		
		// true only means the request was queued; delivery success or failure comes through the
		// callback.
		return true;
	}
	
	
	public interface ISendEmailCallback{
		void onSuccess(String message);
		void onFailed(String message);
	}
	
	/**
	 * Each code is sent as send_type. UK is the fallback that obtain returns.
	 */
	public enum EmailSendType{
		REGISTER_EMAIL("1"),
		FIND_PASSWORD("2"),
		BIND_EMAIL("3"),
		CANCEL_USER("4"),
		REAL_NAME("5"),
		UK("-1");

		private final String code;

		private EmailSendType(String code){
			this.code = code;
		}

		public String value(){
			return code;
		}

		/**
		 * Maps "1" to "5" to their constants. Any other value, including null, gives UK. As an
		 * instance method it is called through a constant, so UK.obtain("2") returns
		 * FIND_PASSWORD.
		 */
		public EmailSendType obtain(String value){

			return "1".equals(value) 
					? REGISTER_EMAIL : "2".equals(value) 
					? FIND_PASSWORD : "3".equals(value)
					? BIND_EMAIL : "4".equals(value)
					? CANCEL_USER : "5".equals(value)
					? REAL_NAME : UK ;
		}

	}

}
