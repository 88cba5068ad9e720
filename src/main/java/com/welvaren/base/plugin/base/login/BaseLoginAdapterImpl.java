/*
 * Runs the SDK's login, account-switch and guest-binding flows. It chooses between a cached-token
 * auto login, a silent login (PGS session, Huawei, Google or guest) and an on-screen login dialog,
 * then sends HTTP requests for account, guest, PGS and third-party logins (Google, Facebook, VK,
 * Apple, Twitter, Huawei). Successful responses go through parseLoginResult into afterLogin, which
 * stores the user, builds the result Bundle and completes or defers the caller's listener. One
 * Dialog hosts a FrameLayout stack whose screens are swapped with slide animations, with a loading
 * overlay drawn above them. Instance fields (call type, wrapped listener, last user, silent and
 * auto flags, PGS session id) and static fields (login-type codes, current login type) carry state
 * between these callbacks, and init must have run first because it creates the user manager,
 * dialog and layouts the other methods use.
 */
package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.customui.CustomUiManager;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.BgpManager;
import com.welvaren.base.plugin.base.init.net.GoogleCtConfManager;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.net.SiteConfig;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.login.agreement.AgreementListener;
import com.welvaren.base.plugin.base.login.agreement.AgreementUtils;
import com.welvaren.base.plugin.base.login.bind.AccountBindHelper;
import com.welvaren.base.plugin.base.login.limit.LoginLimitChecker;
import com.welvaren.base.plugin.base.login.ui.AutoLoginView;
import com.welvaren.base.plugin.base.login.ui.CollectEmailView;
import com.welvaren.base.plugin.base.login.ui.LoadingView;
import com.welvaren.base.plugin.base.login.ui.ViewBase;
import com.welvaren.base.plugin.base.login.ui.enums.ViewEnum;
import com.welvaren.base.plugin.base.login.ui.listener.BindAccountListener;
import com.welvaren.base.plugin.base.login.ui.listener.IViewListener;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.data.AccountCache;
import com.welvaren.base.plugin.base.login.user.data.DeviceInfoCache;
import com.welvaren.base.plugin.base.login.user.data.ServerLoginRecord;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.login.user.data.UserInfoCache;
import com.welvaren.base.plugin.base.login.verify.CaptchaCenter;
import com.welvaren.base.plugin.base.login.verify.EMailVerify;
import com.welvaren.base.plugin.base.login.view.cancel.CancelAccountHelper;
import com.welvaren.base.plugin.base.login.view.forgetpwd.ForgetPwdPresenter;
import com.welvaren.base.plugin.base.login.view.forgetpwd.ViewForgetPwd;
import com.welvaren.base.plugin.base.login.view.login.LoginPresenter;
import com.welvaren.base.plugin.base.login.view.login.LoginView;
import com.welvaren.base.plugin.base.login.view.login.ui.BaseViewLogin;
import com.welvaren.base.plugin.base.login.view.logout.LogoutManager;
import com.welvaren.base.plugin.base.login.view.welback.WelBackPresenter;
import com.welvaren.base.plugin.base.login.view.welback.WelBackView;
import com.welvaren.base.plugin.base.utils.CredentialEncoder;
import com.welvaren.base.plugin.base.utils.DensityUtil;
import com.welvaren.base.plugin.base.utils.DialogFactory;
import com.welvaren.base.plugin.base.utils.PayWebDialog;
import com.welvaren.base.plugin.base.utils.dialog.CustomDialogUtil;
import com.welvaren.base.plugin.base.utils.dialog.DialogUtils;
import com.welvaren.base.plugin.base.utils.ui.loading.LoadingDialogUtil;
import com.welvaren.net.DialogError;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.third.ThirdSdkConfig;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.google.core.GooglePGSImpl;
import com.welvaren.third.huawei.HuaWeiEntry;
import com.welvaren.third.tiktok.TikTokEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.BusinessExecutor;
import com.welvaren.utils.common.StringUtils;
import com.welvaren.utils.common.log.Logger2;
import com.welvaren.utils.common.browser.BrowserUtils;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * <b>功能描述:</b><br>基础插件登录接口具体实现<br>
 */
public class BaseLoginAdapterImpl extends BaseLoginAdapter {
	protected static final String TAG = "BaseLoginAdapterImpl";

	//应用信息
	protected AppInfo mAppInfo;
	//自动登录默认显示对话框
	protected boolean mNeedShowAutoDialog = true;
	//登录的回调
	protected volatile WelvarenDialogListener mWelvarenDialogListener = null;
	//绑定账号回调
	protected volatile BindAccountListener mWelvarenBindAccountListener = null;
	//要自动登录的用户信息
	protected UserInfo mAutoUser = null;
	/**
	 * Created once in init. priDoLogin reads the cached main and backup users from it for auto
	 * login, and afterLogin writes the logged-in user into its guest or normal slot.
	 */
	protected UserManager mUserManager;
	//是否静默登录
	protected boolean mIsSilentLogin = true;
	//登录的上下文
	protected Context mContext;
	//登录对话框
	protected Dialog mDialog = null;
	//最后登录用户信息
	protected volatile UserInfo mUserInfo = null;
	//是否走了login或者switch或者绑定游客接口
	protected int mCallType = 0;
	//是否取消自动登录
	private boolean hasCancelAuto = false;

	/**
	 * getInstance loads this class by name through reflection. When it exists and has a public
	 * no-argument constructor, it becomes the singleton instead of this base class.
	 */
	private static final String CHILD_LOGIN_CLASS_NAME = "com.welvaren.plugin.base.login.PlatLoginAdapter";
	/**
	 * The "3001" and "3002" codes are matched as string literals in autoLogin, tempLoginCore and
	 * DefaultLoginResultHandler. Each of those answers them with showReplenishDialog.
	 */
	private static final String CODE_REFUND_ACCOUNT = "3001";
	private static final String CODE_REFUND_DEVICE = "3002";
	/**
	 * The 2002–2008 family marks a guest device already bound to another login. tempLoginCore
	 * treats any four-character code starting with "20" as this family, and
	 * loginWithThirdAccountAfterAutoFailure maps 2003–2008 to the matching provider login.
	 */
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_APPLE = "2007";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_FB = "2003";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_GOOGLE = "2004";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_HUAWEI = "2008";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_PLAT = "2002";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_TWITTER = "2006";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_VK = "2005";
	/**
	 * DefaultLoginResultHandler answers this code by deleting the saved user with that name and
	 * offering password recovery. autoLogin answers it by failing the auto login.
	 */
	private static final String CODE_USERNAME_OR_PASSWORD_ERROR = "1001";
	/**
	 * isLoginEver, saveLoginEver and the temp-login-time helpers use the same file and key strings
	 * as literals.
	 */
	private static final String PREFER_FILE = "user_stat";
	private static final String PREFER_KEY_EVER_LOGIN = "login_ever";
	private static final String PREFER_KEY_TEMP_LOGIN_TIME = "temp_login_time";

	public static String sCurrentUserName;

	//可以识别登录来源
	public static int sSsjjLoginType = 0;
	/**
	 * Login-type codes passed to DefaultLoginResultHandler and to the report-code lookups, which
	 * compare against the fields' current values. The third-party request builders treat a value
	 * of 5 as "bind the current guest account". loginByThirdParty and
	 * loginWithThirdAccountAfterAutoFailure reset the fields to these defaults before starting a
	 * provider login.
	 */
	public static int sGLoginType = 9;
	public static int sFBLoginType = 10;
	public static int sVKLoginType = 11;
	/**
	 * Unlike the public codes, this one and the Twitter code are overwritten by showIosLoginView
	 * and showTwitterLoginView with the loginType argument they receive.
	 */
	private static int sIosLoginType = 12;
	private static int sTwitterLoginType = 13;
	public static int sHuaWeiLoginType = 14;

	/**
	 * Shared by every adapter instance because it is static. isFastDoubleClick measures the 1000
	 * ms window from the last click it accepted.
	 */
	private static long sLastClickTime = 0;

	//当前登录的方式类型
	private static volatile int sCurrentLoginType = 0;

	/**
	 * Values stored in mCallType. The back-key handler, afterLogin and handleAutoLogin branch on
	 * them; for example, only CALL_LOGIN can lead a first guest login into the welcome-back
	 * screen.
	 */
	public static final int CALL_LOGIN = 1;
	public static final int CALL_SWITCH_USER = 2;
	public static final int CALL_BIND_TEMP = 3;

	/**
	 * Declared volatile so the unsynchronized first check in getInstance sees a fully constructed
	 * instance published by another thread.
	 */
	private static volatile BaseLoginAdapterImpl sInstance;

	/**
	 * Uses double-checked locking: only the first caller enters the synchronized block and creates
	 * the instance. Any exception from the reflective path (class absent, no public no-arg
	 * constructor, or a failed cast) falls back to a plain BaseLoginAdapterImpl.
	 */
	public static BaseLoginAdapterImpl getInstance(){
		if(sInstance == null){
			synchronized (BaseLoginAdapterImpl.class) {
				if(sInstance == null){
					try {
						Class<?> cls = Class.forName(CHILD_LOGIN_CLASS_NAME);
						sInstance = (BaseLoginAdapterImpl) cls.getConstructor().newInstance();
					} catch (Exception e) {
						sInstance = new BaseLoginAdapterImpl();
					}
				}
			}
		}

		return sInstance;
	}

	@Override
	public void login(final Context context, final WelvarenDialogListener listener) {
		// Logs both consent flags so the choice below can be traced.
		Ut.logBaseI("has show" + AppInfo.getInstance().getHasShowGoogleConsentModeInInit() + ",need show:" + AppInfo.getInstance().getIsCollectUserInfoByyConsentMode());
		// The consent dialog appears only when init has not already shown it and the config asks
		// for consent collection. showRequestConsentModeDialog sets the "shown" flag, so a later
		// login call skips it.
		if (!AppInfo.getInstance().getHasShowGoogleConsentModeInInit() && AppInfo.getInstance().getIsCollectUserInfoByyConsentMode()) {
			showRequestConsentModeDialog(context, new SsjjHaiWaiListener() {
				@Override
				public void onCallback(int code, String des, SsjjHaiWaiParams params) {
					// The result code is ignored: accepting and refusing both continue the login.
					loginEntry(context, listener);
				}
			});
		} else {
			loginEntry(context, listener);
		}
	}

	/**
	 * Shows the protocol agreement when ConfigManager requires it before handing off to the
	 * parent's login. Refusing once opens a second confirm dialog. Agreeing there marks the
	 * agreement and logs in; the exit button or back key reports error -999 to the caller's
	 * listener.
	 */
	private void loginEntry(final Context context, final WelvarenDialogListener listener) {
		if (ConfigManager.getInstance().isShowProtocol()) {
			AgreementUtils.showAgreement(context, new AgreementListener() {
				@Override
				public void onAgree() {
					// BaseLoginAdapterImpl.super reaches the parent's login from inside the
					// anonymous class. Calling this class's login would repeat the consent check.
					BaseLoginAdapterImpl.super.login(context, listener);
				}

				@Override
				public void onDisAgree() {
					Dialog tempDialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) context, BaseLanguageUtils.getValue("提示"), BaseLanguageUtils.getValue("同意條款後可直接進入遊戲，拒絕會退出遊戲。同意嗎？"), BaseLanguageUtils.getValue("同意"), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Records the agreement so AgreementUtils can treat it as accepted
							// later, before the login continues.
							AgreementUtils.setAgreed(context, true);
							//预留埋点
							FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_second_agree_terms", "");
							ReportManager.getInstance().ydLoginEventLog(context, "event_protocol_secondagreebtn_click", "");
							BaseLoginAdapterImpl.super.login(context, listener);
						}
					}, BaseLanguageUtils.getValue("退出遊戲"), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Ut.logBaseI("不同意协议，登录失败");
							if (listener != null) {
								listener.onError(new DialogError("do not agree protocol，login failed", -999, ""));
							}
						}
					});
					// Cancelable, so the back key counts as refusing. The cancel listener below
					// reports the same -999 error as the exit button.
					tempDialog.setCancelable(true);
					tempDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							Ut.logBaseI("不同意协议，登录失败");
							if (listener != null) {
								listener.onError(new DialogError("do not agree protocol，login failed", -999, ""));
							}
						}
					});
					tempDialog.show();
				}
			});
		} else {
			// No protocol to show: go straight to the parent's login.
			super.login(context, listener);
		}
	}

	@Override
	public void logout(Activity activity, WelvarenLogoutListener listener) {
		// Logout is handled entirely by LogoutManager. This adapter's cached user fields are not
		// touched here.
		LogoutManager.logout(activity, listener);
	}

	@Override
	protected void init(Context context) {
		// mContext is replaced on every call, even after initialization, so later UI calls use the
		// most recent context. The views and dialog are still built from the context of the first
		// call.
		mContext = context;
		// Guards against building the dialog and views twice. release clears the flag so the next
		// init rebuilds them.
		if(!mIsInitialized){
			mUserManager = new UserManager(context);
			mAppInfo = AppInfo.getInstance();
			UserInfoCache.getInstance(context);
			DeviceInfoCache.getInstance(context);
			AccountCache.getInstance(context);
			// initDialog must run before initViews, because initViews ends with
			// mDialog.setContentView.
			initDialog(context);
			initViews(context);
			mIsInitialized = true;
			//设置三方登录回调
			setThirdLoginCallback();
			GoogleEntry.getInstance().initLogin(context);
		}
	}

	@Override
	protected void priDoLogin(Context context, final WelvarenDialogListener listener) {
		// Both checks return silently, without calling the listener, because the dialog and casts
		// used later need an Activity.
		if(context == null){
			Ut.logBaseE(TAG, "登录取消 : login, context = null.");
			return;
		}
		if(!(context instanceof Activity)){
			Ut.logBaseE(TAG, "登录取消 : login(context, listener) 传入的context必须是Activity, 请传入xxActivity.this");
			return;
		}
		// 0 marks a login call and 1 marks a switch call. Report events across this class
		// ("hw_sdk_login_*" versus "hw_sdk_switch_*") are chosen from this static value.
		sCurrentLoginType = 0;

		//预留埋点
		FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_login_start", "");
		ReportManager.getInstance().ydLoginEventLog(context, "login_start", "");

		Ut.logBaseI(TAG, "调用登录接口");
		mCallType = CALL_LOGIN;
		// The caller's listener is wrapped so completion, errors and cancels also send login or
		// switch report events.
		mWelvarenDialogListener = new WelvarenLoginListenerImpl(context, listener);
		// Reloads stored users before the main and backup slots are read, so an edit made since
		// the last call is seen.
		mUserManager.reloadUsers();
		// These flags are reset on every login call, so a previous switch (which clears
		// mIsSilentLogin) does not carry over. doLoginInternal then reads them.
		mNeedShowAutoDialog = true;
		mAutoUser = null;
		mIsSilentLogin = true;
		this.mIsAutoLogin = false;
		//读取缓存的用户,用于自动登录
		UserInfo userInfo = mUserManager.getUser(UserManager.KEY_MAIN);
		if(userInfo == null)
			userInfo = mUserManager.getUser(UserManager.KEY_BACKUP);
		if(userInfo != null){
			Ut.logBaseI(TAG, "sp have Cache user data");
			mAutoUser = userInfo;
		}
	}

	//三方登录回调
	public void setThirdLoginCallback() {
		//google登录回调
		GoogleEntry.getInstance().setLoginCallback(new PayCallback() {
			@Override
			public void onCallback(int code, final String des, PayResult payResult) {
				// Dismisses any loading dialog first, whatever the outcome. Code 0 means success,
				// 1 means failure, and any other value is treated as a cancel.
				LoadingDialogUtil.dismiss(mContext);
				if (code == 0) {
					if (payResult != null) {
						// Only a non-empty token is sent to googleLogin. A successful callback
						// without a token is handled like a failure.
						String googleToken = payResult.get("googleLoginToken");
						if (!Ut.isStringEmpty(googleToken)) {
							googleLogin(googleToken);
						} else {
							ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_google_fail", ReportManager.getKV("msg", "google login token is empty"));
							Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
							// Opens the login view only for a silent Google attempt (config on,
							// silent flag still set) while the dialog exists but is hidden. During
							// an interactive login the dialog is already up, so only the toast
							// appears.
							if (WelvarenLocalConfig.sUseGoogleSilentLogin && mIsSilentLogin && mDialog != null && !mDialog.isShowing()) {//如果是静默登录失败，显示登录页面
								show();
								showLoginView();
							}
						}
					}
				} else if (code == 1) {
					ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_google_fail", ReportManager.getKV("msg", des));
					Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
					if (WelvarenLocalConfig.sUseGoogleSilentLogin && mIsSilentLogin && mDialog != null && !mDialog.isShowing()) {//如果是静默登录失败，显示登录页面
						show();
						showLoginView();
					}
				} else {
					ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_google_cancel", "");
					Ut.toastMsg(mContext, BaseLanguageUtils.getValue("取消登入"));
					if (WelvarenLocalConfig.sUseGoogleSilentLogin && mIsSilentLogin && mDialog != null && !mDialog.isShowing()) {//如果是静默登录失败，显示登录页面
						show();
						showLoginView();
					}
				}
			}
		});
	}

	//PGS login native auth support
	private String mPgsRecallSessionId = null;

	@Override
	protected void doLogin(final Context context) {
		// Login waits for the PGS check before choosing a screen, so doLoginInternal can see a
		// fresh session id.
		ensurePgsRecallSession("login", false, new Runnable() {
			@Override
			public void run() {
				doLoginInternal(context);
			}
		});
	}

	//PGS native signIn
	private void ensurePgsRecallSession(final String tag, final boolean forceNew, final Runnable callback) {
		// With PGS login disabled, the callback runs at once and no session id is ever stored.
		if (!WelvarenLocalConfig.sUsePGSLogin) {
			if (callback != null) {
				callback.run();
			}
			return;
		}

		// Reuses an existing session unless a new one is forced. A null or empty id always
		// triggers a sign-in attempt.
		if (!forceNew && !Ut.isStringEmpty(mPgsRecallSessionId)) {
			if (callback != null) {
				callback.run();
			}
			return;
		}

		if (forceNew) {
			// Clearing first means that while a forced sign-in is running, or after it fails, no
			// earlier session id is used.
			mPgsRecallSessionId = null;
		}
		Ut.logBaseI(TAG, "PGS [" + tag + "] trying client sign in...");
		// Success and failure both run the callback, so login never stalls on PGS. After a failure
		// the id stays empty and later checks take the non-PGS paths.
		GoogleEntry.getInstance().PGSSignInSilently(new GooglePGSImpl.PGSLoginCallback() {
			@Override
			public void onSuccess(String userId, String sessionId) {
				Ut.logBaseI(TAG, "PGS [" + tag + "] sign in success");
				mPgsRecallSessionId = sessionId;
				if (callback != null) {
					callback.run();
				}
			}

			@Override
			public void onFailure(String message) {
				Ut.logBaseE(TAG, "PGS [" + tag + "] sign in failed: " + message + ", continue normal flow");
				ReportManager.getInstance().reportError(203038, "PGS [" + tag + "] sign in failed: " + message);
				if (callback != null) {
					callback.run();
				}
			}
		});
	}

	//记录登录信息
	private static class LoginTag{
		/**
		 * loginType is 1 for account login, 4 for register, 6 for register-and-bind, or a provider
		 * code. DefaultLoginResultHandler passes it to parseLoginResult as the action, and
		 * afterLogin treats actions 2, 3, 5 and 6 specially.
		 */
		int loginType = 0;//登录方式的类型
		String userName = null;//登录账号
		String password = null;
		String token = null;//记录token

		String bindUsername = null;//绑定用户名
		String accessToken = null;

		String nickname = null;
	}

	//登录那里获取到的登录信息
	private LoginTag mLoginTag = new LoginTag();
	//背景
	private ViewGroup mLayoutBackGround = null;
	//弹出框父布局
	private FrameLayout mLayoutPop = null;
	//子view的父布局
	private FrameLayout mLayoutDialog = null;

	/**
	 * One presenter per screen type. mViewListener forwards clicks to these, picking the presenter
	 * by the view id.
	 */
	private LoginPresenter mLoginPresenter;
	private WelBackPresenter mWelBackPresenter;
	protected ForgetPwdPresenter mForgetPwdPresenter;
	private ViewBase mCurView = null;
	//自动登录的view
	private AutoLoginView mViewAutoLogin = null;
	//当前loading的view
	protected LoadingView mViewLoading = null;

	/**
	 * Set when a slide animation starts. It is cleared 100 ms after the outgoing view is hidden,
	 * or at once when animation is off. showNextViewAnim ignores requests while it is set.
	 */
	private boolean mIsAniming = false;//是否正在动画中

	/**
	 * Time of the last back press that was swallowed during a login. clearViews resets it to 0
	 * when the dialog is dismissed.
	 */
	private long mLastClickBackTime = 0;

	//是否自动登录
	protected boolean mIsAutoLogin = false;

	private CollectEmailView mCollectEmailView;

	/**
	 * Cache flags for the user lists. Login responses and showLoginView reset both to false so the
	 * next list request reloads from mUserManager.
	 */
	private boolean mHasGetEmailUserList = false;
	private boolean mHasGetAllUserList = false;
	private ArrayList<UserInfo> mEmailUserList = null;
	private ArrayList<UserInfo> mAllUserList = null;
	/**
	 * Set after a successful account cancellation so the next login or switch shows the login
	 * screen instead of an auto login. parseLoginResult clears it.
	 */
	private boolean mIsDeleteAccount = false;

	//登录界面
	private LoginView mViewLogin = null;
	//欢迎回来
	private WelBackView mViewWelBack = null;
	//绑定登录界面
	private LoginView mViewBindReg = null;
	//忘记密码
	protected ViewForgetPwd mViewforgotPwd = null;
	//收集邮箱对话框
	private Dialog mCollectEmailDialog = null;

	/**
	 * 是否已初始化
	 */
	private boolean mIsInitialized = false;

	/**
	 * Handles only the back key on release. It returns true to swallow the press and false to let
	 * the Dialog's default handling run, which closes the dialog because it is cancelable.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
				// Back is ignored while the loading overlay is visible, so a request in flight
				// cannot be abandoned.
				if(isShowingLoading()){
					return true;
				}
				// A switch or guest bind cancels on the first press. A plain login needs a second
				// press within one second.
				if(mCallType == CALL_BIND_TEMP || mCallType == CALL_SWITCH_USER){
					if(mWelvarenDialogListener != null)
						mWelvarenDialogListener.onCancel();
					//主界面关闭，进行上报
					if (mCurView != null) {
						// The current screen may not be a BaseViewLogin. The cast failure is
						// swallowed so the close report cannot break back handling.
						try {
							if (((BaseViewLogin) mCurView).isMainViewShowing()) {
								ReportManager.getInstance().ydLoginEventLog(mContext, "event_main_close", "");
							}
						} catch (Throwable e) {

						}
					}
				} else{
					// 一秒内再次按返回键才取消登录
					if (System.currentTimeMillis() - mLastClickBackTime >= 1000) {
						// Example: a press at t=0 is stored and swallowed; a press at t=600
						// (difference 600 < 1000) cancels; a press at t=1500 after one at 0
						// restarts the window instead. Because the field starts at 0, the first
						// press is always swallowed.
						mLastClickBackTime = System.currentTimeMillis();
						return true;
					}
					if (mWelvarenDialogListener != null) {
						mWelvarenDialogListener.onCancel();
					}
					//主界面关闭，进行上报
					if (mCurView != null) {
						try {
							if (((BaseViewLogin) mCurView).isMainViewShowing()) {
								ReportManager.getInstance().ydLoginEventLog(mContext, "event_main_close", "");
							}
						} catch (Throwable e) {

						}
					}
				}
			}
			// Returning false after the cancel callback lets the Dialog close itself.
			return false;
		}
	};

	/**
	 * The single listener attached to every screen. Each click goes only to the presenter whose
	 * view id matches and that has been created.
	 */
	protected IViewListener mViewListener = new IViewListener() {

		@Override
		public void onClick(int viewId, int action, boolean result, SsjjHaiWaiParams params) {
			// Uses the shared static click window, so a second click within one second on any
			// screen is dropped.
			if(isFastDoubleClick())
				return;
			if(mLoginPresenter != null)
				if (viewId == ViewEnum.getViewLogin()) {
				// The login presenter gets the login listener. The welcome-back presenter below
				// gets the bind listener that afterLogin builds, so skipping the bind there still
				// completes the login.
				mLoginPresenter.onViewClick(viewId, action, result, params, mWelvarenDialogListener);
			}
			if(mWelBackPresenter != null)
				if (viewId == ViewEnum.getViewWelBack()) {
				mWelBackPresenter.onViewClick(viewId, action, result, params, mWelvarenBindAccountListener);
			}
			if(mForgetPwdPresenter != null)
				if (viewId == ViewEnum.getViewForgetPwd()) {
				mForgetPwdPresenter.onViewClick(viewId, action, result, params);
			}
		}

		@Override
		public Object getResult(int viewId, int action, SsjjHaiWaiParams data) {
			// No screen queries a result through this path; it always returns null.
			return null;
		}
	};


    /**
     * Picks the first screen in priority order: a deleted account shows the login view; a cached
     * user with a token auto-logs in; the silent flag leads to a silent login; otherwise the login
     * view is shown.
     */
    private void doLoginInternal(final Context context) {
        if (mIsDeleteAccount) {
            this.show();
            showLoginView();
            Ut.logBaseI("BaseLoginAdapterImpl", "has been delete account, show login view");
        } else if (mAutoUser != null && Ut.isStringValue(mAutoUser.access_token)) {
            // 仅在PGS功能开启且存在recall session ID时才尝试PGS登录
            if (WelvarenLocalConfig.sUsePGSLogin && !Ut.isStringEmpty(mPgsRecallSessionId)) {
                Ut.logBaseI("BaseLoginAdapterImpl", "Has PGS session, try PGS auto login first");
                // The PGS attempt falls back to autoLogin with the same cached user, so the cached
                // token is still tried when the PGS request fails.
                tryPgsAutoLoginWithFallback(context, mAutoUser, mNeedShowAutoDialog);
            } else {
                Ut.logBaseI("BaseLoginAdapterImpl", "startAutoLogin");
                autoLogin(context, mAutoUser, mNeedShowAutoDialog);
            }
        } else if (mIsSilentLogin) {
            // In examine mode for the Vietnam region the silent login is skipped, and the user
            // always picks an account on the login view.
            if ( WelvarenLocalConfig.sIsOpenExamineMode && Region.isVietnamArea()) {
                Ut.logBaseI("BaseLoginAdapterImpl", "vietnam examine mode, show login view");
                this.show();
                showLoginView();
            } else {
                Ut.logBaseI("BaseLoginAdapterImpl", "start silent login");

                // 华为静默登录
                if (WelvarenLocalConfig.sUseHWSilentLogin) {
                    ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_hw_start", "");
                    HuaWeiEntry.getInstance().login((Activity) mContext, new PayCallback() {
                        @Override
                        public void onCallback(int code, String result, PayResult payResult) {
                            // Same code scheme as the other provider callbacks: 0 success, 1
                            // failure, anything else cancel. Every non-success outcome, including
                            // an empty token, opens the login view.
                            if (code == 0) {
                                if ((payResult != null) && !Ut.isStringEmpty(payResult.getValue("huaWeiToken"))) {
                                    String token = payResult.getValue("huaWeiToken");
                                    huaWeiLogin(token);
                                } else {
                                    ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_hw_fail", ReportManager.getKV("msg", "hw login token is empty"));
                                    show();
                                    showLoginView();
                                }
                            } else if (code == 1) {
                                ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_hw_fail", ReportManager.getKV("msg", result));
                                show();
                                showLoginView();
                            } else {
                                ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_hw_cancel", "");
                                show();
                                showLoginView();
                            }
                        }
                    });
                } else {
                    // Without Huawei silent login, the choice between PGS, Google and guest login
                    // is made in startSilentLogin.
                    startSilentLogin(context);
                }
            }
        } else {
            Ut.logBaseI("BaseLoginAdapterImpl", "show login view");
            this.show();
            showLoginView();
        }
    }

    

    /**
     * 尝试PGS自动登录，失败后降级到本地自动登录
     */
    private void tryPgsAutoLoginWithFallback(final Context context, final UserInfo autoUser, final boolean needShowDialog) {
        // Success logs in with action 15, which parseLoginResult excludes from the PGS link step.
        // Every failure path (HTML body, business failure, parse exception, network error) falls
        // back to autoLogin with the cached user.
        Ut.logBaseI("BaseLoginAdapterImpl", "Trying PGS auto login with recall_session_id: " + mPgsRecallSessionId);
        
        // 打点：开始PGS auto_login
        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_login_request", "start pgs auto login with fallback");
        
        showLoading(context, BaseLanguageUtils.getValue("谷歌登入..."));
        
        CommonRequestInfo requestInfo = mAppInfo.getCommonHttpRequestInfo("", false, false);
        // The session id obtained by ensurePgsRecallSession is the only PGS-specific request value
        // besides the package name.
        requestInfo.getParams().put("recall_session_id", mPgsRecallSessionId);
        
        final com.welvaren.utils.http.core.bean.HttpInfo httpInfo = new com.welvaren.utils.http.core.bean.HttpInfo.Builder()
                .method(com.welvaren.utils.http.core.bean.HttpInfo.HttpMethod.POST)
                .url(NetUrls.sPgsAutoLoginUrl)
                .addHead(requestInfo.getHeaders())
                .param("pkg", Ut.getPkgName(context))
                .param(requestInfo.getParams())
                .build();
        
        // Uses the same short timeout value, 3, as autoLogin and the guest login, so a slow PGS
        // endpoint hands over to the fallback quickly.
        HttpHelper.createWithTimeout(3)
        .executeAsync(httpInfo, new com.welvaren.utils.http.HttpCallback() {
            @Override
            public void onSuccess(com.welvaren.utils.http.core.bean.HttpResponse response) {
                // The overlay is hidden before any branch, because autoLogin shows its own loading
                // overlay or auto-login card.
                hideLoading();
                String result = response.getMessage();
                Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login result success, length: " + (result == null ? 0 : result.length()));
                
                // 检查返回是否为HTML（表示需要降级）
                if (Ut.isHtml(result)) {
                    Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login return html, fallback to local auto login");
                    ReportManager.getInstance().reportError(303041, "pgs auto login return html");
                    autoLogin(context, autoUser, needShowDialog);
                    return;
                }
                
                // 使用ResponseParser统一处理业务逻辑
                ResponseParser.parse(result, new ResponseParser.ParseCallback<org.json.JSONObject>() {
                    @Override
                    public void onSuccess(org.json.JSONObject data) {
                        Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto_pgs success, use bound account to login");
                        parseLoginResult(15, data, null);
                    }
                    
                    @Override
                    public void onFailed(String reason, org.json.JSONObject data) {
                        Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login failed: " + reason + ", code: " + ResponseParser.getErrorCode(data) + ", fallback to local auto login");
                        ReportManager.getInstance().reportError(203039, reason, httpInfo);
                        autoLogin(context, autoUser, needShowDialog);
                    }
                    
                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login exception: " + e.getMessage() + ", fallback to local auto login");
                        ReportManager.getInstance().reportError(303041, e.getMessage());
                        autoLogin(context, autoUser, needShowDialog);
                    }
                });
            }
            
            @Override
            public void onFailure(ErrorCodeException exception) {
                hideLoading();
                Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login network error: " + exception.getMessage() + ", fallback to local auto login");
                ReportManager.getInstance().reportError(203040, exception.getMessage());
                autoLogin(context, autoUser, needShowDialog);
            }
        });
    }


    protected void afterLogin(final Context context, final int loginPlatform, final UserInfo userInfo) {
        // Stored before any listener runs, so getUserInfo and isLogin already reflect this user in
        // every callback fired below.
        mUserInfo = userInfo;
        CustomUiManager.addData("user_name", userInfo.username);

        // Guest logins (action 2, or action 3 with a guest account) go to the guest slot and clear
        // the normal slot; every other login does the opposite. Either way the user is also saved.
        if (loginPlatform == 2
                || (loginPlatform == 3
                        && userInfo.isTempAccount())) {
            mUserManager.update(null, UserManager.NORMAL_ACCOUNT);
            mUserManager.update(userInfo, UserManager.TEMP_ACCOUNT);

            mUserManager.save(userInfo);
        } else {
            mUserManager.update(null, UserManager.TEMP_ACCOUNT);
            mUserManager.update(userInfo, UserManager.NORMAL_ACCOUNT);
            mUserManager.save(userInfo);
        }

        // 新游客是新游戏用户
        if ("TMP".equals(userInfo.userType) && "1".equals(userInfo.is_new_game_user)) {
            userInfo.isNewTempUser = "1";
        }

        // 打点：登录
        SdkManager.getInstance().logLoginEvent(mContext);
        // Any value other than "0" counts as a new user, including a missing (null) field. Each
        // such login sends the register and device-register events and sets the create_role flag
        // for this suid.
        if (!"0".equals(userInfo.is_new_game_user)) {
            // 新用户
            // 打点：注册
            SdkManager.getInstance().logRegisterEvent(mContext);
            // 打点：设备注册
            SdkManager.getInstance().logRegisterDevice(mContext);

            Ut.setBooleanParam(context, "create_role", userInfo.suid, true);
        }
        // Actions 5 and 6 are the guest-binding and register-and-bind flows, which send the bind
        // event.
        if (loginPlatform == 6
                || loginPlatform == 5) {
            // 原有账号绑定finish
            SdkManager.getInstance().logBindAccount(context);
        }
        final Bundle bundle = getBundleForDeveloper(userInfo);
        // Given to WelBackPresenter through mViewListener. When the welcome-back screen is
        // cancelled, the original login completes with this bundle, so a deferred completion still
        // reaches the game.
        mWelvarenBindAccountListener = new BindAccountListener() {
            @Override
            public void onCancel() {
                if (mWelvarenDialogListener != null) {
                    mWelvarenDialogListener.onComplete(bundle);
                }
            }
        };

        // On a device that has logged in before, an auto login goes through handleAutoLogin (which
        // may defer completion to the welcome-back screen). Any other login completes at once and
        // closes the dialog.
        if (isLoginEver(context)) { // 曾经有过登录记录
            if (mIsAutoLogin) {
                handleAutoLogin(userInfo, bundle);
            } else {
                if (mWelvarenDialogListener != null) {
                    mWelvarenDialogListener.onComplete(bundle);
                }
                this.dismiss();
            }
        } else {
            // A guest's first-ever login on this device can stop on the welcome-back screen
            // instead of completing. Only the bind listener above later completes it.
            if (userInfo.isTempAccount()
                    && mCallType == CALL_LOGIN
                    && (WelvarenLocalConfig.sShowWelBackViewWhenFirstLogin)) {
                // 游客账号首次登录，进入welback环节
                mIsSilentLogin = false;
                saveLoginEver(context, true);
                this.show();
                showTempWelBackView();
            } else {
                saveLoginEver(context, true);
                if (mWelvarenDialogListener != null) {
                    mWelvarenDialogListener.onComplete(bundle);
                }
                this.dismiss();
            }
        }
        // 游客登录超过24小时则更新登录时间
        if (userInfo.isTempAccount()
                && isTempLoginOver24Hours(mContext)) {
            saveTempLoginTime(mContext);
            Ut.logBaseI("BaseLoginAdapterImpl", "update temp login time");
        }

        // Written again on every path so the flag is set even when the first-login branch was
        // skipped.
        saveLoginEver(context, true);
        // Google receives the new access token after every login, not only Google logins.
        GoogleEntry.getInstance().setAccessToken(userInfo.access_token);

        // 登录完成后进行初始化
        SdkManager.getInstance().initAfterLoginFinished(context);
    }


    // 协议展示和同意
    @Override
    public void switchUser(final Context context, final WelvarenDialogListener listener) {
        // Same agreement flow as loginEntry, gated by isAgreementRequired instead of
        // isShowProtocol. The exit button reports code -1000, while cancelling the confirm dialog
        // reports -999.
        if (ConfigManager.getInstance().isAgreementRequired()) {
            AgreementUtils.showAgreement(context, new AgreementListener() {
                @Override
                public void onAgree() {
                    // Calls the parent's switchUser from the anonymous class so this override's
                    // agreement check is not re-entered.
                    BaseLoginAdapterImpl.super.switchUser(context, listener);
                }

                @Override
                public void onDisAgree() {
                    Dialog confirmDialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE,
                            (Activity) context,
                            BaseLanguageUtils.getValue("提示"),
                            BaseLanguageUtils.getValue("同意條款後可直接進入遊戲，拒絕會退出遊戲。同意嗎？"),
                            BaseLanguageUtils.getValue("同意"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AgreementUtils.setAgreed(context, true);

                                    FNSDKUtils.logFNCustomLogEvent(context,
                                            "sdk login",
                                            "hw_sdk_second_agree_terms",
                                            "");
                                    // 协议弹窗同意点击事件
                                    ReportManager.getInstance()
                                            .ydLoginEventLog(context,
                                                    "event_protocol_secondagreebtn_click",
                                                    "");

                                    BaseLoginAdapterImpl.super.switchUser(context, listener);
                                }
                            },
                            BaseLanguageUtils.getValue("退出遊戲"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Ut.logBaseI("不同意协议，切换账号失败");
                                    if (listener != null) {
                                        listener.onError(new DialogError("do not agree protocol，switch failed", -1000, ""));
                                    }
                                }
                            });
                    confirmDialog.setCancelable(true);
                    confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Ut.logBaseI("不同意协议，切换账号失败");
                            if (listener != null) {
                                listener.onError(new DialogError("do not agree protocol，login failed", -999, ""));
                            }
                        }
                    });
                    confirmDialog.show();
                }
            });
        } else {
            super.switchUser(context, listener);
        }
    }


    @Override
    protected void priDoSwitchUser(Context context, WelvarenDialogListener listener) {
        // Like priDoLogin, a missing or non-Activity context ends the switch silently without
        // notifying the listener.
        if (context == null) {
            Ut.logBaseE("BaseLoginAdapterImpl", "切换账号取消 : switchUser, context = null.");
            return;
        }

        if (!(context instanceof Activity)) {
            Ut.logBaseE("BaseLoginAdapterImpl", "切换账号取消 : switchUser(context, listener) 传入的context必须是Activity, 请传入xxActivity.this");
            return;
        }

        // Marks the switch-account call: the static login type becomes 1 and mCallType becomes CALL_SWITCH_USER,
        // and silent login is turned off so the switch always shows UI.
        sCurrentLoginType = 1;

        mIsSilentLogin = false;

        // 打点： 切换账号开始
        FNSDKUtils.logFNCustomLogEvent(context,
                "sdk login",
                "hw_sdk_switch_start", "");
        ReportManager.getInstance()
                .ydLoginEventLog(context,
                        "switch_start", "");

        Ut.logBaseI("BaseLoginAdapterImpl", "调用切换账号接口");

        mCallType = CALL_SWITCH_USER;
        // Replaces any earlier login listener. Later completions, including ones from the back
        // key, go to this switch caller.
        mWelvarenDialogListener = new WelvarenLoginListenerImpl(context, listener);
    }


    @Override
    protected void doSwitchUser(Context context) {
        // Forces a fresh PGS session but passes no callback, so the screen is shown without
        // waiting. Until sign-in succeeds, mPgsRecallSessionId is null and the PGS paths are
        // skipped.
        ensurePgsRecallSession("switch", true, null);
        this.show();
        if (mIsDeleteAccount) {
            showSwitchLogin();
            Ut.logBaseI("BaseLoginAdapterImpl", "has been delete account, show switch login view");
        } else if (getUserInfo().isTempAccount()) {
            showTempWelBackView();
        } else if (getUserInfo().suid != null && !"".equals(getUserInfo().suid)) {
            // 展示普通账号登录界面
            showNormalWelBackView();
        } else {
            // 展示登录界面
            showSwitchLogin();
        }
    }


    /***
     * 临时账号绑定
     */
    @Override
    public void bindTmpAccount(Context context,
                               SsjjHaiWaiListener listener) {
        Ut.logBaseI("BaseLoginAdapterImpl", "bindTmpAccount");
        // Binding applies only to a guest account. Any other account, or no login at all, gets
        // result 1 right away.
        if (!getUserInfo().isTempAccount()) {
            if (listener != null) {
                listener.onCallback(1, BaseLanguageUtils.getValue("該帳號非臨時帳號，無需綁定！"), null);
            }
            return;
        }
        // Call type CALL_BIND_TEMP marks the bind flow, and the listener below replaces any previous login
        // listener.
        mCallType = CALL_BIND_TEMP;
        // Replaces the login listener for the duration of the bind. Login results from the bind
        // screen reach the caller as code 0 or 1 instead of a Bundle.
        mWelvarenDialogListener = new WelvarenDialogListener() {
            @Override
            public void onWelvarenException(WelvarenException e) {
                if (listener != null) {
                    listener.onCallback(1, "bind failure", null);
                }
            }

            @Override
            public void onError(DialogError e) {
                if (listener != null) {
                    listener.onCallback(1, "bind failure", null);
                }
            }

            @Override
            public void onComplete(Bundle values) {
                String username = values.getString("username");
                String timestamp = values.getString("timestamp");
                String suid = values.getString("suid");
                String suidSignStr = values.getString("suidSignStr");
                if (listener != null) {
                    // afterLogin has already replaced mUserInfo before onComplete runs. If the
                    // account is still a guest, the login did not convert it, so the bind is
                    // reported as failed.
                    if (getUserInfo().isTempAccount()) {
                        listener.onCallback(1, "bind failure", null);
                    } else {
                        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                        params.add("username", username);
                        params.add("timestamp", timestamp);
                        params.add("suid", suid);
                        params.add("suidSignStr", suidSignStr);

                        listener.onCallback(0, "bind success", params);

                        // 更新绑定后的用户信息
                        SdkManager.getInstance().updateUserInfoToAssistant();
                    }
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCallback(1, "bind failure", null);
                }
            }
        };
        // 显示临时账号绑定界面
        this.show();
        showBindTempAccountView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理谷歌授权登录
        GoogleEntry.getInstance().onActivityResult(requestCode, resultCode, data, null);
        //处理facebook授权登录
        FacebookEntry.getInstance().onActivityResult(requestCode, resultCode, data, null);
        VkEntry.getInstance().onActivityResult(requestCode, resultCode, data, new PayCallback() {
            @Override
            public void onCallback(int code, String result, PayResult payResult) {
                // VK returns one of two payloads: a token with secret and user id, handled by
                // vkLogin, or an authorization code with PKCE values, handled by vkLogin2. The
                // token form is checked first.
                LoadingDialogUtil.dismissLoading(mContext);
                if (code == 0) {
                    if (payResult != null) {
                        String vkLoginToken = payResult.getValue("vkLoginToken");
                        String vkLoginSecret = payResult.getValue("vkLoginSecret");
                        String vkUserId = payResult.getValue("vkUserId");
                        String vkAuthCode = payResult.getValue("VK_AUTH_CODE");
                        String vkCodeChallenge = payResult.getValue("vkCodeChallenge");
                        String vkDeviceId = payResult.getValue("VK_AUTH_DEVICE_ID");
                        String vkAuthState = payResult.getValue("vkAuthState");

                        if (!Ut.isStringEmpty(vkLoginToken)) {
                            vkLogin(mContext, vkLoginToken, vkLoginSecret, vkUserId);
                        } else if (!Ut.isStringEmpty(vkAuthCode)) {
                            vkLogin2(mContext, vkAuthCode, vkCodeChallenge, vkDeviceId, vkAuthState);
                        } else {
                            ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_vk_fail", ReportManager.getKV("msg", "vk login token is empty"));
                            Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
                        }
                    }
                } else if (code == 1) {
                    ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_vk_fail", ReportManager.getKV("msg", result));
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
                } else {
                    ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_vk_cancel", "");
                }
            }
        });
    }


	public void clearLoginView()
	{
		// Drops the screen references so the show methods build new views on their next call. The
		// presenters and the views already in the dialog stay as they are.
		mViewLogin = null;
		mViewWelBack = null;
		mViewBindReg = null;
		mViewforgotPwd = null;
		mViewAutoLogin = null;
	}


	protected void loginByThirdParty(UserInfo user)
	{
		if (user != null)
		{
			if (user.username.contains("@facebook"))
			{
				// Resetting the static type to its default means a value of 5 left from a guest
				// bind does not turn this login into a bind request.
				sFBLoginType = 10;
				fbClientLogin((Activity) mContext);
			}
			else if (user.username.contains("@google"))
			{
				sGLoginType = 9;
				// Google and VK sign out of their provider session before the client login starts;
				// Facebook and Huawei do not.
				GoogleEntry.getInstance().logout();
				googleClientLogin((Activity) mContext);
			}
			else if (user.username.contains("@apple"))
			{
				// The Apple and Twitter logins pass their type codes as arguments, and the target
				// methods store them in the static fields.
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
		// The view and its presenter are created lazily, once per dialog lifetime (clearLoginView
		// and release drop them).
		if (null == mViewLogin)
		{
			mViewLogin = new LoginView(mContext);
			mViewLogin.setViewListener(mViewListener);
			mLoginPresenter = new LoginPresenter(mContext, mViewLogin);
		}
		// getInstance is static, so this calls the singleton; it resets the list caches so the
		// account list on this view is reloaded.
		this.getInstance().setHasEmailUserList(false);
		this.getInstance().setHasAllUserList(false);
		// Resets and refreshes the view before it is shown, so a reused view starts clean.
		mViewLogin.reset();
		mViewLogin.refresh();
		// Adding through showNextViewAnim records the previous screen as this view's origin for
		// showBack.
		showNextViewAnim(mViewLogin.getView());
	}


	/**
	 * Same steps as showLoginView; it is used by the switch flow, by deleted accounts and by the
	 * auto-login card's switch button.
	 */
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


	protected void showTempWelBackView()
	{
		// The temp, normal and bind welcome-back screens share one WelBackView and presenter. Only
		// the mode call differs.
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


	public void showBindRegAccountView()
	{
		// A new view is built on every call, and mLoginPresenter is replaced with one bound to it,
		// so login-view clicks go to that presenter from then on.
		if (null != mViewBindReg)
		{
			mViewBindReg = null;
		}
		mViewBindReg = new LoginView(mContext);
		mViewBindReg.setViewListener(mViewListener);
		mLoginPresenter = new LoginPresenter(mContext, mViewBindReg);
		// Opens the new view in register mode.
		mViewBindReg.showRegister();
		showNextViewAnim(mViewBindReg.getView());
	}


	public void showJustBindRegAccountView()
	{

	}


	public void release()
	{
		// Clearing the flag makes the next init rebuild the dialog and views. mUserManager and
		// mUserInfo are kept.
		mIsInitialized = false;
		mLayoutBackGround = null;
		mLayoutPop = null;
		mLayoutDialog = null;
		mViewLoading = null;
		mCurView = null;
		mViewAutoLogin = null;
		mViewLogin = null;
		mViewWelBack = null;
		mViewBindReg = null;
		mViewforgotPwd = null;
		// After release, callbacks that check mWelvarenDialogListener for null notify no one until
		// the next login or switch sets it again.
		mWelvarenDialogListener = null;
		mDialog = null;
		mContext = null;
		LogoutManager.logout();
	}


	/**
	 * Logs in with a cached access token. When popView is true, the auto-login card (with a switch
	 * button) is shown; otherwise only the loading overlay is shown. Results go to
	 * parseLoginResult with action 3, and failures go to onFailAutoLogin, which may reopen the
	 * login view and restart a provider login.
	 */
	public void autoLogin(final Context context, final UserInfo auto_user, final boolean popView)
	{
		if (null == context)
		{
			Ut.logBaseE("AutoLogin context is null");
			return;
		}

		ReportManager.getInstance().ydLoginEventLog(context, "event_loginauto_start", "");

		// A null user ends the attempt with a toast and no listener callback.
		if (null == auto_user)
		{
			Ut.toastCenterRoundRectMsg(context, "login failed");
			ReportManager.getInstance().ydLoginEventLog(context, "event_loginauto_fail", ReportManager.getKV("msg", "autoUser is null"));
			return;
		}

		if (popView)
		{
			show();
			// Passes an empty username and the real name as the tip, so showAutoLoginView takes
			// its tip-only branch and shows the name with showTip.
			showAutoLoginView(context, "", auto_user.username);
		}
		else
		{
			showLoading(context, BaseLanguageUtils.getValue("登入中..."));
		}

		// Set before the request so afterLogin sends a successful result through handleAutoLogin.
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

		HttpHelper.createWithTimeout(3).executeAsync(httpInfo, new HttpCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				Ut.logBaseI("BaseLoginAdapterImpl", "result success");
				// An HTML body counts as a network problem. With the card shown it fails the auto
				// login, and with only the overlay it just hides the overlay.
				if (Ut.isHtml(response.getMessage())) {
					ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_fail", ReportManager.getKV("msg", "result is html"));
					Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("獲取數據錯誤，請檢查網路！"));
					if (popView) {
						// hasCancelAuto is set once the user presses the switch button on the card
						// (hideAuto). The response is then dropped so it cannot override the
						// switch screen.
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
							// getErrorCode picks the branch: 206 hands the oauth_token to the
							// account-bind flow, 1001 and unknown codes fail the auto login
							// (unknown ones are also reported), and 3001/3002 show the login view
							// and the replenish dialog.
							final String errCode = ResponseParser.getErrorCode(data);
							ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_loginauto_fail", ReportManager.getEventValue(new String[]{ReportManager.getKV("code", errCode), ReportManager.getKV("msg", msg)}));
							switch (errCode) {
								// Code 206 hands the oauth_token to the account bind flow;
								// continuing does nothing here, and cancelling fails auto login
								// for the cached user.
								case "206":
									String oauthToken = Ut.getJsonString(data, "oauth_token", "");
									AccountBindHelper.handleAccountExists(mContext, msg, oauthToken, new AccountBindHelper.BindAccountListener() {
										@Override
										public void onContinueLogin() {
										}

										@Override
										public void onCancelLogin() {
											Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("取消登入"));
											onFailAutoLogin(mContext, auto_user, popView, "");
										}
									});
									break;
								case "1001":
									onFailAutoLogin(context, auto_user, popView, msg);
									break;
								case "3001":
								case "3002":
									if(mDialog != null)
									{
										show();
										showLoginView();
										// The last account is prefilled only for ordinary
										// accounts; guest and third-party users get an empty form.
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
							// With both arguments null, parseLoginResult only shows the login
							// view, so an unparseable body ends on the login screen before the
							// failure handling.
							parseLoginResult(3, null, null);
							onFailAutoLogin(context, auto_user, true, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
						}
					});
				} else {
					// Without the card the overlay is the only UI, so it is hidden before parsing.
					// Later failures force showLoginView=true so the user ends on the login view.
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
											onFailAutoLogin(mContext, auto_user, popView, "");
										}
									});
									break;
								case "1001":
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
				// HTTP 401 is reported as an expired token, separately from other HTTP failures.
				if (error.getHttpStatus() == 401) {
					ReportManager.getInstance().reportError(103002, "token expired", httpInfo);
				} else {
					ReportManager.getInstance().reportError(303003, error.getHttpStatus(), error.getMessage(), httpInfo);
				}
				// The card path also honours a user cancel. Both paths end in onFailAutoLogin
				// showing the login view.
				if (popView) {
					if (hasCancelAuto) return;
					hideAuto();
					onFailAutoLogin(context, auto_user, popView, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
				} else {
					hideLoading();
					onFailAutoLogin(context, auto_user, true, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
				}
			}
		});
	}


	public void accountLogin(String username, String password)
	{
		// A new tag per attempt; DefaultLoginResultHandler reads mLoginTag.loginType when the
		// response arrives, so type 1 selects the account-login events and action.
		mLoginTag = new LoginTag();
		mLoginTag.userName = username;
		mLoginTag.password = password;
		String msg = BaseLanguageUtils.getValue("登入中...");
		mLoginTag.loginType = 1;
		if (null != msg)
		{
			showLoading(mContext, msg);
		}

		if (null != mLoginTag)
		{
			mIsAutoLogin = false;
			HttpInfo httpInfo = createAccountLoginParams(mLoginTag.userName, mLoginTag.password);
			// Account logins use a timeout value of 5, longer than the auto and guest logins.
			HttpHelper.createWithTimeout(5).executeAsync(httpInfo, new DefaultLoginResultHandler(sSsjjLoginType, httpInfo));
		}
	}


    /**
     * The arguments fill createAccountRegisterParams positionally: token becomes confirm_user_pwd,
     * the sixth argument userName becomes verify_code, and the guest name becomes tmp_user_name.
     * Type 6 (register-and-bind) sends nothing unless a guest is logged in.
     */
    public void accountRegister(final int loginType, String username, String password, String token, String userName, String verifyId, String verifyData) {
        String tips = "";
        mLoginTag = new LoginTag();
        mLoginTag.userName = username;
        mLoginTag.password = password;
        mLoginTag.token = token;
        // A type other than 4 or 6 leaves tips empty and mLoginTag.loginType at 0; the request is
        // still sent with an empty loading message.
        switch (loginType) {
            case 4 /*4*/:
                mLoginTag.loginType = 4;
                tips = BaseLanguageUtils.getValue("註冊中...");
                break;
            case 6 /*6*/:
                mLoginTag.loginType = 6;
                tips = BaseLanguageUtils.getValue("註冊並綁定中...");
                if (!getUserInfo().isAvailable()) {
                    mLoginTag = null;
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("請先登錄"));
                    tips = null;
                    break;
                } else if (getUserInfo().isTempAccount()) {
                    // The guest's username is bound to the new account through tmp_user_name.
                    mLoginTag.bindUsername = getUserInfo().username;
                    mLoginTag.accessToken = "1";
                    mLoginTag.nickname = getUserInfo().suid;
                    break;
                } else {
                    mLoginTag = null;
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("該帳號無需綁定"));
                    tips = null;
                    break;
                }
        }
        if (tips != null) {
            showLoading(mContext, tips);
        }
        if (mLoginTag != null) {
            mIsAutoLogin = false;
            HttpInfo httpInfo = createAccountRegisterParams(loginType, mLoginTag.userName, mLoginTag.password, mLoginTag.token, userName, mLoginTag.bindUsername);
            // Captcha results are added only when present; empty values are omitted rather than
            // sent blank.
            if (!Ut.isStringEmpty(verifyId)) {
                httpInfo.getParam().put("verify_id", verifyId);
            }
            if (!Ut.isStringEmpty(verifyData)) {
                httpInfo.getParam().put("verify_data", verifyData);
            }
            HttpHelper.createWithTimeout(5).executeAsync(httpInfo, new DefaultLoginResultHandler(sSsjjLoginType, httpInfo));
        }
    }


    @Override
    public boolean sendEmailVerify(Context context, String email, String accountName, String password, String token, String accessToken, EMailVerify.EmailSendType type, EMailVerify.ISendEmailCallback callback) {
        // Returns false without sending for a null context or an invalid address. Otherwise the
        // result of EMailVerify.sendVerifyEmail is returned.
        if (context == null) {
            return false;
        }
        if (!Ut.isEmail(email)) {
            Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("輸入郵箱地址錯誤，請重新輸入"));
            return false;
        }
        return EMailVerify.sendVerifyEmail(email, accountName, password, token, accessToken, type, callback);
    }


    @Override
    public void uploadEmail(final Context context, final SsjjHaiWaiListener listener) {
        // A non-Activity context does nothing and the listener is never called.
        if (context instanceof Activity) {
            // The dialog is created once and reused, while a new CollectEmailView is built on
            // every call.
            if (mCollectEmailDialog == null) {
                mCollectEmailDialog = DialogUtils.createDialog((Activity) context);
            }
            mCollectEmailView = new CollectEmailView(context);
            mCollectEmailView.setOnCollectEmailListener(new CollectEmailView.OnCollectEmailListener() {
                @Override
                public void onCollect(String username, String verifyCode) {
                    // Uses the access token of the user logged in at click time.
                    // uploadEmailRequest rejects the request if it is empty.
                    BaseLoginAdapterImpl.this.uploadEmailRequest(context, username, verifyCode, BaseLoginAdapterImpl.this.getUserInfo().access_token, new SsjjHaiWaiListener() {
                        @Override
                        public void onCallback(int resultCode, String msg, SsjjHaiWaiParams params) {
                            // Only success closes the dialog, so the user can correct the input
                            // after a failure. The caller's listener is told about both outcomes.
                            if (resultCode == 0) {
                                BaseLoginAdapterImpl.this.mCollectEmailDialog.dismiss();
                            } else if (!Ut.isStringEmpty(msg)) {
                                Ut.toastMsg(BaseLoginAdapterImpl.this.mContext, msg);
                            }
                            if (listener != null) {
                                listener.onCallback(resultCode, msg, params);
                            }
                        }
                    });
                }

                @Override
                public void onClose() {
                    // Closing reports code 1, "bind cancel", to the caller.
                    BaseLoginAdapterImpl.this.mCollectEmailDialog.dismiss();
                    if (listener != null) {
                        listener.onCallback(1, "bind cancel", null);
                    }
                }
            });
            DialogUtils.showDialog((Activity) context, mCollectEmailDialog, mCollectEmailView, true);
            mCollectEmailDialog.show();
        }
    }


    public void sendEmail(Context context, final int type, String email, final SsjjHaiWaiListener listener) {
        if (context != null) {
            // Shows the loading message on mContext rather than the given context; the null check
            // applies only to the argument.
            getInstance().showLoading(mContext, BaseLanguageUtils.getValue("正在發送信件"));
            ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_findpsw_start", "");
            CommonRequestInfo requestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("");
            HttpInfo mHttpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sFindPasswordUrl).addHead(requestInfo.getHeaders()).param(requestInfo.getParams()).param("email", email).param("is_ajax", "yes").param("sdkVersion", Version.getPlatSdkVersion()).build();
            HttpHelper.createWithTimeout(10).executeAsync(mHttpInfo, new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    if (BaseLoginAdapterImpl.this.mViewLoading != null) {
                        BaseLoginAdapterImpl.this.mViewLoading.hide();
                    }
                    // Checks in order: HTTP success, empty body, the invalid-token marker, then
                    // business parsing. A non-success HTTP response falls through to the failure
                    // report at the end.
                    if (response.isSuccess()) {
                        final String token = response.getMessage();
                        if (token == null || "".equals(token)) {
                            ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, "api_findpsw_fail", ReportManager.getKV("msg", "result is empty"));
                            Ut.toastCenterRoundRectMsg(BaseLoginAdapterImpl.this.mContext, BaseLanguageUtils.getValue("加載數據失敗"));
                            return;
                        } else if (token.equals(LoginConstants.INVALID_TOKEN)) {
                            Ut.toastCenterRoundRectMsg(BaseLoginAdapterImpl.this.mContext, BaseLanguageUtils.getValue("驗證過期，請重新登錄"));
                            return;
                        } else {
                            ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<String>() {
                                @Override
                                public void onSuccess(String message) {
                                    ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, "api_findpsw_succ", "");
                                    // Type 7 is the first forgot-password send (set by
                                    // showForgotPwdView); after it succeeds the screen switches to
                                    // mode 8.
                                    if (type == 7) {
                                        BaseLoginAdapterImpl.this.showForgotPwdRepeatView();
                                    }
                                    Ut.toastCenterRoundRectMsg(BaseLoginAdapterImpl.this.mContext, message);
                                    if (listener != null) {
                                        listener.onCallback(0, "send mail successful", null);
                                    }
                                }

                                @Override
                                public void onFailed(String message, JSONObject data) {
                                    ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, "api_findpsw_fail", ReportManager.getKV("msg", message));
                                    Ut.toastCenterRoundRectMsg(BaseLoginAdapterImpl.this.mContext, message);
                                    if (listener != null) {
                                        listener.onCallback(1, message, new SsjjHaiWaiParams());
                                    }
                                }

                                @Override
                                public void onException(Exception e) {
                                    ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, "api_findpsw_fail", ReportManager.getKV("msg", e.getMessage()));
                                    Ut.toastCenterRoundRectMsg(BaseLoginAdapterImpl.this.mContext, BaseLanguageUtils.getValue("加載數據失敗"));
                                    if (listener != null) {
                                        listener.onCallback(1, BaseLanguageUtils.getValue("綁定失敗！"), new SsjjHaiWaiParams());
                                    }
                                }
                            });
                            return;
                        }
                    }
                    // Reached only when the HTTP response was not successful, because every branch
                    // inside returns.
                    ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, "api_findpsw_fail", ReportManager.getKV("msg", "request failed: " + response.getContent()));
                    Ut.toastCenterRoundRectMsg(BaseLoginAdapterImpl.this.mContext, BaseLanguageUtils.getValue("加載數據失敗"));
                }

                @Override
                public void onFailure(ErrorCodeException e) {
                    ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, "api_findpsw_fail", ReportManager.getKV("msg", "onFailure: " + e.getMessage()));
                    if (BaseLoginAdapterImpl.this.mViewLoading != null) {
                        BaseLoginAdapterImpl.this.mViewLoading.hide();
                    }
                    Ut.toastCenterRoundRectMsg(BaseLoginAdapterImpl.this.mContext, BaseLanguageUtils.getValue("加載數據失敗"));
                }
            });
        }
    }


    public void showForgotPwdRepeatView() {
        // Reuses or lazily creates the forgot-password view, then only changes its mode to 8 in
        // place; no screen transition runs.
        if (mViewforgotPwd == null) {
            mViewforgotPwd = new ViewForgetPwd(mContext);
            mForgetPwdPresenter = new ForgetPwdPresenter(mContext, mViewforgotPwd);
            mViewforgotPwd.setOnViewListener(mViewListener);
        }
        mViewforgotPwd.setType(8);
    }


    public void uploadEmailRequest(Context context, String userName, String verifyCode, String accessToken, final SsjjHaiWaiListener listener) {
        if (context != null) {
            // Validation order: address format, then verification code, then access token. Each
            // failed check shows its own toast and does not call the listener.
            if (Ut.isEmail(userName)) {
                if (Ut.isStringEmpty(verifyCode)) {
                    Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("請輸入郵箱驗證碼"));
                } else if (Ut.isStringEmpty(accessToken)) {
                    Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("請先登錄遊戲"));
                } else {
                    // The encoded name is what the invalid-name check tests and what is sent.
                    String username = CredentialEncoder.encode(userName);
                    if (StringUtils.isInvalidUserName(username)) {
                        Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("用戶名輸入錯誤，請重新輸入"));
                        return;
                    }
                    CommonRequestInfo commonInfo = mAppInfo.getCommonHttpRequestInfo("");
                    HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sEmailBindThirdAccountUrl).addHead(commonInfo.getHeaders()).param(commonInfo.getParams()).param("user_name", username).param("verify_code", verifyCode).addHead("Authorization", "OAuth " + accessToken).build();
                    HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            Ut.logBaseI("BaseLoginAdapterImpl", "bind 信息：" + response.getMessage());
                            // Success needs both a successful HTTP status and a successful
                            // business parse; every failure reports code 1 with the server message
                            // or a fixed text.
                            if (response.isSuccess()) {
                                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<String>() {
                                    @Override
                                    public void onSuccess(String message) {
                                        SdkManager.getInstance().logUploadEmailSuc(context);
                                        if (listener != null) {
                                            listener.onCallback(0, BaseLanguageUtils.getValue("綁定成功！"), new SsjjHaiWaiParams());
                                        }
                                    }

                                    @Override
                                    public void onFailed(String message, JSONObject data) {
                                        if (listener != null) {
                                            listener.onCallback(1, message, new SsjjHaiWaiParams());
                                        }
                                    }

                                    @Override
                                    public void onException(Exception e) {
                                        if (listener != null) {
                                            listener.onCallback(1, BaseLanguageUtils.getValue("綁定失敗！"), new SsjjHaiWaiParams());
                                        }
                                    }
                                });
                            } else if (listener != null) {
                                listener.onCallback(1, BaseLanguageUtils.getValue("綁定失敗！"), new SsjjHaiWaiParams());
                            }
                        }

                        @Override
                        public void onFailure(ErrorCodeException e) {
                            if (listener != null) {
                                listener.onCallback(1, BaseLanguageUtils.getValue("獲取數據錯誤，請檢查網路！"), new SsjjHaiWaiParams());
                            }
                        }
                    });
                }
            } else {
                Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("輸入郵箱地址錯誤，請重新輸入"));
            }
        }
    }


    @Override
    public void cancelUser(Context context, final SsjjHaiWaiListener listener) {
        // Requires a logged-in user with available data. Otherwise the listener gets code 1 and
        // nothing is shown.
        if (isLogin()) {
            CancelAccountHelper.show(context, new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int resultCode, String msg, SsjjHaiWaiParams params) {
                    if (resultCode == 0) {
                        // Marks the account as deleted so the next login or switch opens the login
                        // view instead of an auto login.
                        BaseLoginAdapterImpl.this.mIsDeleteAccount = true;
                        BaseLoginAdapterImpl.this.setHasEmailUserList(false);
                        BaseLoginAdapterImpl.this.setHasAllUserList(false);
                        UserManager um = BaseLoginAdapterImpl.this.getUserManager();
                        UserInfo u = BaseLoginAdapterImpl.this.getUserInfo();
                        if (u != null) {
                            // Signs out of the provider session (Google, Facebook or VK) that
                            // matches the username before the cached user is removed.
                            BaseLoginAdapterImpl.this.logoutThirdAccountByUserName(u.username);
                            um.remove(u);
                            UserInfo currentUser = um.load(UserManager.KEY_CURRENT_USER);
                            // The current-user slot is cleared only when it holds the same suid,
                            // compared case-insensitively. A null suid is compared as the text
                            // "null".
                            if (currentUser != null && (u.suid + "").equalsIgnoreCase(currentUser.suid)) {
                                um.save((UserInfo) null, UserManager.KEY_CURRENT_USER);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onCallback(resultCode, msg, params);
                    }
                }
            });
        } else if (listener != null) {
            listener.onCallback(1, "Cancel user failed,please login first", null);
        }
    }


    public void cancelUserRequest(Context context, String userPwd, String verifyCode, String accessToken, final SsjjHaiWaiListener listener) {
        if (context != null) {
            CommonRequestInfo commonInfo = mAppInfo.getCommonHttpRequestInfo("");
            HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sCancelUserUrl).addHead(commonInfo.getHeaders()).param(commonInfo.getParams()).build();
            // Only non-empty values are added. The password is encoded before sending, and the
            // access token travels as the authorizationCode parameter.
            if (!Ut.isStringEmpty(verifyCode)) {
                httpInfo.getParam().put("verify_code", verifyCode);
            }
            if (!Ut.isStringEmpty(userPwd)) {
                userPwd = CredentialEncoder.encode(userPwd);
                httpInfo.getParam().put("user_pwd", userPwd);
            }
            if (!Ut.isStringEmpty(accessToken)) {
                httpInfo.getParam().put("authorizationCode", accessToken);
            }
            HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    Ut.logBaseI("BaseLoginAdapterImpl", "Cancel User 信息：" + response.getMessage());
                    // Same success rule as uploadEmailRequest: HTTP success plus a successful
                    // business parse gives code 0.
                    if (response.isSuccess()) {
                        ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<String>() {
                            @Override
                            public void onSuccess(String message) {
                                if (listener != null) {
                                    listener.onCallback(0, BaseLanguageUtils.getValue("注销成功！"), new SsjjHaiWaiParams());
                                }
                            }

                            @Override
                            public void onFailed(String message, JSONObject data) {
                                if (listener != null) {
                                    listener.onCallback(1, message, new SsjjHaiWaiParams());
                                }
                            }

                            @Override
                            public void onException(Exception e) {
                                if (listener != null) {
                                    listener.onCallback(1, BaseLanguageUtils.getValue("注销失败！"), new SsjjHaiWaiParams());
                                }
                            }
                        });
                    } else if (listener != null) {
                        listener.onCallback(1, BaseLanguageUtils.getValue("注销失败！"), new SsjjHaiWaiParams());
                    }
                }

                @Override
                public void onFailure(ErrorCodeException e) {
                    if (listener != null) {
                        listener.onCallback(1, BaseLanguageUtils.getValue("獲取數據錯誤，請檢查網路！"), new SsjjHaiWaiParams());
                    }
                }
            });
        }
    }


    protected void startSilentLogin(Context context) {
        // Silent login priority: a stored PGS session, then Google silent login when configured,
        // then a guest login by device.
        if (WelvarenLocalConfig.sUsePGSLogin && !Ut.isStringEmpty(mPgsRecallSessionId)) {
            Ut.logBaseI("BaseLoginAdapterImpl", "Has PGS session, use PGS auto login");
            pgsAutoLogin(context);
        } else if (WelvarenLocalConfig.sUseGoogleSilentLogin) {
            googleClientLogin((Activity) context);
        } else {
            tempLogin(context);
        }
    }


    /** 尝试通过PGS进行自动登录 */
    private void pgsAutoLogin(Context context) {
        Ut.logBaseI("BaseLoginAdapterImpl", "Starting PGS auto login with recall_session_id: " + mPgsRecallSessionId);

        // 检查是否有 recall_session_id
        if (Ut.isStringEmpty(mPgsRecallSessionId)) {
            Ut.logBaseI("BaseLoginAdapterImpl", "No PGS recall_session_id, fallback to temp login");
            tempLogin(context);
            return;
        }

        // 使用 recall_session_id 调用 pgs_auto 接口
        pgsAutoLoginRequest(context, mPgsRecallSessionId);
    }


    /** PGS 自动登录请求 */
    private void pgsAutoLoginRequest(Context context, String recallSessionId) {
        // 当前账号类型，登录或者切换的优化日志埋点
        if (sCurrentLoginType == 0) {
            FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_login_request",
                    "start pgs auto login");
        } else {
            FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_switch_request",
                    "start pgs auto login");
        }
        
        showLoading(context, BaseLanguageUtils.getValue("谷歌登入..."));

        // The session id from the PGS sign-in is the only extra request value besides the package
        // name.
        CommonRequestInfo param = mAppInfo.getCommonHttpRequestInfo("", false, false);
        param.getParams().put("recall_session_id", recallSessionId);

        HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sPgsAutoLoginUrl)
                .addHead(param.getHeaders()).param("pkg", Ut.getPkgName(context)).param(param.getParams()).build();

        // Every failure here goes to onPgsLoginFail and a guest login. tryPgsAutoLoginWithFallback
        // instead falls back to the cached user.
        HttpHelper.createWithTimeout(3).executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                hideLoading();
                String result = response.getMessage();
                Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login result success, length: " + (result == null ? 0 : result.length()));
                if (Ut.isHtml(result)) {
                    onPgsLoginFail(BaseLanguageUtils.getValue("獲取數據錯誤，請檢查網路！"), "-1");
                    // 上报错误信息到埋点平台
                    ReportManager.getInstance().reportError(303041,
                            "pgs auto login return html");
                    return;
                }
                ResponseParser.parse(result, new ResponseParser.ParseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto_pgs success, use bound account to login");
                        // 使用 PGS 绑定的账号进行登录
                        parseLoginResult(15, data, null);
                    }

                    @Override
                    public void onFailed(String errorMsg, JSONObject data) {
                        String errorCode = ResponseParser.getErrorCode(data);
                        Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login failed: " + errorMsg + ", code: " + errorCode);
                        // 上报错误信息到埋点平台
                        ReportManager.getInstance().reportError(203039, errorMsg, httpInfo);
                        onPgsLoginFail(errorMsg, errorCode);
                    }

                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login exception: " + e.getMessage());
                        ReportManager.getInstance().reportError(303041, e.getMessage());
                        onPgsLoginFail(BaseLanguageUtils.getValue("網絡異常"), "-1");
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                hideLoading();
                Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login network error: " + e.getMessage());
                ReportManager.getInstance().reportError(203040, e.getMessage());
                onPgsLoginFail(BaseLanguageUtils.getValue("獲取數據錯誤，請檢查網路！"), "-1");
            }
        });
    }


    /** PGS 登录失败处理，回退到游客登录 */
    private void onPgsLoginFail(String errorMsg, String errorCode) {
        Ut.logBaseI("BaseLoginAdapterImpl", "PGS login failed, fallback to temp login. Error: " + errorMsg + ", Code: " + errorCode);
        FNSDKUtils.logFNCustomLogEvent(mContext, "sdk login", "pgs_login_fallback",
                "code=" + errorCode + ", msg=" + errorMsg);
        // Falls back to a guest login, whose own failure handling may show the login view.
        tempLogin(mContext);
    }


    /** 异步执行 PGS 绑定请求 */
    private void linkPGSAsync(Context context, String recallSessionId, final String cmdParam) {
        // Scheduled through BusinessExecutor with no delay instead of being called inline from the
        // login-check callback.
        BusinessExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                linkPGSRequest(context, recallSessionId, cmdParam);
            }
        }, 0L);
    }


    /** 请求绑定 PGS */
    private void linkPGSRequest(final Context context, String recallSessionId, final String cmdParam) {
        Ut.logBaseI("BaseLoginAdapterImpl", "LinkPGS binding request, sessionId: " + recallSessionId);
        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "link_pgs_request",
                "start link pgs binding");

        // This request is built with the second flag true, unlike the PGS login requests.
        CommonRequestInfo param = mAppInfo.getCommonHttpRequestInfo("", true, false);
        param.getParams().put("recall_session_id", recallSessionId);

        HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sLinkPgsUrl)
                .addHead(param.getHeaders()).param("pkg", Ut.getPkgName(context)).param(param.getParams()).build();

        // The link result is only logged and reported; no UI changes and no listener is called.
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                String result = response.getMessage();
                Ut.logBaseI("BaseLoginAdapterImpl", "LinkPGS binding result: " + result);
                ResponseParser.parse(result, new ResponseParser.ParseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        Ut.logBaseI("BaseLoginAdapterImpl", "LinkPGS binding success");
                        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "link_pgs_success",
                                "PGS binding successful");
                    }

                    @Override
                    public void onFailed(String errorMsg, JSONObject data) {
                        String errorCode = ResponseParser.getErrorCode(data);
                        Ut.logBaseI("BaseLoginAdapterImpl", "LinkPGS binding failed: " + errorMsg + ", code: " + errorCode);
                        // 上报错误信息到埋点平台
                        ReportManager.getInstance().reportError(203042, errorMsg, httpInfo);
                        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "link_pgs_failed",
                                "code=" + errorCode + ", msg=" + errorMsg);
                    }

                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseI("BaseLoginAdapterImpl", "LinkPGS binding exception: " + e.getMessage());
                        ReportManager.getInstance().reportError(303044, e.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                Ut.logBaseI("BaseLoginAdapterImpl", "LinkPGS binding network error: " + e.getMessage());
                ReportManager.getInstance().reportError(203043, e.getMessage());
            }
        });
    }


    /** 通过设备标识进行游客登录 */
    public void tempLogin(final Context context) {
        // 检查是否需要更新UID和设备ID
        if (!isValidDeviceId(mAppInfo.getDeviceId())) {
            // An empty or all-zero device id is refreshed first. The guest login starts only after
            // the refresh callback, whatever uid it returns.
            mAppInfo.getUidAndUpdateDeviceId(mContext, new AppInfo.UidCallback() {
                @Override
                public void onFinish(String uid) {
                    tempUserLogin(context);
                }
            });
        } else {
            tempUserLogin(context);
        }
    }


    /** 开始进行游客登录 */
    protected void tempUserLogin(final Context context) {
        ReportManager.getInstance().ydLoginEventLog(context, "event_logintemp_start", "");

        // Captcha is required only when enabled in the config and no guest login has yet succeeded
        // on this device. tempLoginCore sets that flag on success, so later guest logins skip it.
        if (ConfigManager.getInstance().isTempLoginCaptchaEnabled() && !mUserManager.hasTempLoginSucceeded(context)) {
            // 调用人机验证
            CaptchaCenter.getInstance().showHWCaptcha(context, "", "1", new CaptchaCenter.IHWCaptchaResultListener() {
                @Override
                public void onLoadErr(String s) {
                    Ut.logBaseI("onLoadErr:" + s);
                    ReportManager.getInstance().ydLoginEventLog(context, "event_logintemp_fail",
                            ReportManager.getKV("msg", "onLoadErr: " + s));
                    // A captcha that fails to load, or a failed verification, ends the guest
                    // attempt with a toast. A cancel (below) ends it without the toast.
                    onTempLoginFail(null, "-1");
                }

                @Override
                public void onVerifySuc(String type, String version, String verifyId, String verifyData, String sign,
                        String isServerVerifySDCode) {
                    Ut.logBaseI("onVerifySuc");
                    // The verification id and data are sent with the guest request as verify_id
                    // and verify_data.
                    tempLoginCore(context, verifyId, verifyData);
                }

                @Override
                public void onVerifyFail(String type, String s, String json) {
                    Ut.logBaseI("onVerifyFail:" + type + "json:" + json);
                    ReportManager.getInstance().ydLoginEventLog(context, "event_logintemp_fail",
                            ReportManager.getKV("msg", "onVerifyFail: " + type + "json:" + json));
                    onTempLoginFail(null, "-1");
                }

                @Override
                public void onVerifyCancel(String s) {
                    Ut.logBaseI("onVerifyCancel:" + s);
                    ReportManager.getInstance().ydLoginEventLog(context, "event_logintemp_fail",
                            ReportManager.getKV("msg", "onVerifyCancel: " + s));
                    onTempLoginFail(null, "-1", false);
                }

                @Override
                public void onNoVerify(String s) {
                    Ut.logBaseI("onNoVerify");
                    // The captcha service decided no check was needed, so the login proceeds
                    // without verification values.
                    tempLoginCore(context, "", "");
                }
            });
        } else {
            tempLoginCore(context, "", "");
        }
    }


    private void tempLoginCore(final Context context, String verifyId, String verifyData) {
        // 当前账号类型，登录或者切换的优化日志埋点
        if (sCurrentLoginType == 0) {
            FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_login_request",
                    "start temp user login");
        } else {
            FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_switch_request",
                    "start temp user login");
        }

        // The overlay is hidden in every outcome: directly on success or an HTML body, and through
        // onTempLoginFail on network failure.
        showLoading(context, BaseLanguageUtils.getValue("遊客登入..."));

        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_logintemp_start", "");

        CommonRequestInfo param = mAppInfo.getCommonHttpRequestInfo("", false, false);

        // 构建请求参数
        HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sTempLoginUrl)
                .addHead(param.getHeaders()).param(param.getParams()).build();

        if (!Ut.isStringEmpty(verifyId)) {
            httpInfo.getParam().add("verify_id", verifyId);
        }
        if (!Ut.isStringEmpty(verifyData)) {
            httpInfo.getParam().add("verify_data", verifyData);
        }

        HttpHelper.createWithTimeout(3).executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                hideLoading();
                String result = response.getMessage();
                Ut.logBaseI("BaseLoginAdapterImpl", "result success, length: " + (result == null ? 0 : result.length()));
                if (Ut.isHtml(result)) {
                    ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_logintemp_fail",
                            ReportManager.getKV("msg", "result is html"));
                    onTempLoginFail(BaseLanguageUtils.getValue("獲取數據錯誤，請檢查網路！"), "-1");
                    ReportManager.getInstance().reportError(303005, "temp login return html");
                    return;
                }
                ResponseParser.parse(result, new ResponseParser.ParseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(final JSONObject data) {
                        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_logintemp_succ", "");
                        // 登录成功
                        if (mUserManager != null) {
                            // Recording the success lets the next guest login skip the captcha.
                            mUserManager.setTempLoginSucceeded(context, true);
                        }

                        // 解析登录结果
                        parseLoginResult(2, data, null);
                    }

                    @Override
                    public void onFailed(String msg, JSONObject data) {
                        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_logintemp_fail",
                                ReportManager.getKV("msg", msg));
                        String code = ResponseParser.getErrorCode(data);
                        // 206 时弹窗让玩家选择是否继续登录
                        if ("206".equalsIgnoreCase(code)) {
                            final String oauthToken = Ut.getJsonString(data, "oauth_token", "");
                            AccountBindHelper.handleAccountExists(mContext, msg, oauthToken, new AccountBindHelper.BindAccountListener() {
                                @Override
                                public void onContinueLogin() {
                                }

                                @Override
                                public void onCancelLogin() {
                                    onTempLoginFail(BaseLanguageUtils.getValue("登錄取消"), "-1");
                                }
                            });
                        } else if (code.startsWith("20") && code.length() == 4) {
                            if (mIsSilentLogin && !WelvarenLocalConfig.sShowBoundTempAccountAutoLoginFailedToast) {
                                onTempLoginFail(msg, code, false);
                            } else {
                                onTempLoginFail(msg, code, true);
                            }
                            // Cleared after a bound-account failure, so later silent checks in
                            // this login show UI instead.
                            mIsSilentLogin = false;
                        } else if ("3001".equals(code) || "3002".equals(code)) {
                            // 弹出补充账号框
                            if (mDialog == null || !mDialog.isShowing()) {
                                show();
                                showLoginView();
                            }
                            showReplenishDialog(context, msg);
                        } else {
                            // 上报错误信息到埋点平台
                            ReportManager.getInstance().reportError(103004, msg, httpInfo);
                            onTempLoginFail(msg, code);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_logintemp_fail",
                                ReportManager.getKV("msg", "onException: " + e.getMessage()));
                        onTempLoginFail(BaseLanguageUtils.getValue("遊客登入失敗"), "-1");
                        // 上报错误信息到埋点平台
                        ReportManager.getInstance().reportError(103004, e.getMessage(),
                                httpInfo);
                    }
                });
                // Resets the user-list caches so the next list request reloads from mUserManager.
                setHasEmailUserList(false);
                setHasAllUserList(false);
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_logintemp_fail",
                        ReportManager.getKV("msg", "onFailure: " + e.getMessage()));
                onTempLoginFail(BaseLanguageUtils.getValue("獲取數據錯誤，請檢查網路！"), "-1");
                // 上报错误信息到埋点平台
                ReportManager.getInstance().reportError(303005, e.getHttpStatus(),
                        e.getMessage(), httpInfo);
            }
        });
    }


    /** 自动登录完成后，按条件显示游客欢迎回来界面或直接回调玩家 */
    protected void handleAutoLogin(UserInfo info, Bundle callback) {
        // 判断是否需要显示欢迎回来弹窗
        if (info.isTempAccount() && WelvarenLocalConfig.sAutoShowTempWelBackView
                && mCallType == CALL_LOGIN && isTempLoginOver24Hours(mContext)) {
            mIsSilentLogin = false;
            // 显示游客欢迎返回界面
            showTempWelBackView();
        } else {
            if (mWelvarenDialogListener != null) {
                mWelvarenDialogListener.onComplete(callback);
            }
            dismiss();
        }
        // Cleared on both paths so the next non-auto login is not treated as an auto login.
        mIsAutoLogin = false;
    }


    /** 游客登录失败相关回调 */
    protected void onTempLoginFail(String msg, String code) {
        // Convenience overload that always shows the toast.
        onTempLoginFail(msg, code, true);
    }


    /** 游客登录失败处理，showToast 为 true 时提示错误信息 */
    protected void onTempLoginFail(String msg, String code, boolean showToast) {
        ReportManager.getInstance().ydLoginEventLog(mContext, "event_logintemp_fail",
                ReportManager.getEventValue(ReportManager.getKV("code", code), ReportManager.getKV("msg", msg)));
        hideLoading();

        // An empty message gets a default text, so the toast and report never carry an empty
        // message.
        if (Ut.isStringEmpty(msg)) {
            msg = BaseLanguageUtils.getValue("遊客登入失敗，請用註冊或者用正式帳號登錄！");
        }

        // showToast only controls whether the toast is shown; the dialog is
        // handled below either way.
        if (showToast) {
            Ut.toastCenterRoundRectMsg(mContext, msg);
        }

        // Without a dialog (before init or after release) only the report, overlay and toast
        // happen.
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                show();
                showLoginView();
            }
            // The code decides which provider login starts. Codes such as "-1" match none of
            // 2003–2008 and start nothing.
            if (WelvarenLocalConfig.sLoginThirdAccountAfterAutoFailed) {
                loginWithThirdAccountAfterAutoFailure(code);
            }
        }
    }


    /** 创建账号登录请求参数 */
    protected HttpInfo createAccountLoginParams(String userName, String pwd) {
        // Both credentials are passed through CredentialEncoder before they are sent; "_a" selects
        // the login action.
        CommonRequestInfo param = mAppInfo.getCommonHttpRequestInfo("", false, false);
        return new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sAccountLoginUrl)
                .redirectUrlParam("redirect_uri", SiteConfig.sRedireceSite).addHead(param.getHeaders())
                .param(param.getParams()).param("_a", "login")
                .param("user_name", CredentialEncoder.encode(userName))
                .param("user_pwd", CredentialEncoder.encode(pwd)).build();
    }


	protected HttpInfo createAccountRegisterParams(int type, String user_name, String user_pwd,
												   String confirm_user_pwd, String verify_code, String tmp_user_name)
	{
		CommonRequestInfo params = mAppInfo.getCommonHttpRequestInfo("", false, false);

		// Unlike account login, this request sets useBgp; "_a" selects the registration action.
		HttpInfo info = new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.POST)
				.url(NetUrls.sAccountRegisterUrl)
				.useBgp(true)
				.redirectUrlParam("redirect_uri", SiteConfig.sRedireceSite)
				.addHead(params.getHeaders())
				.param(params.getParams())
				.param("_a", "reg")
				.param("user_name", CredentialEncoder.encode(user_name))
				.param("user_pwd", CredentialEncoder.encode(user_pwd))
				.param("confirm_user_pwd", CredentialEncoder.encode(confirm_user_pwd))
				.param("verify_code", verify_code)
				.build();
		// Only register-and-bind (type 6) sends tmp_user_name, which links the guest account to
		// the new one.
		if (type == 6)
		{
			info.getParam().put("tmp_user_name", tmp_user_name);
			return info;
		} else
		{
			return info;
		}
	}


	private void initDialog(final Context context)
	{
		// The back-key listener set here is what enforces the loading, switch and double-press
		// rules for the whole login UI.
		mDialog = DialogFactory.createDialog(context);
		mDialog.setOnKeyListener(onKeyListener);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		// The dismiss listener clears the screens and re-applies immersive full-screen flags to
		// the Activity window. The context captured at first init is used.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				clearViews();
				((Activity) context).getWindow().getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
								// bar
								| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			}

		});
		Window window = mDialog.getWindow();
		// Disables window animations, so the slides in switchViewAnim are the only transitions.
		window.setWindowAnimations(0);
	}


	//	初始化view
	private void initViews(final Context context)
	{
		// Each time the background layout gains focus it forces the dialog window back to
		// match-parent size.
		mLayoutBackGround = new FrameLayout(context)
		{
			@Override
			public void onWindowFocusChanged(boolean hasFocus)
			{
				super.onWindowFocusChanged(hasFocus);
				if (hasFocus && mDialog != null)
				{
					//focus 生变调整全屏
					WindowManager.LayoutParams params = mDialog.getWindow()
								  .getAttributes();
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;
					mDialog.getWindow().setAttributes(params);
				}
			}
		};
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Fully transparent, so only the screens themselves are visible over the game.
		mLayoutBackGround.setBackgroundColor(0x00000000);
		mLayoutBackGround.setLayoutParams(params);

		mLayoutPop = new FrameLayout(context);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutPop.setLayoutParams(params2);

		mLayoutDialog = new FrameLayout(context);
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutDialog.setLayoutParams(params3);

		// mLayoutDialog is added before mLayoutPop, so the loading overlay draws above the
		// screens.
		mLayoutBackGround.addView(mLayoutDialog);
		mLayoutBackGround.addView(mLayoutPop);

		mViewLoading = new com.welvaren.base.plugin.base.login.ui.LoadingView(context);
		updateViewLoadingDrawable();

		mLayoutPop.addView(mViewLoading.getView());

		mLayoutDialog.removeAllViews();
		// The overlay starts hidden; showLoading and hideLoading toggle only its visibility.
		mLayoutPop.setVisibility(View.GONE);
		mDialog.setContentView(mLayoutBackGround);
	}


	// 留给子类覆盖
	protected void updateViewLoadingDrawable()
	{
	}


	private void showAutoLoginView(Context context, String username, String tip)
	{
		// The switch button is wired once. It sets hasCancelAuto through hideAuto before opening
		// the switch screen, so a late auto-login response is ignored.
		if (mViewAutoLogin == null)
		{
			mViewAutoLogin = new com.welvaren.base.plugin.base.login.ui.AutoLoginView(context);
			mViewAutoLogin.switchButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hideAuto();
					showSwitchLogin();
				}
			});
		}
		// autoLogin always passes an empty username, so showTip with the account name is the
		// branch it takes.
		if (Ut.isStringEmpty(username))
		{
			mViewAutoLogin.showTip(tip);
		} else
		{
			mViewAutoLogin.showUser(username, tip);
		}
		if (mLayoutDialog != null)
		{
			// Replaces every child of the screen container directly, without updating mCurView or
			// the back stack.
			mLayoutDialog.removeAllViews();
			mLayoutDialog.addView(mViewAutoLogin.getView());
		}
		// Cleared after the card is shown so the response of this attempt is processed.
		hasCancelAuto = false;
	}


	private void hideAuto()
	{
		// Set first so a response that races with the user's switch tap returns early in
		// autoLogin.
		hasCancelAuto = true;
		if (mViewAutoLogin != null)
		{
			mViewAutoLogin.hide();
		}
		if (mLayoutDialog != null)
		{
			mLayoutDialog.removeAllViews();
		}
	}


	public boolean showBack()
	{
		// Slides the current screen out to the right and its recorded origin in from the left. It
		// returns false once there is no origin, so the caller can close the flow instead.
		ViewBase theLastView = mCurView == null ? null : mCurView
										   .getFrom();
		switchViewAnim(mCurView == null ? null : mCurView.getView(),
				theLastView == null ? null : theLastView.getView(), true, true);

		mCurView = theLastView;
		return mCurView != null;
	}


	public void showLoading(final Context context, final String message)
	{
		// UI changes are posted through BusinessExecutor to the main thread, so network callbacks
		// can call this directly.
		BusinessExecutor.runOnMainThread(context, new Runnable()
		{
			@Override
			public void run()
			{
				if (mViewLoading != null)
				{
					mViewLoading.setMessage(message);
				}
				if (mLayoutPop != null)
				{
					mLayoutPop.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	protected void hideLoading()
	{
		// Uses mContext, so it follows the latest context given to init.
		BusinessExecutor.runOnMainThread(mContext, new Runnable()
		{
			@Override
			public void run()
			{
				if (mLayoutPop != null)
				{
					mLayoutPop.setVisibility(View.GONE);
				}
				if (mViewLoading != null)
				{
					mViewLoading.hide();
				}
			}
		});
	}


	protected boolean isShowingLoading()
	{
		// Before initViews there is no overlay, so nothing counts as loading.
		if (mLayoutPop == null)
		{
			return false;
		}
		return mLayoutPop.getVisibility() == View.VISIBLE;
	}


	protected void clearViews()
	{
		if (mLayoutDialog != null)
		{
			mLayoutDialog.removeAllViews();
		}

		// A new dialog session needs the double back press again.
		mLastClickBackTime = 0;
	}


	protected void show()
	{
		// The isShowing check avoids calling show on an already visible dialog.
		if (mDialog != null && !mDialog.isShowing())
		{
			mDialog.show();
		}
	}


	public void dismiss()
	{
		// Screens are removed before the dialog closes; the dismiss listener then clears again and
		// restores immersive mode.
		hideAllDialog();

		if (mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
	}


	public int getCallType()
	{
		return mCallType;
	}


	public void setHasEmailUserList(boolean hasEmail)
	{
		mHasGetEmailUserList = hasEmail;
	}


	public void setHasAllUserList(boolean hasAll)
	{
		mHasGetAllUserList = hasAll;
	}


	/**
	 * 获取email 登录的用户信息
	 */
	public ArrayList<UserInfo> getEmailUserList()
	{
		try
		{
			// Reloads when either cache flag is false. For example, after getAllUserList has set
			// its flag, the email list still reloads once until its own flag is set. Any exception
			// returns null, and without a user manager the previous list is returned.
			if (!mHasGetEmailUserList || !mHasGetAllUserList)
			{
				if (mUserManager != null)
				{
					mEmailUserList = mUserManager.getEmailUsers();
					mHasGetEmailUserList = true;
				}
			}
		} catch (Exception ex)
		{
			return null;
		}
		return mEmailUserList;
	}


	/**
	 * 获取全部用户信息
	 */
	public ArrayList<UserInfo> getAllUserList()
	{

		// In examine mode for the Vietnam region only email accounts are offered.
		if (WelvarenLocalConfig.sIsOpenExamineMode && Region.isVietnamArea())
		{
			return getEmailUserList();
		}
		try
		{
			// Uses the same reload condition as getEmailUserList but stores the full list.
			if (!mHasGetEmailUserList || !mHasGetAllUserList)
			{
				if (mUserManager != null)
				{
					mAllUserList = mUserManager.getAllUsers();
					mHasGetAllUserList = true;
				}
			}
		} catch (Exception ex)
		{
			return null;
		}
		return mAllUserList;
	}


	public void showForgotPwdView()
	{
		if (mViewforgotPwd == null)
		{
			mViewforgotPwd = new ViewForgetPwd(mContext);
			mForgetPwdPresenter = new ForgetPwdPresenter(mContext, mViewforgotPwd);
			mViewforgotPwd.setOnViewListener(mViewListener);
		}
		// Mode 7 is the initial forgot-password screen; sendEmail moves it to mode 8 after a
		// successful send.
		mViewforgotPwd.setType(7);
		showNextViewAnim(mViewforgotPwd.getViewForgetPwd());
	}


 	public void changePassword(String username, String userpwd, String confirm_userpwd, String verifycode, final SsjjHaiWaiListener listener)
	{
		// Uses the one-argument request-info form and useBgp; credentials are encoded like the
		// register request.
		CommonRequestInfo params = AppInfo.getInstance().getCommonHttpRequestInfo("");

		HttpInfo info = new HttpInfo.Builder()
								.method(HttpInfo.HttpMethod.POST)
								.url(NetUrls.sChangePasswordUrl)
								.useBgp(true)
								.addHead(params.getHeaders())
								.param(params.getParams())
								.param("user_name", CredentialEncoder.encode(username))
								.param("user_pwd", CredentialEncoder.encode(userpwd))
								.param("confirm_user_pwd", CredentialEncoder.encode(confirm_userpwd))
								.param("verify_code", verifycode)
								.build();
			HttpHelper.createDefault().executeAsync(info, new HttpCallback()
			{
				@Override
				public void onSuccess(HttpResponse response)
				{
					// Without a listener the response is not parsed at all.
					if (listener != null)
					{
						String httpMsg = response.getMessage();
						ResponseParser.parse(httpMsg, new ResponseParser.ParseCallback<String>()
						{
							@Override
							public void onSuccess(String data)
							{
								listener.onCallback(0, "password change successful", null);
							}

							@Override
							public void onFailed(String errMsg, JSONObject reMsg)
							{
								Ut.logBaseE("BaseLoginAdapterImpl", "password change failed, errMsg = " + errMsg);
								listener.onCallback(1, errMsg, null);
							}

							@Override
							public void onException(Exception ex)
							{
								Ut.logBaseE("BaseLoginAdapterImpl", "password change exception, errMsg = " + ex.getMessage());
								listener.onCallback(1, "password change failed:" + ex.getMessage(), null);
							}
						});

					}
				}

				@Override
				public void onFailure(ErrorCodeException exception)
				{
					if (listener != null)
					{
						listener.onCallback(1, "password change request exception:" + exception.getMessage(), null);
					}
				}
			});
	}


	private void hideAllDialog()
	{
		// Removes the screens only; mCurView is kept.
		if (mLayoutDialog != null)
		{
			mLayoutDialog.removeAllViews();
		}
	}


	private void onFailAutoLogin(Context context, UserInfo userInfo, boolean showLoginView, String msg)
	{
		// 发送统计事件
		Ut.logBaseE("BaseLoginAdapterImpl", "userInfo:" + userInfo.toString() + ",needShowAutoDialog:" + showLoginView + ",error msg" + msg);
		ReportManager.getInstance().ydLoginEventLog(context, "event_loginauto_fail",
				ReportManager.getKV("msg", msg));
		// The message may be empty, for example after a cancelled 206 bind dialog.
		Ut.toastCenterRoundRectMsg(context, msg);

		// The login view is opened only when asked for and a dialog exists. Input is cleared only
		// for ordinary accounts.
		if (showLoginView && mDialog != null)
		{ // 显示登录界面
			show();
			showLoginView();
			if (!userInfo.isTempAccount() && !userInfo.isThirdAccount() && mViewLogin != null)
			{
				mViewLogin.clearInput();
			}
		}
		// For third-party accounts this starts the matching provider login again; other usernames
		// match no marker and nothing starts.
		loginByThirdParty(userInfo);
	}


	/**
	 * 解析登录返回结果
	 */
	public void parseLoginResult(final int action, JSONObject jsonObj, Bundle extra)
	{
		// Login is reopened only when both inputs are null. A null jsonObj with a non-null extra
		// (a web login's redirect values) is parsed from those values.
		if (jsonObj == null && extra == null)
		{
			showLoginView();
			return;
		}
		if (jsonObj == null)
		{
			// The extras from a web login are copied into a JSON object as strings, so a null
			// value becomes the text "null" before UserInfo.parse.
			jsonObj = new JSONObject();
			for (String key : extra.keySet())
			{
				try
				{
					jsonObj.put(key, String.valueOf(extra.get(key)));
				}
				catch (org.json.JSONException e)
				{
					Ut.logBaseException(e);
				}
			}
		}
		// Any successful parse clears the deleted-account state so later logins may auto-login
		// again.
		mIsDeleteAccount = false;
		final UserInfo userInfo = UserInfo.parse(jsonObj);
		// The login completes (or is deferred) before LoginLimitChecker answers, so the limit
		// result does not change the listener outcome here.
		afterLogin(mContext, action, userInfo);

		LoginLimitChecker.LoginCheckListener loginCheckListener = new LoginLimitChecker.LoginCheckListener()
		{
			@Override
			public void onLimit(LoginLimitChecker.LoginLimitInfo info, String currentDeviceId)
			{
				Ut.logBaseI("登录封禁");
			}

			@Override
			public void onNormal()
			{
				Ut.logBaseI("登录正常");
				// LinkPGS: trigger account binding after successful login
				if (WelvarenLocalConfig.sUsePGSLogin
						&& !Ut.isStringEmpty(mPgsRecallSessionId)
						&& !Ut.isStringEmpty(userInfo.access_token)
						&& action != 15)
				{
					Ut.logBaseI("BaseLoginAdapterImpl", "Login success (action=" + action + "), trigger LinkPGS binding asynchronously");
					linkPGSAsync(mContext, mPgsRecallSessionId, userInfo.access_token);
				}
			}

			@Override
			public void onWarm()
			{
				Ut.logBaseI("登录警告");
			}
		};

		// The limit check runs for the logged-in suid in the login scene; the limit and warning
		// branches above only log.
		LoginLimitChecker.check(mContext, userInfo.suid, LoginLimitChecker.Scene.LOGIN, loginCheckListener);

	}


	/**
	 * 读取是否登录过游戏
	 */
	protected boolean isLoginEver(Context context)
	{
		// Same file and key literals as PREFER_FILE and PREFER_KEY_EVER_LOGIN; the default false
		// means a fresh install counts as never logged in.
		SharedPreferences sp = context.getSharedPreferences("user_stat", Context.MODE_PRIVATE);
		boolean isEverLogin = sp.getBoolean("login_ever", false);
		return isEverLogin;
	}


	protected void saveLoginEver(Context context, boolean isEverLogin)
	{
		SharedPreferences sp = context.getSharedPreferences("user_stat", Context.MODE_PRIVATE);
		// apply writes asynchronously; a read right after it in the same process sees the new
		// value from the in-memory preferences.
		sp.edit().putBoolean("login_ever", isEverLogin).apply();
	}


	private Bundle getBundleForDeveloper(UserInfo info)
	{
		// Several values are sent under two key spellings (is_new_game_user and isNewGameUser,
		// server_last_login and serverLastLogin) so either naming works for the game.
		Bundle bundle = new Bundle();

		bundle.putString("suid", info.suid);
		bundle.putString("username", info.username);
		bundle.putString("timestamp", info.timestamp);
		bundle.putString("suidSignStr", info.suidSignStr);
		bundle.putString("signStr", info.signStr);
		bundle.putString("targetServerId", info.targetServerId);
		bundle.putString("isNewTempUser", info.isNewTempUser);
		bundle.putString("is_new_game_user", info.is_new_game_user);
		bundle.putString("isNewGameUser", info.is_new_game_user);
		bundle.putString("autoStr", info.autoStr);
		bundle.putString("access_token", info.access_token);
		bundle.putString("mail_status", info.mail_status);
		bundle.putString("is_tmp_account",  info.is_tmp_account);
		bundle.putString("rns_status",  info.rns_status);

		ServerLoginRecord serverLogin = AccountCache.findServerLoginRecord(AccountCache.getInstance(), info.suid, mAppInfo.getClientId());
		// Looks up the server-login record for this suid and client id; "0" is sent when none
		// exists.
		String serverLastlogin = (serverLogin != null) ? serverLogin.lastLogin : "0";
		bundle.putString("server_last_login", serverLastlogin);
		bundle.putString("serverLastLogin", serverLastlogin);

		return bundle;
	}


	protected boolean hasAddView(View v)
	{
		if (mLayoutDialog != null)
		{
			// Compares by identity, so addViewToDialog never adds the same View twice.
			for (int i = 0; i < mLayoutDialog.getChildCount(); i++)
			{
				if (v == mLayoutDialog.getChildAt(i))
				{
					return true;
				}
			}
		}
		return false;
	}


	protected void requestFocus(ViewBase v)
	{
		if (v == null)
		{
			return;
		}
		if (mLayoutDialog == null)
		{
			return;
		}
		// Despite its name this only clears mIsAniming 100 ms later. The Thread is used as a
		// Runnable posted to the view, so run executes on the UI thread and no thread is started.
		Thread delay = new Thread()
		{
			public void run()
			{
				mIsAniming = false;
			}
		};
		mLayoutDialog.postDelayed(delay, 100);
	}


	protected void switchViewAnim(View addView, View removeView, boolean isBack)
	{
		// Always animates; showNextViewAnim uses this forward (isBack false) form.
		switchViewAnim(addView, removeView, isBack, true);
	}


	protected void showNextViewAnim(ViewBase next)
	{
		// Requests made during a running slide are ignored, not queued.
		if (mIsAniming)
		{
			return;
		}
		View x = mCurView == null ? null : mCurView.getView();
		View y = next == null ? null : next.getView();
		switchViewAnim(x, y, false);
		if (next != null)
		{
			// Recording the previous screen as the origin is what lets showBack return to it.
			// Example: from the login view to forgot-password, the forgot-password view's origin
			// is the login view.
			next.setFrom(mCurView);
		}
		mCurView = next;
	}


	/**
	 * 按用户名清除本地保存的用户数据
	 *
	 * @param name
	 */
	private void logoutByName(String name)
	{
		// Null or blank names are ignored. A match in the primary or secondary slot is compared
		// case-insensitively and cleared before the user is removed.
		if (name == null || name.trim().length() == 0)
		{
			return;
		}
		if (mUserManager != null)
		{
			UserInfo pData = mUserManager.getUser(com.welvaren.base.plugin.base.login.user.UserManager.TYPE_PRIMARY);
			if (pData != null)
			{
				if (name.equalsIgnoreCase(pData.username))
				{
					mUserManager.saveUser((UserInfo) null, com.welvaren.base.plugin.base.login.user.UserManager.TYPE_PRIMARY);
				}
			}

			UserInfo sData = mUserManager.getUser(com.welvaren.base.plugin.base.login.user.UserManager.TYPE_SECONDARY);
			if (sData != null)
			{
				if (name.equalsIgnoreCase(sData.username))
				{
					mUserManager.saveUser((UserInfo) null, com.welvaren.base.plugin.base.login.user.UserManager.TYPE_SECONDARY);
				}
			}

			mUserManager.removeUser(name);
		}
	}


	/**
	 * 登录失败，需要用户引导找回密码
	 */
	protected void showDialogFindPsw(String msg, String dialogMsg)
	{
		// Password-recovery prompt; the second button carries the given text and no listener, and
		// the dialog cannot be cancelled with back.
		Dialog tDialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) mContext, "", msg,
				BaseLanguageUtils.getValue("找回密碼"), new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// 跳转找回密码界面
						showForgotPwdView();
					}
				}, dialogMsg, null);

		tDialog.setCancelable(false);
		tDialog.show();
	}


	private boolean isValidDeviceId(String deviceId)
	{
		// Rejects empty ids and ids made only of zeros. Examples: "0000" is rejected, "0012" and
		// "abc" are accepted.
		if (TextUtils.isEmpty(deviceId))
		{
			return false;
		}
		if (TextUtils.isDigitsOnly(deviceId))
		{
			char[] data = deviceId.toCharArray();
			int index = 0;
			while (index < data.length && data[index] == '0')
			{
				index++;
			}
			if (index == data.length)
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Callers pass the server error code as the argument. Each code in 2003–2008 starts the
	 * matching provider login, and any other value does nothing.
	 */
	private void loginWithThirdAccountAfterAutoFailure(String username)
	{
		//根据不同的账号类型调起第三方登录
		if ("2003".equalsIgnoreCase(username))
		{
			// The static type is reset so a bind value of 5 left from earlier does not turn this
			// into a bind request.
			sFBLoginType = 10;
			FacebookEntry.getInstance().logout();
			fbClientLogin((Activity) mContext);
		} else if ("2004".equalsIgnoreCase(username))
		{
			sGLoginType = 9;
			GoogleEntry.getInstance().logout();
			googleClientLogin((Activity) mContext);
		} else if ("2007".equalsIgnoreCase(username))
		{
			showIosLoginView(mContext, 12);
		} else if ("2006".equalsIgnoreCase(username))
		{
			showTwitterLoginView(mContext, 13);
		} else if ("2005".equalsIgnoreCase(username))
		{
			sVKLoginType = 11;
			VkEntry.getInstance().logout();
			vkClientLogin((Activity) mContext);
		} else if ("2008".equalsIgnoreCase(username))
		{
			sHuaWeiLoginType = 14;
			huaWeiClientLogin((Activity) mContext);
		}
	}

	
	public boolean isSilentLogin() {
		// False after a switch, a bound-account failure or the first-guest welcome-back step;
		// priDoLogin sets it again.
		return mIsSilentLogin;
	}


	public UserInfo getUserInfo() {
		// A new empty UserInfo is returned when nobody is logged in, so changes made to it are not
		// kept.
		return mUserInfo == null ? new UserInfo() : mUserInfo;
	}


	/** The account is logged out: no user until the next login. */
	public void clearUserInfo() {
		// isLogin turns false until the next successful login sets the field.
		mUserInfo = null;
	}

	public boolean isLogin() {
		// Needs both a stored user and that user's own isAvailable check.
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
		// A missing old or new view, or the same view twice, is simply added and made visible
		// without animation.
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
		// Offsets are fractions of each view's own width on the X axis only. Forward: the old view
		// moves 0→-1 (out left) and the new one 1→0 (in from right). Back swaps the signs, so the
		// old view exits right and the new one enters from the left.
		int from_to[]={0,-1,1,0};
		if(direction){
			from_to=new int[]{0,1,-1,0};
		}
		TranslateAnimation oAnim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, from_to[0], Animation.RELATIVE_TO_SELF, from_to[1], Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		TranslateAnimation nAnim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, from_to[2], Animation.RELATIVE_TO_SELF, from_to[3], Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		// Both views slide for 250 ms at a linear rate.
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
				// After the old view finishes, it is hidden on the UI thread. The new view's tag
				// is passed to requestFocus, which clears mIsAniming 100 ms later.
				if(mLayoutDialog != null){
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
		// The old view is added before the new one; a view already in the container keeps its
		// place because hasAddView skips it.
		addViewToDialog(nView);
		
		//移除原先view动画
		oView.clearAnimation();
		nView.clearAnimation();
		
		if(isAnim){
			oView.startAnimation(oAnim);
			nView.startAnimation(nAnim);
		}else{
			// Without animation the flag clears immediately and the old view is hidden by the
			// visibility line below.
			mIsAniming = false;
		}
		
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
				// Facebook callback codes: 0 success, 1 failure (the message is toasted), anything
				// else cancel. A success without a token is only reported.
				LoadingDialogUtil.dismiss(activity);
				if (code == 0) {
					if (result != null) {
						String token = result.getParam("facebookLoginToken");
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
		// Skips the request while the loading overlay is visible, which prevents a second submit
		// of the same login.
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
				.addHead(info.getHeaders())
				.param(info.getParams())
				.param("fb_access_token", token)
				.build();
		// Type 5 turns the login into a guest bind: the guest's name, its token as an "OAuth "
		// header and bind_tmp_user=yes are added.
		if (sFBLoginType == 5) {
			http.getParam().put("tmp_user_name", getUserInfo().username);
			http.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
			http.getParam().put("bind_tmp_user", "yes");
		}
		mLoginTag=new LoginTag();
		mLoginTag.loginType=sFBLoginType;
		// The handler captures the type now, and the tag's type later selects the parseLoginResult
		// action.
		HttpHelper.createWithTimeout(5).executeAsync(http, new DefaultLoginResultHandler(sFBLoginType,http));
	}


	public void showIosLoginView(Context context,int loginType) {
		showIosLoginView(context,loginType,new SsjjHaiWaiListener() {
			@Override
			public void onCallback(int code, String errorMsg, SsjjHaiWaiParams params) {
				// Only a success result starts iosLogin; any other code does nothing here.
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
		// The given type is stored, so iosLogin and the report lookups later compare against this
		// value.
		sIosLoginType=loginType;
		String clientId = WelvarenLocalConfig.sIosClientId;
		// Without a configured client id the login stops after a report and a toast.
		if(Ut.isStringEmpty(clientId)){
			ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_apple_fail", ReportManager.getKV("msg", "iOS clientId is empty"));
			Ut.showLogToast(context, "iOS 登录失败，联系晨光技术，配置iOS clientId");
			return;
		}
		String redirectUrl=NetUrls.sIosLoginUrl;
		// A random 16-character state value is sent with the authorization request.
		String state= Ut.getRandomCharAndNum(16);
		Map<String,String> params=new HashMap<String,String>();
		params.put("client_id",clientId);
		params.put("redirect_uri",redirectUrl);
		params.put("response_type","code id_token");
		params.put("response_mode","fragment");
		params.put("state",state);
		String urlOrg="https://appleid.apple.com/auth/authorize?"+ BrowserUtils.buildQueryString(params);
		// The full authorization URL goes through BgpManager.transformBgpUrl before it is loaded
		// in the web dialog.
		String urlFinal= BgpManager.transformBgpUrl(urlOrg);
		Ut.logBaseI("AppleLogin","iOS request Url:"+urlFinal);

		// The web dialog's result is handled by IosLoginWelvarenDialogListenerImpl, which reads
		// id_token and code and passes them to the listener.
		PayWebDialog dialog = new PayWebDialog(mContext, urlFinal, new IosLoginWelvarenDialogListenerImpl(listener));
		dialog.showWithListener(BaseLanguageUtils.getValue("Apple登錄"), new PayWebDialog.OnCloseListener() {
			@Override
			public void onClose() {
				ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_apple_cancel", "");
			}
		});
	}


	protected void iosLogin(String idToken,String code){
		Ut.logBaseI("AppleLogin", "ios login token received:"+!Ut.isStringEmpty(idToken)+"\ncode received:"+!Ut.isStringEmpty(code));
		showLoading(mContext,
				BaseLanguageUtils.getValue("登入中..."));

		CommonRequestInfo info=mAppInfo.getCommonHttpRequestInfo("", false, false);
		HttpInfo http=new HttpInfo.Builder()
				.method(HttpInfo.HttpMethod.POST)
				.url(NetUrls.sIosLoginUrl)
				.useBgp(true)
				.addHead(info.getHeaders())
				.param(info.getParams())
				.param("identityToken", idToken)
				.param("authorizationCode", code)
				.build();
		// Unlike the other providers, Apple always sends bind_tmp_user, as yes for type 5 and no
		// otherwise, and it never sends tmp_user_name.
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
					// On a failed config fetch, the loading dialog is closed and a toast shown;
					// the login listener is not called.
					Ut.logBaseE("GoogleClientLogin", "game_ct_conf fetch failed, cannot proceed login");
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
		// The same duplicate-submit guard as fbLogin, based on the overlay's visibility.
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
				.addHead(info.getHeaders())
				.param(info.getParams())
				.param("id_token", token)
				.build();
		// Type 5 binds the guest account, as in fbLogin.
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
		// VK login first asks the server for PKCE values; the VK result later arrives through
		// onActivityResult.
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
				.addHead(info.getHeaders())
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
						JSONObject dataJson= Ut.newJsonObject(data);
						// The local variable named code_verifier holds the server's code_challenge
						// value, which is passed to VkEntry.login with the method.
						String code_verifier = Ut.getJsonString(dataJson,"code_challenge","");
						String code_challenge_method = Ut.getJsonString(dataJson,"code_challenge_method","");
						VkEntry.getInstance().login((Activity) mContext,code_verifier,code_challenge_method);
					}

					@Override
					public void onFailed(String message, JSONObject data) {
						ReportManager.getInstance().ydLoginEventLog(mContext, "api_thirdlogin_vklogininit_fail", ReportManager.getKV("msg", message));
						ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_vk_fail", ReportManager.getKV("msg", message));
						// The loading dialog opened in vkLoginBegin is closed on every failure
						// path. On success it stays until onActivityResult dismisses it.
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
		if (mViewLoading != null && mViewLoading.layoutAll.getVisibility() == View.VISIBLE) {
			return;
		}
		// The redirect scheme comes from activity meta-data, with the named default, and builds
		// the redirect_uri.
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
				.addHead(info.getHeaders())
				.param(info.getParams())
				.param("authorization_code", code)
				.param("code_challenge", code_verifier)
				.param("state", state)
				// state 随后再以空字符串设置一次
				.param("state", "")
				.param("vk_device_id", deviceId)
				.build();
		// Type 5 binds the guest account, as with the other providers.
		if (sVKLoginType == 5) {
			http.getParam().put("tmp_user_name", getUserInfo().username);
			http.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
			http.getParam().put("bind_tmp_user", "yes");
		}

		mLoginTag=new LoginTag();
		mLoginTag.loginType=sVKLoginType;
		HttpHelper.createWithTimeout(5).executeAsync(http, new DefaultLoginResultHandler(sVKLoginType,http));
	}


    public void vkLogin(Context context, String accessToken, String secret, String vkUid) {
        // The same overlay guard as the other provider submits, without the null check on
        // layoutAll.
        if (mViewLoading != null
                && mViewLoading.layoutAll.getVisibility() == View.VISIBLE) {
            return;
        }

        showLoading(context, BaseLanguageUtils.getValue("\u767b\u5165\u4e2d..."));

        CommonRequestInfo requestInfo = mAppInfo.getCommonHttpRequestInfo("", false, false);
        //生成HttpInfo
        HttpInfo info = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sVkLoginUrl)
                .useBgp(true)
                .redirectUrlParam("redirect_uri", NetUrls.sThirdRedirectUri)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .param("access_token", accessToken)
                .param("secret", secret)
                .param("vk_uid", vkUid)
                .build();

        //游客绑定
        if (sVKLoginType == 5) {
            info.getParam().put("tmp_user_name",getUserInfo().username);
            info.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
            info.getParam().put("bind_tmp_user", "yes");
        }

        //发送HttpRequest
        mLoginTag = new LoginTag();
        mLoginTag.loginType = sVKLoginType;
        HttpHelper.createWithTimeout(5).executeAsync(info, new DefaultLoginResultHandler(sVKLoginType, info));
    }


    public void showTwitterLoginView(final Context context, int loginType) {
        final String pageLog = "BaseLoginAdapterImpl";
        ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_start", "");
        showLoading(context, BaseLanguageUtils.getValue("\u767b\u5165\u4e2d..."));
        // Stores the given type for twitterLogin and the report-code lookups.
        sTwitterLoginType = loginType;
        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_start", "");
        CommonRequestInfo requestInfo = AppInfo.getInstance().getCommonHttpRequestInfo("", false, false);
        //生成HttpInfo
        final HttpInfo info = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sInitiateTwitterLoginUrl)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .build();

        //发送HttpRequest
        HttpHelper.createWithTimeout(5).executeAsync(info, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // The overlay is hidden before parsing; the authorize URL is then opened in a web
                // dialog.
                hideLoading();
                ResponseParser.parse(httpResponse.getMessage(), new ResponseParser.ParseCallback<String>() {

                    @Override
                    public void onSuccess(String authorizeUrl) {
                        if (!Ut.isStringEmpty(authorizeUrl)) {
                            ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_succ", "");
                            Ut.logBaseI(pageLog, "Twitter request Url:" + authorizeUrl);
                            // The web dialog's completion goes to
                            // TwitterLoginWelvarenDialogListenImpl, which calls parseLoginResult
                            // with the returned values.
                            PayWebDialog payWebDialog = new PayWebDialog(mContext, authorizeUrl, new TwitterLoginWelvarenDialogListenImpl());
                            payWebDialog.showWithListener(BaseLanguageUtils.getValue("Twitter\u767b\u9304"),
                                    new PayWebDialog.OnCloseListener() {
                                        @Override
                                        public void onClose() {
                                            ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_twitter_cancel", "");
                                        }
                                    });
                        } else {
                            // An empty authorize URL and parse failures are only logged and
                            // reported; the login listener is not called.
                            ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_fail",
                                    ReportManager.getKV("msg", "content is empty"));
                            ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_fail",
                                    ReportManager.getKV("msg", "content is empty"));
                            Ut.logBaseE(pageLog, "twitter login failed");
                        }
                    }

                    @Override
                    public void onFailed(String resultMsg, JSONObject result) {
                        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_fail",
                                ReportManager.getKV("msg", "onFailed: " + resultMsg));
                        ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_fail",
                                ReportManager.getKV("msg", "onFailed: " + resultMsg));
                        Ut.logBaseE(pageLog, "twitter login failed, resultMsg = " + resultMsg);
                    }

                    @Override
                    public void onException(Exception e) {
                        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_fail",
                                ReportManager.getKV("msg", "onException: " + e.getMessage()));
                        ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_fail",
                                ReportManager.getKV("msg", "onException: " + e.getMessage()));
                        Ut.logBaseE(pageLog, "twitter login failed, error :" + e.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_thirdlogin_twitterlogininit_fail",
                        ReportManager.getKV("msg", e.getMessage()));
                ReportManager.getInstance().ydLoginEventLog(context, "event_thirdlogin_twitter_fail",
                        ReportManager.getKV("msg", e.getMessage()));
                hideLoading();
                ReportManager.getInstance().reportError(303025, e.getHttpStatus(), e.getMessage(), info);
                Ut.logBaseE(pageLog, "twitter login failed: " + e.getMessage());
            }
        });
    }


    public void twitterLogin(String oAuthToken, String oAuthVerifier) {
        // Exchanges the token and verifier for a login, handled by DefaultLoginResultHandler.
        showLoading(mContext, BaseLanguageUtils.getValue("\u767b\u5165\u4e2d..."));
        CommonRequestInfo requestInfo = mAppInfo.getCommonHttpRequestInfo("", false, false);
        HttpInfo info = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sTwitterLoginUrl)
                .useBgp(true)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .param("twitter_oauth_token", oAuthToken)
                .param("oauth_verifier", oAuthVerifier)
                .build();

        //游客绑定
        if (sTwitterLoginType == 5) {
            info.getParam().put("tmp_user_name", getUserInfo().username);
            info.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
            info.getParam().put("bind_tmp_user", "yes");
        }

        //登录信息
        mLoginTag = new LoginTag();
        mLoginTag.loginType = sTwitterLoginType;
        HttpHelper.createWithTimeout(5).executeAsync(info, new DefaultLoginResultHandler(sTwitterLoginType, info));
    }


    public void huaWeiClientLogin(final Activity activity) {
        ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_hw_start", "");
        HuaWeiEntry.getInstance().login(activity, new PayCallback() {
            @Override
            public void onCallback(int status, String msg, PayResult result) {
                // Huawei callback codes: 0 success, 1 failure (the message is toasted), other
                // codes cancel. A success without a token does nothing.
                LoadingDialogUtil.dismiss(activity);
                if (status == 0) {
                    if (result != null && !Ut.isStringEmpty(result.get("huaWeiToken"))) {
                        String token = result.get("huaWeiToken");
                        huaWeiLogin(token);
                    }
                } else if (status == 1) {
                    ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_hw_fail", ReportManager.getKV("msg", msg));
                    Ut.toastMsg(activity, msg);
                } else {
                    ReportManager.getInstance().ydLoginEventLog(activity, "event_thirdlogin_hw_cancel", "");
                }
            }
        });
    }


    public void huaWeiLogin(String huaweiToken) {
        // The same duplicate-submit guard as the other provider submits.
        if (mViewLoading != null
                && mViewLoading.layoutAll != null
                && mViewLoading.layoutAll.getVisibility() == View.VISIBLE) {
            return;
        }

        showLoading(mContext, BaseLanguageUtils.getValue("\u767b\u5165\u4e2d..."));

        CommonRequestInfo requestInfo = mAppInfo.getCommonHttpRequestInfo("", false, false);
        //生成HttpInfo
        HttpInfo info = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(NetUrls.sHuaweiLoginUrl)
                .useBgp(true)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .param("authorizationCode", huaweiToken)
                .build();
        // Type 5 binds the guest account, as with the other providers.
        if (sHuaWeiLoginType == 5) {
            info.getParam().put("tmp_user_name", getUserInfo().username);
            info.getHeads().put("Authorization", "OAuth " + getUserInfo().access_token);
            info.getParam().put("bind_tmp_user", "yes");
        }

        //登录信息
        mLoginTag = new LoginTag();
        mLoginTag.loginType = sHuaWeiLoginType;

        //发送httpRequest
        HttpHelper.createWithTimeout(5).executeAsync(info, new DefaultLoginResultHandler(sHuaWeiLoginType, info));
    }


    public void updateCurrentView(View view) {
    }


    protected void addViewToDialog(View view) {
        // The background layout is resized to the new view's width and height and centred, so the
        // dialog area follows each screen's size.
        if (mLayoutBackGround != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutBackGround.getLayoutParams();
            params.gravity = Gravity.CENTER;
            params.width = view.getLayoutParams().width;
            params.height = view.getLayoutParams().height;
            mLayoutBackGround.setLayoutParams(params);
        }
        // The view is added only once, whatever its size.
        if (!hasAddView(view) && mLayoutDialog != null) {
            mLayoutDialog.addView(view);
        }
    }


    public void showRequestConsentModeDialog(final Context context, final SsjjHaiWaiListener listener) {
        String region = Ut.getSystemLanguageRegion(context);
        Logger2.i("\u5f53\u524d\u9501\u5728\u56fd\u5bb6:" + region);
        final String countryLog = "country:" + region;
        // Set first so login() does not show this dialog again.
        AppInfo.getInstance().setHasShowGoogleConsentModeInInit(true);
        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_show_cs_mode", countryLog);
        Dialog dialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) context,
                BaseLanguageUtils.getValue("\u63d0\u793a"),
                BaseLanguageUtils.getValue("\u8acb\u5141\u8a31\u7372\u53d6\u60a8\u7684\u5ee3\u544a\u8ffd\u8de1\u8cc7\u8a0a\uff0c\u4ee5\u5e6b\u52a9\u66f4\u597d\u7684\u5167\u5bb9\u63a8\u85a6\uff0c\u8a72\u8a31\u53ef\u6b0a\u50c5\u7528\u65bc\u6a19\u8b58\u8a2d\u5099\u4e26\u4fdd\u969c\u670d\u52d9\u5b89\u5168\u8207\u63d0\u5347\u700f\u89bd\u9ad4\u9a57"),
                BaseLanguageUtils.getValue("\u540c\u610f"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both buttons mark the question as answered and report different results:
                        // 0 for the first button, 1 for the second.
                        ThirdSdkConfig.setConsentModeAnswered(true);
                        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_agree_cs_mode", countryLog);
                        if (listener != null) {
                            listener.onCallback(0, "\u70b9\u51fb\u540c\u610f", new SsjjHaiWaiParams());
                        }
                    }
                }, BaseLanguageUtils.getValue("\u62d2\u7d55"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ThirdSdkConfig.setConsentModeAnswered(true);
                        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_disagree_cs_mode", countryLog);
                        if (listener != null) {
                            listener.onCallback(1, "\u70b9\u51fb\u4e0d\u540c\u610f", new SsjjHaiWaiParams());
                        }
                    }
                });
        // Not cancelable, so the user must press one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }


    private int createLoginFailedCode(int type) {
        // Maps a login type to an error-report code by comparing against the current static type
        // values; the first equal one wins, so sSsjjLoginType is checked first. An unknown type
        // gives 0.
        if (type == sSsjjLoginType) {
            return 103006;
        } else if (type == sHuaWeiLoginType) {
            return 203020;
        } else if (type == sGLoginType) {
            return 203011;
        } else if (type == sFBLoginType) {
            return 203014;
        } else if (type == sVKLoginType) {
            return 203017;
        } else if (type == sTwitterLoginType) {
            return 203024;
        } else if (type == sIosLoginType) {
            return 203022;
        }
        return 0;
    }


    private int createLoginApiExceptionCode(int type) {
        // Same lookup as createLoginFailedCode, but for HTTP and HTML failures.
        if (type == sSsjjLoginType) {
            return 303007;
        } else if (type == sHuaWeiLoginType) {
            return 303021;
        } else if (type == sGLoginType) {
            return 303012;
        } else if (type == sFBLoginType) {
            return 303015;
        } else if (type == sVKLoginType) {
            return 303018;
        } else if (type == sTwitterLoginType) {
            return 303025;
        } else if (type == sIosLoginType) {
            return 303023;
        }
        return 0;
    }


    // ------------------------------------- 提示框 -------------------------------------
    private void showMsg(String msg) {
        // An empty message gets a default text; the first button opens customer service with the
        // current server and role ids.
        if (Ut.isStringEmpty(msg)) {
            msg = BaseLanguageUtils.getValue("\u64cd\u4f5c\u5931\u6557\uff01");
        }
        Dialog dialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) mContext,
                BaseLanguageUtils.getValue("\u63d0\u793a"),
                msg,
                BaseLanguageUtils.getValue("\u5ba2\u670d"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SdkManager.getInstance().openCustomerServices(mContext,
                                AppInfo.getInstance().getServerId(),
                                AppInfo.getInstance().getRoleId(),
                                "");
                    }
                }, BaseLanguageUtils.getValue("\u95dc\u9589"), null);
        dialog.setCancelable(false);
        dialog.show();
    }


    private void showReplenishDialog(final Context context, String msg) {
        if (Ut.isStringEmpty(msg)) {
            msg = BaseLanguageUtils.getValue("\u64cd\u4f5c\u5931\u6557\uff01");
        }
        // Whether a custom service URL exists is fixed when the dialog is built; the URL itself is
        // read again at click time.
        final boolean hasCustomUrl = !Ut.isStringEmpty(ConfigManager.getInstance().getCustomServiceUrl());
        Dialog dialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) mContext,
                BaseLanguageUtils.getValue("\u63d0\u793a"),
                msg,
                BaseLanguageUtils.getValue("\u81ea\u52a9\u88dc\u6b3e"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hasCustomUrl) {  //自定义客服
                            Ut.openBrowser(context, ConfigManager.getInstance().getCustomServiceUrl());
                        } else {
                            SdkManager.getInstance().openCustomerServices(context,
                                    AppInfo.getInstance().getServerId(),
                                    AppInfo.getInstance().getRoleId()
                                    ,
                                    "");
                        }
                    }
                }, BaseLanguageUtils.getValue("\u5ba2\u6236\u670d\u52d9\u4e2d\u5fc3"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SdkManager.getInstance().openCustomerServices(context,
                                AppInfo.getInstance().getServerId(),
                                AppInfo.getInstance().getRoleId()
                                ,
                                "");
                    }
                });
        // The replenish dialog cannot be closed with back; only its two buttons act.
        dialog.setCancelable(false);
        dialog.show();
    }


    protected void showAccountWelBackToast(String username) {
        // Exceptions are swallowed so a toast problem cannot interrupt completion of the login in
        // WelvarenLoginListenerImpl.
        try {
            if (WelvarenLocalConfig.sShowWelBackToast) {
                // The icon is sized to 15 dp square; without a drawable a text-only toast is
                // shown.
                Drawable drawable = BaseResourceUtils.getDrawableWithNoCache(getIconNameByUserName(username));
                if(drawable != null){
                    drawable.setBounds(0, 0, DensityUtil.dp2px(mContext.getApplicationContext(), 15f),
                            DensityUtil.dp2px(mContext.getApplicationContext(), 15f));
                    Ut.toastPicRoundRectMsg(mContext.getApplicationContext(),
                            username + "," + BaseLanguageUtils.getValue("\u6b61\u8fce\u56de\u4f86"),
                            drawable);
                }else {
                    Ut.toastCenterRoundRectMsg(mContext.getApplicationContext(),
                            username + "," + BaseLanguageUtils.getValue("\u6b61\u8fce\u56de\u4f86"));
                }
            }
        } catch (Exception e) {

        }

    }


    private String getIconNameByUserName(String username) {
        String defaultText = "icon_mail.png";
        // Checks markers in a fixed order and returns the first match; a name with no marker gets
        // the mail icon.
        if (username.contains("@google")) {
            return "icon_google.png";
        } else if (username.contains("@facebook")) {
            return "icon_facebook_small.png";
        } else if (username.contains("@apple")) {
            return "icon_apple_small.png";
        } else if (username.contains("@twitter")) {
            return "icon_twitter.png";
        } else if (username.contains("@vk")) {
            return "icon_vk.png";
        } else if (username.contains("@huawei")) {
            return "icon_hw.png";
        } else if (username.contains("@tmp")) {
            return "icon_guest.png";
        }
        return defaultText;
    }


    private void logoutThirdAccountByUserName(String username) {
        // Only Google, Facebook and VK sessions are signed out; other providers are left as they
        // are.
        if (username.contains("@google")) {
            GoogleEntry.getInstance().logout();
        } else if (username.contains("@facebook")) {
            FacebookEntry.getInstance().logout();
        } else if (username.contains("@vk")) {
            VkEntry.getInstance().logout();
        }
    }


    private void logoutThirdAccountByLoginType(int loginType) {
        // Compares against the current static values, so a type already reset by another flow may
        // match none.
        if (loginType == sGLoginType) {
            GoogleEntry.getInstance().logout();
        } else if (loginType == sFBLoginType) {
            FacebookEntry.getInstance().logout();
        } else if (loginType == sVKLoginType) {
            VkEntry.getInstance().logout();
        }
    }


    private static boolean isFastDoubleClick() {
        // elapsedRealtime is not affected by wall-clock changes. Example: a click accepted at
        // 5000, a click at 5400 is dropped (400 < 1000), and one at 6100 is accepted (1100). A
        // zero difference is not treated as a double click.
        long time = SystemClock.elapsedRealtime();
        long timeD = time - sLastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }



    private static class DataRequest {
    }


    protected boolean isTempLoginOver24Hours(Context context) {
        long currTime = System.currentTimeMillis();
        // When no time has been saved the default 0 is used. The result is true once
        // Ut.getDaysBetween reports at least 1 day since the saved time.
        long tempTime = Ut.getLongParam(context, "user_stat", "temp_login_time", 0L);
        long dayGap = Ut.getDaysBetween(tempTime, currTime);
        return dayGap >= 1L;
    }


    protected void saveTempLoginTime(Context context) {
        long currTime = System.currentTimeMillis();
        // Called from afterLogin when a guest logs in and the saved time has passed, which
        // restarts the window.
        Ut.setLongParam(context, "user_stat", "temp_login_time", currTime);
    }


    /**
     * Wraps the game's listener: each callback is forwarded first, then the login or switch events
     * are chosen from sCurrentLoginType. The context is cast to Activity, which priDoLogin and
     * priDoSwitchUser require.
     */
    private class WelvarenLoginListenerImpl implements WelvarenDialogListener {
        private final Context context;
        private final WelvarenDialogListener listener;

        public WelvarenLoginListenerImpl(Context context, WelvarenDialogListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onComplete(Bundle values) {
            if (null != listener) {
                listener.onComplete(values);
            }

            // The username and uid go to reporting; the username also drives the welcome-back
            // toast.
            String userName = values.getString("username");
            if (!Ut.isStringEmpty(userName)) {
                ReportManager.getInstance().setUserName(userName);
                showAccountWelBackToast(userName);
            }

            String uid = values.getString("suid");
            if (!Ut.isStringEmpty(uid)) {
                ReportManager.getInstance().setUid(uid);
                TikTokEntry.getInstance().setCustomerUserIdentify(uid, "", "", "");
            }
            if (sCurrentLoginType == 0) {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_login_succ", "uid = " + uid + ", username = " + userName);
                ReportManager.getInstance().ydLoginEventLog(context, "login_succ", ReportManager.getEventValue(

                        ReportManager.getKV("uid", uid), ReportManager.getKV("username", userName)));
            } else {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_switch_succ", "uid = " + uid + ", username = " + userName);
                ReportManager.getInstance().ydLoginEventLog(context, "switch_succ", ReportManager.getEventValue(

                        ReportManager.getKV("uid", uid), ReportManager.getKV("username", userName)));
            }

            // The real-name registration dialog is opened after every successful completion.
            SdkManager.getInstance().openRealNameRegisterDialog(context);
        }

        @Override
        public void onError(DialogError e) {
            if (null != listener) {
                listener.onError(e);
            }
            if (sCurrentLoginType == 0) {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_login_fail", e.getMessage());
            } else {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_switch_fail", e.getMessage());
            }
        }

        @Override
        public void onCancel() {
            if (null != listener) {
                listener.onCancel();
            }
            if (sCurrentLoginType == 0) {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_login_cancel", "");
                ReportManager.getInstance().ydLoginEventLog(context, "login_cancel", "");
            } else {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_switch_cancel", "");
                ReportManager.getInstance().ydLoginEventLog(context, "switch_cancel", "");
            }
        }

        @Override
        public void onWelvarenException(WelvarenException e) {
            if (null != listener) {
                listener.onWelvarenException(e);
            }
            if (sCurrentLoginType == 0) {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_login_fail", e.getMessage());
            } else {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_switch_fail", e.getMessage());
            }
        }
    }


    /**
     * Shared HTTP handler for account, register and provider logins. The constructor sends the
     * request-start events, so a handler is created just before its request is executed.
     */
    private class DefaultLoginResultHandler extends HttpCallback {
        private final int loginType;
        private final HttpInfo httpInfo;

        public DefaultLoginResultHandler(int loginType, HttpInfo httpInfo) {
            this.loginType = loginType;
            this.httpInfo = httpInfo;
            if (sCurrentLoginType == 0) {
                FNSDKUtils.logFNCustomLogEvent(mContext, "sdk login", "hw_sdk_login_request", "loginType = " + loginType);
            } else {
                FNSDKUtils.logFNCustomLogEvent(mContext, "sdk login", "hw_sdk_switch_request", "loginType = " + loginType);
            }

            reportApiStart(this.loginType);
        }

        private void reportApiStart(int loginType) {
            String event = getApiStartEvent(loginType);
            if (event != null)
                ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, event, "");
        }

        private void reportApiSuccess(int loginType) {
            String event = getApiSuccessEvent(loginType);
            if (event != null)
                ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, event, "");
        }

        private void reportApiFailure(int loginType, String errorMsg) {
            String event = getApiFailEvent(loginType);
            if (event != null)
                ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, event, ReportManager.getKV("msg", errorMsg));
            // Provider failures also send a provider-level failure event; account logins (type 0)
            // do not.
            if(loginType != sSsjjLoginType){
                event = getThirdLoginFailEvent(loginType);
                if (event != null){
                    ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, event, ReportManager.getKV("msg", errorMsg));
                }
            }
        }

        private void reportApiFailureWithCode(int loginType, String code, String errorMsg) {
            String event = getApiFailEvent(loginType);
            if (event != null)
                ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, event,
                        ReportManager.getEventValue(
                                ReportManager.getKV("code", code),
                                ReportManager.getKV("msg", errorMsg)));
            if(loginType != sSsjjLoginType){
                event = getThirdLoginFailEvent(loginType);
                if (event != null){
                    ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, event,
                            ReportManager.getEventValue(
                                    ReportManager.getKV("code", code),
                                    ReportManager.getKV("msg", errorMsg)));
                }
            }
        }

        private String getApiStartEvent(int loginType){
            if (loginType == sSsjjLoginType){
                // For account calls the tag's type picks between login events (1) and register
                // events (4 or 6); without a tag the login event is used.
                if (mLoginTag != null) {
                    if (mLoginTag.loginType == 1) {
                        return "api_loginuser_start";
                    } else if (mLoginTag.loginType == 4 || mLoginTag.loginType == 6) {
                        return "api_reguser_start";
                    }
                }
                return "api_loginuser_start";
            }else if(loginType == sGLoginType){
                return "api_thirdlogin_google_start";
            }else if (loginType == sFBLoginType){
                return "api_thirdlogin_fb_start";
            }else if (loginType == sVKLoginType){
                return "api_thirdlogin_vk_start";
            }else if (loginType == sIosLoginType){
                return "api_thirdlogin_apple_start";
            }else if (loginType == sTwitterLoginType){
                return "api_thirdlogin_twitter_start";
            }else if(loginType == sHuaWeiLoginType){
                return "api_thirdlogin_hw_start";
            }
            return null;
        }

        private String getApiSuccessEvent(int loginType){
            if (loginType == sSsjjLoginType){
                if (mLoginTag != null) {
                    if (mLoginTag.loginType == 1) {
                        return "api_loginuser_succ";
                    } else if (mLoginTag.loginType == 4 || mLoginTag.loginType == 6) {
                        return "api_reguser_succ";
                    }
                }
                return "api_loginuser_succ";
            }else if(loginType == sGLoginType){
                return "api_thirdlogin_google_succ";
            }else if (loginType == sFBLoginType){
                return "api_thirdlogin_fb_succ";
            }else if (loginType == sVKLoginType){
                return "api_thirdlogin_vk_succ";
            }else if (loginType == sIosLoginType){
                return "api_thirdlogin_apple_succ";
            }else if (loginType == sTwitterLoginType){
                return "api_thirdlogin_twitter_succ";
            }else if(loginType == sHuaWeiLoginType){
                return "api_thirdlogin_hw_succ";
            }
            return null;
        }

        private String getApiFailEvent(int loginType){
            if (loginType == sSsjjLoginType){
                if (mLoginTag != null) {
                    if (mLoginTag.loginType == 1) {
                        return "api_loginuser_fail";
                    } else if (mLoginTag.loginType == 4 || mLoginTag.loginType == 6) {
                        return "api_reguser_fail";
                    }
                }
                return "api_loginuser_fail";
            }else if(loginType == sGLoginType){
                return "api_thirdlogin_google_fail";
            }else if (loginType == sFBLoginType){
                return "api_thirdlogin_fb_fail";
            }else if (loginType == sVKLoginType){
                return "api_thirdlogin_vk_fail";
            }else if (loginType == sIosLoginType){
                return "api_thirdlogin_apple_fail";
            }else if (loginType == sTwitterLoginType){
                return "api_thirdlogin_twitter_fail";
            }else if(loginType == sHuaWeiLoginType){
                return "api_thirdlogin_hw_fail";
            }
            return null;
        }

        private String getThirdLoginFailEvent(int loginType){
            if(loginType == sGLoginType){
                return "event_thirdlogin_google_fail";
            }else if (loginType == sFBLoginType){
                return "event_thirdlogin_fb_fail";
            }else if (loginType == sVKLoginType){
                return "event_thirdlogin_vk_fail";
            }else if (loginType == sIosLoginType){
                return "event_thirdlogin_apple_fail";
            }else if (loginType == sTwitterLoginType){
                return "event_thirdlogin_twitter_fail";
            }else if(loginType == sHuaWeiLoginType){
                return "event_thirdlogin_hw_fail";
            }
            return null;
        }

        @Override
        public void onSuccess(HttpResponse response) {
            String result = response.getMessage();
            Ut.logBaseI("BaseLoginAdapterImpl", "result success, length: " + (result == null ? 0 : result.length()));
            // An HTML body is reported as an API exception and shown as a network error; the
            // overlay is hidden before returning.
            if (Ut.isHtml(result)) {
                reportApiFailure(this.loginType, "login return html");
                Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("獲取數據錯誤，請檢查網路！"));
                hideLoading();
                ReportManager.getInstance().reportError(createLoginApiExceptionCode(this.loginType), "login return html", httpInfo);
                return;
            }


            ResponseParser.parse(result, new ResponseParser.ParseCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject obj) {
                    reportApiSuccess(loginType);
                    // Uses mLoginTag at response time, not the handler's own type, so a newer
                    // login started meanwhile changes the action.
                    parseLoginResult(mLoginTag.loginType, obj, null);
                }

                @Override
                public void onFailed(String errorMsg, JSONObject obj) {
                    //登录失败时登出三方账号
                    logoutThirdAccountByLoginType(loginType);

                    String errorCode = ResponseParser.getErrorCode(obj);
                    reportApiFailureWithCode(loginType, errorCode, errorMsg);
                    switch (errorCode) {
                        case "1001":
                            // A wrong password removes the saved user with that name and opens the
                            // password-recovery prompt.
                            logoutByName(mLoginTag.userName);
                            showDialogFindPsw(errorMsg, BaseLanguageUtils.getValue("再試一次"));
                            break;
                        case "206":
                            String boundUsername = Ut.getJsonString(obj, "oauth_token", "");
                            AccountBindHelper.handleAccountExists(mContext, errorMsg, boundUsername,
                                    new AccountBindHelper.BindAccountListener() {
                                        @Override
                                        public void onContinueLogin() {

                                        }

                                        @Override
                                        public void onCancelLogin() {
                                            Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("取消登入"));
                                            // Cancelling the bind dialog brings back the login
                                            // view only when the dialog is missing from the
                                            // screen.
                                            if (mDialog != null && !mDialog.isShowing()) {
                                                show();
                                                showLoginView();
                                            }
                                        }
                                    });
                            break;
                        case "3001":
                            showReplenishDialog(mContext, errorMsg);
                            break;
                        case "3002":
                            showReplenishDialog(mContext, errorMsg);
                            break;
                        default:
                            // Unknown codes show a customer-service message and send a
                            // provider-specific error report.
                            showMsg(
                                    Ut.isStringEmpty(errorMsg) ? BaseLanguageUtils.getValue("操作失敗！") : errorMsg);
                            ReportManager.getInstance().reportError(createLoginFailedCode(loginType), errorMsg, httpInfo);
                            break;
                    }
                }

                @Override
                public void onException(Exception e) {
                    reportApiFailure(loginType, "onException: " + e.getMessage());
                    ReportManager.getInstance().reportError(createLoginFailedCode(loginType), e.getMessage(), httpInfo);
                }
            });


            // The overlay is hidden and the list caches reset after parsing, on every non-HTML
            // response.
            BaseLoginAdapterImpl.this.hideLoading();
            setHasEmailUserList(false);
            setHasAllUserList(false);
        }

        @Override
        public void onFailure(ErrorCodeException error) {
            // Network failures are reported and hide the overlay, but nothing is toasted and no
            // listener is called.
            reportApiFailure(loginType, "onFailure: " + error.getMessage());
            Ut.logBaseE("BaseLoginAdapterImpl", "Login failed:" + error.getMessage());
            BaseLoginAdapterImpl.this.hideLoading();

            ReportManager.getInstance().reportError(createLoginApiExceptionCode(this.loginType), error.getMessage(), httpInfo);
        }
    }


    //苹果登录的回调监听
    private class IosLoginWelvarenDialogListenerImpl implements WelvarenDialogListener {
        private SsjjHaiWaiListener listener;

        public IosLoginWelvarenDialogListenerImpl(SsjjHaiWaiListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Bundle values) {
            // Reads id_token and code from the web result; a failure while reading them is
            // reported and the listener is not called.
            try {
                String token = values.getString("id_token");
                String authorizationCode = values.getString("code");
                if (null != listener) {
                    SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                    params.add("idToken",token);
                    params.add("authorizationCode",authorizationCode);
                    listener.onCallback(0, "", params);
                }
            } catch (Exception e) {
                ReportManager.getInstance().ydLoginEventLog(mContext,"event_thirdlogin_apple_fail", ReportManager.getKV("msg","parse value exception: "+e.getMessage()));
                Ut.logBaseI("AppleLogin", "参数解析失败");
            }
        }

        @Override
        public void onCancel() {
            // Cancelling the Apple web dialog is passed on as a cancel of the whole login.
            ReportManager.getInstance().ydLoginEventLog(mContext,"event_thirdlogin_apple_cancel", "");
            //取消登录，转交给登录监听
            if (null != mWelvarenDialogListener) {
                mWelvarenDialogListener.onCancel();
            }
        }

        @Override
        public void onWelvarenException(WelvarenException e) {
            // Errors are only reported; the login listener is not called.
            ReportManager.getInstance().ydLoginEventLog(mContext,"event_thirdlogin_apple_fail", ReportManager.getKV("msg","onWelvarenException: "+e.getMessage()));
        }

        @Override
        public void onError(DialogError e) {
            ReportManager.getInstance().ydLoginEventLog(mContext,"event_thirdlogin_apple_fail", ReportManager.getKV("msg","onError: "+e.getMessage()));
        }
    }


    private class TwitterLoginWelvarenDialogListenImpl implements WelvarenDialogListener{
        @Override
        public void onComplete(Bundle values) {
            // Twitter's web result is parsed directly as the login response with action 13, with
            // the values in extra.
            parseLoginResult(13, null, values);
        }

        @Override
        public void onCancel() {
            // A cancelled Twitter web dialog cancels the whole login.
            if (null != mWelvarenDialogListener) {
                mWelvarenDialogListener.onCancel();
            }
        }

        @Override
        public void onWelvarenException(WelvarenException e) {
            ReportManager.getInstance().ydLoginEventLog(mContext,"event_thirdlogin_twitter_fail", ReportManager.getKV("msg","onWelvarenException: "+e.getMessage()));
        }

        @Override
        public void onError(DialogError e) {
            ReportManager.getInstance().ydLoginEventLog(mContext,"event_thirdlogin_twitter_fail", ReportManager.getKV("msg","onError: "+e.getMessage()));
        }
    }
}
