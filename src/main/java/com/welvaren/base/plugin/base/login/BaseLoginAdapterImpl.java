package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.agreement.AgreementListener;
import com.welvaren.base.plugin.base.login.agreement.AgreementUtils;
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
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.login.user.data.UserInfoCache;
import com.welvaren.base.plugin.base.login.view.forgetpwd.ForgetPwdPresenter;
import com.welvaren.base.plugin.base.login.view.forgetpwd.ViewForgetPwd;
import com.welvaren.base.plugin.base.login.view.login.LoginPresenter;
import com.welvaren.base.plugin.base.login.view.login.LoginView;
import com.welvaren.base.plugin.base.login.view.login.ui.BaseViewLogin;
import com.welvaren.base.plugin.base.login.view.logout.LogoutManager;
import com.welvaren.base.plugin.base.login.view.welback.WelBackPresenter;
import com.welvaren.base.plugin.base.login.view.welback.WelBackView;
import com.welvaren.base.plugin.base.utils.dialog.CustomDialogUtil;
import com.welvaren.base.plugin.base.utils.ui.loading.LoadingDialogUtil;
import com.welvaren.net.DialogError;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.third.data.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.google.core.GooglePGSImpl;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;
import com.welvaren.utils.business.report.ReportManager;

import java.util.ArrayList;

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

	private static final String CHILD_LOGIN_CLASS_NAME = "com.welvaren.plugin.base.login.PlatLoginAdapter";
	private static final String CODE_REFUND_ACCOUNT = "3001";
	private static final String CODE_REFUND_DEVICE = "3002";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_APPLE = "2007";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_FB = "2003";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_GOOGLE = "2004";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_HUAWEI = "2008";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_PLAT = "2002";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_TWITTER = "2006";
	private static final String CODE_TMP_ACCOUNT_HAS_BEEN_BOUND_TO_VK = "2005";
	private static final String CODE_USERNAME_OR_PASSWORD_ERROR = "1001";
	private static final String PREFER_FILE = "user_stat";
	private static final String PREFER_KEY_EVER_LOGIN = "login_ever";
	private static final String PREFER_KEY_TEMP_LOGIN_TIME = "temp_login_time";

	public static String sCurrentUserName;

	//可以识别登录来源
	public static int sSsjjLoginType = 0;
	public static int sGLoginType = 9;
	public static int sFBLoginType = 10;
	public static int sVKLoginType = 11;
	private static int sIosLoginType = 12;
	private static int sTwitterLoginType = 13;
	public static int sHuaWeiLoginType = 14;

	private static long sLastClickTime = 0;

	//当前登录的方式类型
	private static volatile int sCurrentLoginType = 0;

	public static final int CALL_LOGIN = 1;
	public static final int CALL_SWITCH_USER = 2;
	public static final int CALL_BIND_TEMP = 3;

	private static volatile BaseLoginAdapterImpl sInstance;

	/**
	 * Double-checked lazy creation: the outer null check skips locking once the instance exists,
	 * and sInstance is volatile so other threads never see a half-built object. If the subclass
	 * named by CHILD_LOGIN_CLASS_NAME cannot be loaded or built with a public no-arg constructor,
	 * any exception falls back to this base class, so getInstance never returns null.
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
		Ut.logBaseI("has show" + AppInfo.getInstance().getHasShowGoogleConsentModeInInit() + ",need show:" + AppInfo.getInstance().getIsCollectUserInfoByyConsentMode());
		// The consent dialog runs only when it was not already shown during init and collecting
		// user info by consent mode is turned on. Login continues in the callback whatever code
		// the dialog returns, so declining consent does not block login.
		if (!AppInfo.getInstance().getHasShowGoogleConsentModeInInit() && AppInfo.getInstance().getIsCollectUserInfoByyConsentMode()) {
			showRequestConsentModeDialog(context, new SsjjHaiWaiListener() {
				@Override
				public void onCallback(int code, String des, SsjjHaiWaiParams params) {
					loginEntry(context, listener);
				}
			});
		} else {
			loginEntry(context, listener);
		}
	}

	/**
	 * When the protocol must be shown, super.login runs only after agreement. The first refusal
	 * opens a second confirmation dialog, and only its quit button or a cancel reports error -999
	 * to the listener.
	 */
	private void loginEntry(final Context context, final WelvarenDialogListener listener) {
		if (ConfigManager.getInstance().isShowProtocol()) {
			AgreementUtils.showAgreement(context, new AgreementListener() {
				@Override
				public void onAgree() {
					BaseLoginAdapterImpl.super.login(context, listener);
				}

				@Override
				public void onDisAgree() {
					Dialog tempDialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) context, BaseLanguageUtils.getValue("提示"), BaseLanguageUtils.getValue("同意條款後可直接進入遊戲，拒絕會退出遊戲。同意嗎？"), BaseLanguageUtils.getValue("同意"), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The agreed flag is stored before login continues, so a later login
							// does not ask again.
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
					// Back or an outside tap on the confirmation dialog counts as refusal, so the
					// listener still gets an error instead of no callback.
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
			super.login(context, listener);
		}
	}

	@Override
	public void logout(Activity activity, WelvarenLogoutListener listener) {
		LogoutManager.logout(activity, listener);
	}

	@Override
	protected void init(Context context) {
		mContext = context;
		if(!mIsInitialized){
			mUserManager = new UserManager(context);
			mAppInfo = AppInfo.getInstance();
			UserInfoCache.getInstance(context);
			DeviceInfoCache.getInstance(context);
			AccountCache.getInstance(context);
			initDialog(context);
			initViews(context);
			mIsInitialized = true;
			//设置三方登录回调
			setThirdLoginCallback();
		}
	}

	@Override
	protected void priDoLogin(Context context, final WelvarenDialogListener listener) {
		if(context == null){
			Ut.logBaseE(TAG, "登录取消 : login, context = null.");
			return;
		}
		if(!(context instanceof Activity)){
			Ut.logBaseE(TAG, "登录取消 : login(context, listener) 传入的context必须是Activity, 请传入xxActivity.this");
			return;
		}
		sCurrentLoginType = 0;

		//预留埋点
		FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_login_start", "");
		ReportManager.getInstance().ydLoginEventLog(context, "login_start", "");

		Ut.logBaseI(TAG, "调用登录接口");
		mCallType = CALL_LOGIN;
		// The caller's listener is wrapped anew for each call, and the shared flags are reset so
		// state left from an earlier login or switch does not carry over.
		mWelvarenDialogListener = new WelvarenLoginListenerImpl(context, listener);
		mUserManager.reloadUsers();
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
				// The loading dialog is dismissed before any branch, so it is closed on success,
				// failure and cancel alike. Code 0 means success, 1 means failure, and any other
				// code is treated as cancel.
				LoadingDialogUtil.dismiss(mContext);
				if (code == 0) {
					if (payResult != null) {
						String googleToken = payResult.get("googleLoginToken");
						if (!Ut.isStringEmpty(googleToken)) {
							googleLogin(googleToken);
						} else {
							ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_google_fail", ReportManager.getKV("msg", "google login token is empty"));
							Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("登入失敗，請重新登入"));
							// The login page is shown only for a failed silent Google login while
							// the dialog exists but is hidden; a visible dialog already shows a
							// page.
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
		// With forceNew false, a PGS session that already exists is reused and no new sign-in is
		// started.
		ensurePgsRecallSession("login", false, new Runnable() {
			@Override
			public void run() {
				doLoginInternal(context);
			}
		});
	}

	//PGS native signIn
	private void ensurePgsRecallSession(final String tag, final boolean forceNew, final Runnable callback) {
		// The callback always runs exactly once on every path, including PGS sign-in failure, so
		// login goes on even without a PGS session.
		if (!WelvarenLocalConfig.sUsePGSLogin) {
			if (callback != null) {
				callback.run();
			}
			return;
		}

		if (!forceNew && !Ut.isStringEmpty(mPgsRecallSessionId)) {
			if (callback != null) {
				callback.run();
			}
			return;
		}

		// A forced refresh clears the old session first, so a failed sign-in leaves it empty
		// instead of stale.
		if (forceNew) {
			mPgsRecallSessionId = null;
		}
		Ut.logBaseI(TAG, "PGS [" + tag + "] trying client sign in...");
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

	private LoginPresenter mLoginPresenter;
	private WelBackPresenter mWelBackPresenter;
	protected ForgetPwdPresenter mForgetPwdPresenter;
	private ViewBase mCurView = null;
	//自动登录的view
	private AutoLoginView mViewAutoLogin = null;
	//当前loading的view
	protected LoadingView mViewLoading = null;

	private boolean mIsAniming = false;//是否正在动画中

	private long mLastClickBackTime = 0;

	//是否自动登录
	protected boolean mIsAutoLogin = false;

	private CollectEmailView mCollectEmailView;

	private boolean mHasGetEmailUserList = false;
	private boolean mHasGetAllUserList = false;
	private ArrayList<UserInfo> mEmailUserList = null;
	private ArrayList<UserInfo> mAllUserList = null;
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
	 * Only back key up events are handled. Returning true keeps the dialog open, and returning
	 * false lets the dialog's default back handling go on.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
				// Back is swallowed while loading, so a request in progress cannot be cancelled by
				// it.
				if(isShowingLoading()){
					return true;
				}
				// Switch-user and bind-guest calls cancel on the first back press. A plain login
				// needs a second press within 1000 ms, for example presses at 5000 ms and 5800 ms.
				if(mCallType == CALL_BIND_TEMP || mCallType == CALL_SWITCH_USER){
					if(mWelvarenDialogListener != null)
						mWelvarenDialogListener.onCancel();
					//主界面关闭，进行上报
					if (mCurView != null) {
						try {
							// The cast assumes the current view is a BaseViewLogin. Any Throwable
							// is ignored here, and that only skips the close report, not the
							// cancel.
							if (((BaseViewLogin) mCurView).isMainViewShowing()) {
								ReportManager.getInstance().ydLoginEventLog(mContext, "event_main_close", "");
							}
						} catch (Throwable e) {

						}
					}
				} else{
					// 一秒内再次按返回键才取消登录
					if (System.currentTimeMillis() - mLastClickBackTime >= 1000) {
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
			return false;
		}
	};

	protected IViewListener mViewListener = new IViewListener() {

		@Override
		public void onClick(int viewId, int action, boolean result, SsjjHaiWaiParams params) {
			// A fast repeat click is dropped before reaching any presenter.
			if(isFastDoubleClick())
				return;
			// Each presenter gets only clicks from its own view id, and a null presenter drops
			// them. The login presenter receives the login listener and the welcome-back presenter
			// the bind listener.
			if(mLoginPresenter != null)
				if (viewId == ViewEnum.getViewLogin()) {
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
			// No view result is provided, and every caller gets null.
			return null;
		}
	};

}
