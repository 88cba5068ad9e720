package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.bind.AccountBindHelper;
import com.welvaren.base.plugin.base.login.ui.AutoLoginView;
import com.welvaren.base.plugin.base.login.ui.LoadingView;
import com.welvaren.base.plugin.base.login.ui.ViewBase;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.login.view.forgetpwd.ViewForgetPwd;
import com.welvaren.base.plugin.base.login.view.login.LoginPresenter;
import com.welvaren.base.plugin.base.login.view.login.LoginView;
import com.welvaren.base.plugin.base.login.view.logout.LogoutManager;
import com.welvaren.base.plugin.base.login.view.welback.WelBackPresenter;
import com.welvaren.base.plugin.base.login.view.welback.WelBackView;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

public class BaseLoginAdapterImpl extends BaseLoginAdapter
{
	public static int sSsjjLoginType = 0;
	public static int sGLoginType = 9;
	public static int sFBLoginType = 10;

	public static int sVKLoginType = 11;

	public static int sHuaWeiLoginType = 14;

	protected AppInfo mAppInfo;

	/**
	 * Volatile because it is read in autoLogin and may be written from other threads.
	 */
	private static volatile int sCurrentLoginType = 0;

	protected Dialog mDialog = null;

	private boolean hasCancelAuto = false;

	private LoginTag mLoginTag = new LoginTag();

	/**
	 * Holds the input of one login attempt; loginType 1 marks an account and password login.
	 */
	private static class LoginTag
	{
		int loginType = 0;		// 当前登录类型（普通、fb...）
		String userName = null;
		String password = null;
		String token = null;
		String bindUsername = null;
		String accessToken = null;
		String nickname = null;
	}

	private ViewGroup mLayoutBackGround = null;
	private FrameLayout mLayoutPop = null;
	private FrameLayout mLayoutDialog = null;

	private ViewBase mCurView = null;
	private AutoLoginView mViewAutoLogin = null;
	protected LoadingView mViewLoading = null;
	protected boolean mIsAutoLogin = false;
	private boolean mIsInitialized = false;

	private LoginView mViewLogin = null;
	private WelBackView mViewWelBack = null;
	private LoginView mViewBindReg = null;
	protected ViewForgetPwd mViewforgotPwd = null;

	protected Context mContext;
	protected volatile WelvarenDialogListener mWelvarenDialogListener;
	private LoginPresenter mLoginPresenter;
	private WelBackPresenter mWelBackPresenter;

	/**
	 * Only the cached login views are dropped; layouts, listener and context stay, so the views
	 * are rebuilt on next show.
	 */
	public void clearLoginView()
	{
		mViewLogin = null;
		mViewWelBack = null;
		mViewBindReg = null;
		mViewforgotPwd = null;
		mViewAutoLogin = null;
	}

	/**
	 * The account kind is chosen by the provider marker in the username; a username that matches
	 * none of them, or a null user, does nothing.
	 */
	protected void loginByThirdParty(UserInfo user)
	{
		if (user != null)
		{
			if (user.username.contains("@facebook"))
			{
				sFBLoginType = 10;
				// mContext is cast to Activity here, so these calls need the adapter to have been
				// set up with an Activity.
				fbClientLogin((Activity) mContext);
			}
			else if (user.username.contains("@google"))
			{
				sGLoginType = 9;
				// The provider session is logged out before the client login so that a new sign-in
				// is made rather than reusing a cached one.
				GoogleEntry.getInstance().logout();
				googleClientLogin((Activity) mContext);
			}
			else if (user.username.contains("@apple"))
			{
				showIosLoginView(mContext, 12);
			}
			else if (user.username.contains("@twitter")) {
				showTwitterLoginView(mContext, 13);
			}
			else if (user.username.contains("@vk"))
			{
				sVKLoginType = 11;
				VkEntry.getInstance().logout();
				vkClientLogin((Activity) mContext);
			}
			else if (user.username.contains("@huawei"))
			{
				sHuaWeiLoginType = 14;
				huaWeiClientLogin((Activity) mContext);
			}
		}
	}

	public void showLoginView()
	{
		if (null == mViewLogin)
		{
			mViewLogin = new LoginView(mContext);
			mViewLogin.setViewListener(mViewListener);
			mLoginPresenter = new LoginPresenter(mContext, mViewLogin);
		}
		// Both user-list flags are cleared before reset and refresh so that the login view is
		// rebuilt without a list of saved accounts.
		this.getInstance().setHasEmailUserList(false);
		this.getInstance().setHasAllUserList(false);
		mViewLogin.reset();
		mViewLogin.refresh();
		showNextViewAnim(mViewLogin.getView());
	}

	protected void showSwitchLogin()
	{
		if (null == mViewLogin)
		{
			mViewLogin = new LoginView(mContext);
			mLoginPresenter = new LoginPresenter(mContext, mViewLogin);
			mViewLogin.setViewListener(mViewListener);
		}
		this.getInstance().setHasEmailUserList(false);
		this.getInstance().setHasAllUserList(false);
		mViewLogin.reset();
		mViewLogin.refresh();
		showNextViewAnim(mViewLogin.getView());
	}

	/**
	 * The three welcome-back entries share one lazily built view and presenter and differ only in
	 * the mode shown before the view is animated in.
	 */
	protected void showTempWelBackView()
	{
		if (null == mViewWelBack)
		{
			mViewWelBack = new WelBackView(mContext);
			mWelBackPresenter = new WelBackPresenter(mContext, mViewWelBack);
			mViewWelBack.setViewListener(mViewListener);
		}
		mViewWelBack.showTemp();
		showNextViewAnim(mViewWelBack.getView());
	}

	protected void showNormalWelBackView()
	{
		if (null == mViewWelBack)
		{
			mViewWelBack = new WelBackView(mContext);
			mWelBackPresenter = new WelBackPresenter(mContext, mViewWelBack);
			mViewWelBack.setViewListener(mViewListener);
		}
		mViewWelBack.showNormal();
		showNextViewAnim(mViewWelBack.getView());
	}

	protected void showBindTempAccountView()
	{
		if (null == mViewWelBack)
		{
			mViewWelBack = new WelBackView(mContext);
			mWelBackPresenter = new WelBackPresenter(mContext, mViewWelBack);
			mViewWelBack.setViewListener(mViewListener);
		}
		mViewWelBack.showBind();
		showNextViewAnim(mViewWelBack.getView());
	}

	/**
	 * Any earlier bind-register view is dropped and a new one is built each time, so the register
	 * form always starts empty; it also replaces mLoginPresenter.
	 */
	public void showBindRegAccountView()
	{
		if (null != mViewBindReg)
		{
			mViewBindReg = null;
		}
		mViewBindReg = new LoginView(mContext);
		mViewBindReg.setViewListener(mViewListener);
		mLoginPresenter = new LoginPresenter(mContext, mViewBindReg);
		mViewBindReg.showRegister();
		showNextViewAnim(mViewBindReg.getView());
	}

	public void showJustBindRegAccountView()
	{

	}

	/**
	 * Clears every view and the context so that nothing holds the Activity after release, then
	 * logs out the current user; views must be built again before use.
	 */
	public void release()
	{
		mIsInitialized = false;
		mLayoutBackGround = null;
		mLayoutPop = null;
		mLayoutDialog = null;
		mViewLoading = null;
		mCurView = null;
		mViewAutoLogin = null;
		mWelvarenDialogListener = null;
		mDialog = null;
		mContext = null;
		LogoutManager.logout();
	}

	public void autoLogin(final Context context, final UserInfo auto_user, final boolean popView)
	{
		// Nothing is reported or shown without a context, because both reporting and toasts need
		// one.
		if (null == context)
		{
			Ut.logBaseE("AutoLogin context is null");
			return;
		}

		ReportManager.getInstance().ydLoginEventLog(context, "event_loginauto_start", "");

		// A null user stops here after the start event has been reported, so every start event is
		// matched by a fail event.
		if (null == auto_user)
		{
			Ut.toastCenterRoundRectMsg(context, "login failed");
			ReportManager.getInstance().ydLoginEventLog(context, "event_loginauto_fail", ReportManager.getKV("msg", "autoUser is null"));
			return;
		}

		// popView chooses between the full auto login view and a plain loading indicator, and the
		// same choice decides which one is hidden when the reply arrives.
		if (popView)
		{
			show();
			showAutoLoginView(context, "", auto_user.username);
		}
		else
		{
			showLoading(context, BaseLanguageUtils.getValue("登入中..."));
		}

		// Set before the request so that result handling can tell an auto login from a manual one;
		// accountLogin clears it again.
		mIsAutoLogin = true;

		// 如果是首次自动登陆
		if (sCurrentLoginType == 0)
		{
			FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_login_request", "start auto login");
		}
		else
		{
			FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_switch_request", "start auto login");
		}

		ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_start", "");

		CommonRequestInfo requestInfo = mAppInfo.getCommonHttpRequestInfo("");
		final HttpInfo httpInfo = new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.POST)
				.url(NetUrls.sAutoLoginUrl)
				.addHead(requestInfo.getHeaders())	//header header 方式传参
				.addHead("Authorization", "OAuth " + auto_user.access_token)
				.param(requestInfo.getParams())	//body 传参
				.build();

		// The 3 passed to createWithTimeout is a shorter limit than the 5 used for account login,
		// so a slow network fails auto login sooner and falls back to the login view.
		HttpHelper.createWithTimeout(3).executeAsync(httpInfo, new HttpCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				Ut.logBaseI("BaseLoginAdapterImpl", "result success");
				// An HTML body here means the reply came from something other than the login API,
				// so it is reported as a failure before any JSON parsing is tried.
				if (Ut.isHtml(response.getMessage())) {
					ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_fail", ReportManager.getKV("msg", "result is html"));
					Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("獲取數據錯誤，請檢查網路！"));
					if (popView) {
						// A cancel by the user during the request sets hasCancelAuto; the late
						// reply is then dropped so it does not hide or replace the view the user
						// moved to.
						if (hasCancelAuto) return;
						hideAuto();
						onFailAutoLogin(context, auto_user, popView, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
					} else {
						hideLoading();
					}
					return;
				}
				if (popView) {
					if (hasCancelAuto) return;
					hideAuto();
					ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<JSONObject>() {
						@Override
						public void onSuccess(JSONObject data) {
							ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_succ", "");
							parseLoginResult(3, data, null);
						}

						@Override
						public void onFailed(String msg, JSONObject data) {
							final String errCode = ResponseParser.getErrorCode(data);
							ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_fail", ReportManager.getEventValue(new String[]{ReportManager.getKV("code", errCode), ReportManager.getKV("msg", msg)}));
							switch (errCode) {
								// Code 206 hands the oauth_token to the account bind flow;
								// continuing does nothing here, and cancelling fails auto login
								// with a null user.
								case "206":
									String oauthToken = Ut.getJsonString(data, "oauth_token", "");
									AccountBindHelper.handleAccountExists(mContext, msg, oauthToken, new AccountBindHelper.BindAccountListener() {
										@Override
										public void onContinueLogin() {
										}

										@Override
										public void onCancelLogin() {
											Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("取消登入"));
											onFailAutoLogin(mContext, null, popView, "");
										}
									});
									break;
								case "1001":
									onFailAutoLogin(context, auto_user, popView, msg);
									break;
								case "3001":
								// For these codes the login view is shown only while a dialog
								// exists, and the last account is filled in only for accounts that
								// are neither temporary nor third party; the replenish dialog is
								// shown in either case.
								case "3002":
									if(mDialog != null)
									{
										show();
										showLoginView();
										if (!auto_user.isTempAccount() && !auto_user.isThirdAccount())
										{
											if(mViewLogin!=null)
											{
												mViewLogin.fillLastAccount();
											}
										}
									}
									showReplenishDialog(context, msg);
									break;
								default:
									onFailAutoLogin(context, auto_user, popView, msg);
									ReportManager.getInstance().reportError(103001, msg, httpInfo);
									break;
							}
						}

						@Override
						public void onException(Exception e) {
							ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_fail", ReportManager.getKV("msg", "onException: " + e.getMessage()));
							// A parse exception first calls parseLoginResult with null data, then
							// always runs the failure path with popView true.
							parseLoginResult(3, null, null);
							onFailAutoLogin(context, auto_user, true, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
						}
					});
				} else {
					hideLoading();
					ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<JSONObject>() {
						@Override
						public void onSuccess(JSONObject data) {
							ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_succ", "");
							parseLoginResult(3, data, null);
						}

						@Override
						public void onFailed(String msg, JSONObject data) {
							final String errCode = ResponseParser.getErrorCode(data);
							ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_fail", ReportManager.getEventValue(new String[]{ReportManager.getKV("code", errCode), ReportManager.getKV("msg", msg)}));
							switch (errCode) {
								case "206":
									String oauthToken = Ut.getJsonString(data, "oauth_token", "");
									AccountBindHelper.handleAccountExists(mContext, msg, oauthToken, new AccountBindHelper.BindAccountListener() {
										@Override
										public void onContinueLogin() {
										}

										@Override
										public void onCancelLogin() {
											Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("取消登入"));
											onFailAutoLogin(mContext, null, popView, "");
										}
									});
									break;
								case "1001":
									// In the loading-only path every failure passes popView true,
									// unlike the popped path which passes the caller's value
									// through.
									onFailAutoLogin(context, auto_user, true, msg);
									break;
								case "3001":
								case "3002":
									if(mDialog != null)
									{
										show();
										showLoginView();
										if (!auto_user.isTempAccount() && !auto_user.isThirdAccount())
										{
											if(mViewLogin!=null)
											{
												mViewLogin.fillLastAccount();
											}
										}
									}
									showReplenishDialog(context, msg);
									break;
								default:
									onFailAutoLogin(context, auto_user, true, msg);
									ReportManager.getInstance().reportError(103001, msg, httpInfo);
									break;
							}
						}

						@Override
						public void onException(Exception e) {
							ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_fail", ReportManager.getKV("msg", "onException: " + e.getMessage()));
							parseLoginResult(3, null, null);
							onFailAutoLogin(context, auto_user, true, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
						}
					});
				}
			}

			@Override
			public void onFailure(ErrorCodeException error) {
				ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_fail", ReportManager.getKV("msg", "onFailure: " + error.getMessage()));
				Ut.logBaseE("BaseLoginAdapterImpl", "Auto Login failed");
				// HTTP 401 is reported as an expired token under its own code; every other status
				// is reported with the status and message under a separate code.
				if (error.getHttpStatus() == 401) {
					ReportManager.getInstance().reportError(103002, "token expired", httpInfo);
				} else {
					ReportManager.getInstance().reportError(303003, error.getHttpStatus(), error.getMessage(), httpInfo);
				}
				if (popView) {
					if (hasCancelAuto) return;
					hideAuto();
					onFailAutoLogin(context, auto_user, popView, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
				} else {
					hideLoading();
					// Without a popped view, the failure handler is still called with popView true
					// so that the user is given a visible way to log in again.
					onFailAutoLogin(context, auto_user, true, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
				}
			}
		});
	}

	public void accountLogin(String username, String password)
	{
		// A fresh tag is made per attempt so that fields left over from an earlier login (tokens,
		// nicknames) never leak into this one.
		mLoginTag = new LoginTag();
		mLoginTag.userName = username;
		mLoginTag.password = password;
		String msg = BaseLanguageUtils.getValue("登入中...");
		mLoginTag.loginType = 1;
		if (null != msg)
		{
			showLoading(mContext, msg);
		}

		// mLoginTag is assigned just above, so this branch always runs.
		if (null != mLoginTag)
		{
			mIsAutoLogin = false;
			HttpInfo httpInfo = createAccountLoginParams(mLoginTag.userName, mLoginTag.password);
			// The response is handled with the base account login type, sSsjjLoginType, which
			// starts at 0.
			HttpHelper.createWithTimeout(5).executeAsync(httpInfo, new DefaultLoginResultHandler(sSsjjLoginType, httpInfo));
		}
	}
}
