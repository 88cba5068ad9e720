/*
 * Runs the SDK's start-up in three stages on top of CoreInitSdkAdapterImpl. applicationInit sets
 * the region, the client credentials, the report URLs and the event and push hooks. init fills any
 * credentials that are still empty, does main-thread setup, then runs the remaining loaders on
 * SdkWorkExecutor. initAfterLoginFinished refreshes the post-login configs and reports the
 * Firebase token. initGameConfig posts to the game-config URL and turns the JSON reply into
 * ConfigManager flags, login button states and custom UI data, keeping the protocol-checked choice
 * in sServerProtocolChecked so initCustomUiData can prefer it whichever runs first.
 */
package com.welvaren.base.plugin.base.init;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.SdkTypeProvider;
import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.customui.CustomUiManager;
import com.welvaren.base.plugin.base.event.smartevent.SmartEventManager;
import com.welvaren.base.plugin.base.extension.afterlogin.AfterLoginExtensionInitializer;
import com.welvaren.base.plugin.base.extension.permission.PermissionHelper;
import com.welvaren.base.plugin.base.extension.startup.ExtensionInitializer;
import com.welvaren.base.plugin.base.extension.image.ImagePicker;
import com.welvaren.base.plugin.base.extension.payment.PaymentExtensionManager;
import com.welvaren.base.plugin.base.extension.priase.StorePraise;
import com.welvaren.base.plugin.base.extension.push.FcmPushManager;
import com.welvaren.base.plugin.base.init.config.ColorConfig;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.GoogleCtConfManager;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.login.limit.LoginLimitChecker;
import com.welvaren.base.plugin.base.third.ThirdUIController;
import com.welvaren.base.plugin.base.utils.BackgroundTaskRunner;
import com.welvaren.base.plugin.base.utils.ConfigStore;
import com.welvaren.base.plugin.base.utils.UrlStreamDownloader;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.executor.SdkWorkExecutor;
import com.welvaren.third.ThirdSdkConfig;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.compatibility.NotificationChannelCompat;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInitSdkAdapterImpl extends CoreInitSdkAdapterImpl {
	private static final String TAG = "BaseInitSdkAdapterImpl";
	/**
	 * Null until a game-config reply is parsed, then holds the server's protocol-checked choice.
	 * It is volatile because the HTTP callback writes it and init's worker task reads it in
	 * initCustomUiData.
	 */
	private static volatile Boolean sServerProtocolChecked;

	@Override
	public void init(final Context context, SsjjHaiWaiParams params) {
		// super.init applies the StrictMode policy and loads WelvarenLocalConfig before anything
		// below reads local config.
		super.init(context, params);
		Ut.logBaseI(TAG, "sdk ver: " + Version.getSdkShellVersion());
		Ut.logBaseI(TAG, "plat ver: " + Version.getPlatSdkVersion());
		Ut.logBaseI(TAG, "common ver: " + Version.getBaseCommonVersion());
		// Params here only fill values that are still empty, so values applicationInit already set
		// are kept; with null params nothing is touched.
		if (params != null) {
			if (Ut.isStringEmpty(Region.getRegion())) {
				Region.setRegion(params.getStringParam("region"));
			}
			
			if (Ut.isStringEmpty(AppInfo.getInstance().getClientId())) {
				AppInfo.getInstance().setClientId(params.getStringParam("clientId"));
			}
			
			if (Ut.isStringEmpty(AppInfo.getInstance().getClientKey())) {
				AppInfo.getInstance().setClientKey(params.getStringParam("clientKey"));
			}
		}

		// Runs synchronously on the caller's thread before the worker task is queued, so AppInfo
		// and the common params are ready for the requests that task sends.
		initInMainThread(context);
		SdkWorkExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The steps share one try block, so a throw in any step skips every step after it;
				// ColorConfig.init must stay before initCustomUiData, which reads its URLs.
				try {
					BaseLanguageUtils.init(context);
					BaseResourceUtils.init(context);
					preloadStoreCountryCode(context);
					// Only starts an async request and returns, so the steps below can run before
					// its reply is parsed.
					initGameConfig(context);

					if (WelvarenLocalConfig.sUseServerGoogleLoginConfig) {
						GoogleCtConfManager.getInstance().fetchGameCtConf(context);
					}

					ColorConfig.init(context);
					initCustomUiData(context);
					SdkManager.getInstance().initPayConfig(context);
					LoginLimitChecker.init();
					StorePraise.refreshHandlers(context);
					SdkManager.getInstance().initCustomerService(context);
					ExtensionInitializer.init();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Order matters: AppInfo is initialised, then the common params, then ReportManager is told
	 * they are ready. The image picker gets the context only when it is an Activity, and the
	 * notification channel is created only when Play Services is available.
	 */
	private void initInMainThread(final Context context) {
		try {
			AppInfo.getInstance().init(context);
			CommonParamsManager.getInstance().init();
			ReportManager.getInstance().onCommonParamsReady();

			if (context instanceof Activity) {
				ImagePicker.getInstance().setActivity((Activity) context);
			}

			if (GoogleEntry.getInstance().IsPlayServicesAvailable(context)) {
				NotificationChannelCompat.createDefaultNotificationChannel(context);
			}

			// The permission result is only logged; nothing here waits on it.
			PermissionHelper.requestPermissions(context, new SsjjHaiWaiListener() {
				@Override
				public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
					Ut.logBaseI("申请结果：" + code);
				}
			});
		} catch (Throwable throwable) {

		}
	}

	@Override
	public void applicationInit(final Context context, final SsjjHaiWaiParams params) {
		// Unlike init, these values overwrite whatever is already set, and they are set before
		// super.applicationInit runs.
		if (params != null) {
			Region.setRegion(params.getStringParam("region"));
			AppInfo.getInstance().setClientId(params.getStringParam("clientId"));
			AppInfo.getInstance().setClientKey(params.getStringParam("clientKey"));
		}
		super.applicationInit(context, params);
		ThirdSdkConfig.init(context);
		
		// In pure mode ReportManager.init is skipped, so the report URLs and the APM, Yd and DCS
		// switches below are never passed to it.
		if (!WelvarenLocalConfig.sIsUsePureMode) {
			Map<String, Object> configMap = new HashMap<String, Object>();
			configMap.put("apmReportUrl", NetUrls.sApmUrl);
			configMap.put("dcsCzReportUrl", NetUrls.sDcsCzReportUrl);
			configMap.put("dcsCustomReportUrl", NetUrls.sDcsCustomReportUrl);
			configMap.put("isOpenApm", true);
			configMap.put("isOpenYd", true);
			configMap.put("isOpenDcs", true);
			ReportManager.getInstance().init(context, configMap);
		} else {
			Ut.logBaseI(TAG, "纯净模式，不初始化日志上报模块");
		}
        
        SdkManager.getInstance().initEvent(context);
		FcmPushManager.registerPushClickMonitor(context);
	}

	@Override
	public void initAfterLoginFinished(Context context) {
		super.initAfterLoginFinished(context);
		AfterLoginExtensionInitializer.init();
		SdkManager.getInstance().getThirdPayServerConfig(context);
		SmartEventManager.getInstance().refreshConfig(context);
		SdkManager.getInstance().updateUserInfoToAssistant();
		SdkManager.getInstance().updateAppInfoToSDK();
		// Reads the flag that initGameConfig's reply writes, so it follows the server only if that
		// reply was parsed before login finished.
		pushFirebaseToken();
	}
	
	@Override
	public void release() {
		super.release();
		ReportManager.getInstance().release();
	}
	
	/**
	 * Posts the common headers and params to the game-config URL. A parsed server failure is
	 * reported with 202004, and parse exceptions and transport failures are reported with 302005,
	 * each with the request attached. Nothing is returned; results land in ConfigManager,
	 * ThirdUIController, CustomUiManager and AppInfo.
	 */
	public void initGameConfig(final Context context) {
		final CommonRequestInfo commonRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
		final HttpInfo getConfigTask = new HttpInfo.Builder()
				.url(NetUrls.sGameConfigUrl)
				.method(HttpInfo.HttpMethod.POST)
				.addHead(commonRequestInfo.getHeaders())
				.param(commonRequestInfo.getParams())
				.build();

		HttpHelper.createDefault().executeAsync(getConfigTask, new HttpCallback() {
			@Override public void onSuccess(HttpResponse response) {
				String json = response.getMessage();
				Ut.logBaseI(TAG, "getGameConfigTask: " + json);
				ResponseParser.parseObject(json, new ResponseParser.ParseCallback<JSONObject>() {
					@Override public void onSuccess(JSONObject result) {
						// 评论引导开关，默认为“yes”
						if("no".equalsIgnoreCase(Ut.getJsonString(result, "open_praise_guide", "yes"))) {
							// Only an explicit "no" writes a value, so a missing key leaves
							// ConfigManager's current setting unchanged.
							ConfigManager.getInstance().setOpenPraiseGuide(false);
						}
						
						// open_mock_guide开关，默认为“yes”
						if("no".equalsIgnoreCase(Ut.getJsonString(result, "open_mock_guide", "yes"))) {
							ConfigManager.getInstance().setOpenMockGuide(false);
						}
						
						// Read from the nested open_direct_guide object under a Base64-decoded
						// key, with "no" as the default; only "yes" in any case writes, and it
						// only ever writes true.
						if("yes".equalsIgnoreCase(Ut.getJsonString(Ut.getJsonObject(result, "open_direct_guide"),
								Ut.decodeBase64ToString("b3Blbl92ZXJpZnlfY2FwdGNoYQ=="), "no"))) {
							ConfigManager.getInstance().setOpenDirectGuide(true);
						}
						
						//显示隐私条款开关
						if ("yes".equalsIgnoreCase(Ut.getJsonString(result, "open_privacy_guide",
								WelvarenLocalConfig.sIsShowProtocolView ? "yes" : "no"))) {
							// Both branches write, so the reply always sets this flag; a missing
							// key falls back to the local sIsShowProtocolView.
							ConfigManager.getInstance().setOpenPrivacyGuide(true);
						} else {
							ConfigManager.getInstance().setOpenPrivacyGuide(false);
						}
						
						//默认勾选隐私条款开关
						if ("yes".equalsIgnoreCase(Ut.getJsonString(result, "open_checked_guide",
								WelvarenLocalConfig.sDefaultProtocolChecked ? "yes" : "no"))) {
							// Example: with the key absent and the local sDefaultProtocolChecked
							// false, the default is "no", so the else branch stores false in
							// ConfigManager, in sServerProtocolChecked and in the custom UI data.
							// Writing CustomUiManager here covers the case where initCustomUiData
							// already ran with the local default.
							ConfigManager.getInstance().setOpenCheckedGuide(true);
							sServerProtocolChecked = true;
							CustomUiManager.addData("is_default_protocol_checked", true);
						} else {
							ConfigManager.getInstance().setOpenCheckedGuide(false);
							sServerProtocolChecked = false;
							CustomUiManager.addData("is_default_protocol_checked", false);
						}

						// Missing URLs are stored as empty strings, overwriting any earlier value.
						ConfigManager.getInstance().setRePUrl(Ut.getJsonString(result, "re_p_url", ""));
						ConfigManager.getInstance().setWebPUrl(Ut.getJsonString(result, "web_p_url", ""));
						
						//解析客服服务类型
						SdkManager.getInstance().parseCustomerServiceTypeData(context, result);
						
						//实名验证相关的数据初始化
						SdkManager.getInstance().initRealNameConfig(Ut.getJsonObject(result, "open_rns_guide"));
						
						//第三方登录按钮显示配置
						if (result.has("fb_app_id")) {
							String fbAppId = result.optString("fb_app_id");
							ThirdUIController.getInstance().setLoginBtnShowByService("facebook", fbAppId);
						} else {
							ThirdUIController.getInstance().setLoginBtnShowByService("facebook", "localControl");
						}
						// The other providers always get a call, with "" when their key is
						// missing.
						ThirdUIController.getInstance().setLoginBtnShowByService(
								"apple", Ut.getJsonString(result, "open_apple_login", ""));
						ThirdUIController.getInstance().setLoginBtnShowByService(
								"google", Ut.getJsonString(result, "open_google_login", ""));
						ThirdUIController.getInstance().setLoginBtnShowByService(
								"twitter", Ut.getJsonString(result, "open_twitter_login", ""));
						ThirdUIController.getInstance().setLoginBtnShowByService(
								"vk", Ut.getJsonString(result, "open_vk_login", ""));
						ThirdUIController.getInstance().setLoginBtnShowByService(
								"huawei", Ut.getJsonString(result, "open_hw_login", ""));
						
						// Only turns consent-mode collection on; "no" or a missing key leaves
						// AppInfo's value unchanged.
						if ("yes".equalsIgnoreCase(Ut.getJsonString(result, "open_gl_cs_model", "no"))) {
							//如果后台配置为yes则本地的同样配置为yes
							AppInfo.getInstance().setIsCollectUserInfoByConsentMode(true);
						}
						
						// Once this reply is parsed, any value other than "yes", including a
						// missing key, stores false.
						if ("yes".equalsIgnoreCase(Ut.getJsonString(result, "open_firebase_push", "no"))) {
							ConfigManager.getInstance().setOpenFirebasePush(true);
						} else {
							ConfigManager.getInstance().setOpenFirebasePush(false);
						}
					}

					@Override public void onFailed(String errorMsg, JSONObject result) {
						ReportManager.getInstance().reportError(202004, errorMsg, getConfigTask);
					}

					@Override public void onException(Exception e) {
						ReportManager.getInstance().reportError(302005, e.getMessage(), getConfigTask);
					}
				});
			}

			@Override public void onFailure(ErrorCodeException exception) {
				Ut.logBaseE("配置接口访问错误");
				ReportManager.getInstance().reportError(302005, exception.getHttpStatus(), exception.getMessage(), getConfigTask);
			}
		});
	}
	
	/**
	 * Skips the billing query when the context is null or a real country code is already stored.
	 * An empty result from the callback is ignored, so the stored code stays empty and the next
	 * init asks again.
	 */
	private static void preloadStoreCountryCode(Context context) {
		if (context != null) {
			if(Ut.isStringEmpty(AppInfo.getInstance().getRealCountryCode())) {
				PaymentExtensionManager.getBillingCountryCodeStrict(context,
						new PaymentExtensionManager.ResultCallback() {
					@Override
					public void onResult(String countryCode) {
						if (!Ut.isStringEmpty(countryCode)) {
							AppInfo.getInstance().setRealCountryCode(countryCode);
							Ut.logBaseI(TAG, "preload real store countryCode success: " + countryCode);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Keys under which ConfigStore saves the cached global config, the mail config and their
	 * version.
	 */
	private static final String GLOBAL_CONFIG = "config_global";
	private static final String EMAIL_CONFIG = "config_mailinfo";
	private static final String VERSION_CONFIG = "config_version";
	
	/**
	 * Downloads the version file first and fetches the global and mail configs only when the
	 * remote version is higher than the stored one. In that branch the local version is written
	 * only when both configs were downloaded; otherwise it is always written.
	 */
	protected static void getEmailConfig(final Context context) {
		BackgroundTaskRunner.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				//获取版本号
				InputStream versionStream = new UrlStreamDownloader().openStream(NetUrls.sEmailConfigVersionUrl);
				ConfigStore capabilityStore = new ConfigStore(context);
				String versionJson = capabilityStore.readString(versionStream);
				// Stays "" when the reply lacks config_version or is not valid JSON, and that
				// empty value is what the comparison and the else branch use.
				String version = "";
				try {
					JSONObject versionJson2 = new JSONObject(versionJson);
					if (versionJson2.has("config_version")) {
						version = versionJson2.getString("config_version");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//获取本地版本号
				String localVersion = capabilityStore.getString(context,VERSION_CONFIG);
				//对比
				boolean isBiger = capabilityStore.compareVersion(version, localVersion) > 0;
				
				if(isBiger) {
					// The new version is saved only after the two configs are downloaded, so a failed
					// download is retried on the next run.
					//获取全球配置
					InputStream globalConfigStream = new UrlStreamDownloader().openStream(NetUrls.sEmailConfigGlobalUrl);
					//获取邮件配置
					InputStream mailConfigStream = new UrlStreamDownloader().openStream(NetUrls.sEmailConfigEmailUrl);
					String globalJson = capabilityStore.readString(globalConfigStream);
					String mailJson = capabilityStore.readString(mailConfigStream);
					System.out.println("globalJson"+globalJson);
					System.out.println("emailJson"+mailJson);
					// If either download comes back empty, all three writes are skipped.
					if (!Ut.isStringEmpty(globalJson) && !Ut.isStringEmpty(mailJson)) {
						capabilityStore.putString(context, GLOBAL_CONFIG, globalJson);
						capabilityStore.putString(context, EMAIL_CONFIG, mailJson);
						capabilityStore.putString(context, VERSION_CONFIG, version);
					}
				} else {
					//更新本地的版本号
					System.out.println("没有更新");
					capabilityStore.putString(context, VERSION_CONFIG, version);
				}
			}
		});
	}
	
	/**
	 * Asks GoogleEntry for a token only when the config flag is on. Code 0 with a non-empty
	 * firebaseToken is posted with the common params to the push-token URL; every other outcome,
	 * including upload failures, is only logged.
	 */
	private void pushFirebaseToken() {
		if (ConfigManager.getInstance().isOpenFirebasePush()) {
			Ut.logBaseI(TAG, "后台配置接入平台Firebase推送");
			GoogleEntry.getInstance().getFirebaseToken(new PayCallback() {
				@Override public void onCallback(int code, String msg, PayResult data) {
					if (code == 0) {
						String firebaseToken = data.getString("firebaseToken");
						if (!Ut.isStringEmpty(firebaseToken)) {
							Ut.logBaseI(TAG, "获取Firebase推送token成功，进行上报");
							final CommonRequestInfo commonRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
							final HttpInfo pushFirebaseTokenTask = new HttpInfo.Builder()
									.url(NetUrls.sPushTokenUrl)
									.method(HttpInfo.HttpMethod.POST)
									.addHead(commonRequestInfo.getHeaders())
									.param(commonRequestInfo.getParams())
									.param("firebase_token", firebaseToken)
									.build();
							HttpHelper.createDefault().executeAsync(pushFirebaseTokenTask, new HttpCallback() {
								@Override public void onSuccess(HttpResponse response) {
									ResponseParser.parseString(response.getMessage(), new ResponseParser.ParseCallback<String>() {
										@Override
										public void onSuccess(String token) {
											Ut.logBaseI(TAG, "上报Firebase推送token成功: " + token);
										}

										@Override
										public void onFailed(String errorMsg, JSONObject result) {
											Ut.logBaseE(TAG, "上报Firebase推送token失败： " + errorMsg);
										}

										@Override
										public void onException(Exception e) {
											Ut.logBaseE(TAG, "上报Firebase推送token异常： " + e.getMessage());
										}
									});
								}

								@Override public void onFailure(ErrorCodeException exception) {
									Ut.logBaseE(TAG, "上报Firebase推送token异常： " + exception.getMessage());
								}
							});
						} else {
							Ut.logBaseE(TAG, "获取Firebase推送token失败, token为空");
						}
                    } else {
                        Ut.logBaseE(TAG, "获取Firebase推送token失败, 获取不到token");
                    }
                }
            });
		} else {
			Ut.logBaseI(TAG, "后台配置不接入平台Firebase推送");
		}
	}

	/**
	 * For each of the three URLs, a non-empty ColorConfig value takes precedence over the local
	 * one; for example, an empty ColorConfig.sUserPrivacyUrl makes user_privacy_url come from
	 * WelvarenLocalConfig.
	 */
	private void initCustomUiData(Context context) {
		CustomUiManager.addData("is_open_examine_mode", WelvarenLocalConfig.sIsOpenExamineMode);
		String userAgreementUrl = !Ut.isStringEmpty(ColorConfig.sUserAgreementUrl)
				? ColorConfig.sUserAgreementUrl : WelvarenLocalConfig.sUserAgreementUrl;
		String userPrivacyUrl = !Ut.isStringEmpty(ColorConfig.sUserPrivacyUrl)
				? ColorConfig.sUserPrivacyUrl : WelvarenLocalConfig.sUserPrivacyUrl;
		String cancelUserProtocolUrl = !Ut.isStringEmpty(ColorConfig.sCancelUserProtocolUrl)
				? ColorConfig.sCancelUserProtocolUrl : WelvarenLocalConfig.sCancelUserProtocolUrl;
		CustomUiManager.addData("user_agreement_url", userAgreementUrl);
		CustomUiManager.addData("user_privacy_url", userPrivacyUrl);
		CustomUiManager.addData("cancel_user_protocol_url", cancelUserProtocolUrl);
		CustomUiManager.addData("department", WelvarenLocalConfig.sDepartment);
		CustomUiManager.addData("sdk_type", SdkTypeProvider.getSdkType());
		// Uses the server choice when initGameConfig's reply was already parsed, otherwise the
		// local default. The reply handler rewrites the same key, so the final value matches the
		// server once it answers.
		CustomUiManager.addData("is_default_protocol_checked", sServerProtocolChecked != null
				? sServerProtocolChecked : WelvarenLocalConfig.sDefaultProtocolChecked);
	}
}
