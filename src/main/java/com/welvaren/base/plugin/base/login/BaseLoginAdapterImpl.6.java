package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.net.SiteConfig;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.limit.LoginLimitChecker;
import com.welvaren.base.plugin.base.login.ui.ViewBase;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.login.user.data.AccountCache;
import com.welvaren.base.plugin.base.login.user.data.ServerLoginRecord;
import com.welvaren.base.plugin.base.login.view.forgetpwd.ViewForgetPwd;
import com.welvaren.base.plugin.base.login.view.forgetpwd.ForgetPwdPresenter;
import com.welvaren.base.plugin.base.login.view.login.ViewLogin;
import com.welvaren.base.plugin.base.utils.dialog.CustomDialogUtil;
import com.welvaren.base.plugin.base.utils.DialogFactory;
import com.welvaren.base.plugin.base.utils.CredentialEncoder;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.vk.VkEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.BusinessExecutor;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.ArrayList;

import org.json.JSONObject;

public class BaseLoginAdapterImpl extends BaseLoginAdapter
{
	public static int sGLoginType = 9;
	public static int sFBLoginType = 10;
	public static int sVKLoginType = 11;
	public static int sHuaWeiLoginType = 14;

	protected Context mContext;
	protected AppInfo mAppInfo;
	protected Dialog mDialog = null;
	protected com.welvaren.base.plugin.base.login.user.UserManager mUserManager;
	protected ForgetPwdPresenter mForgetPwdPresenter;
	// 调用登录界面类型默认为0
	protected int mCallType = 0;

	protected HttpInfo createAccountRegisterParams(int type, String user_name, String user_pwd,
												   String confirm_user_pwd, String verify_code, String tmp_user_name)
	{
		CommonRequestInfo params = mAppInfo.getCommonHttpRequestInfo("", false, false);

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
		// Only type 6 carries tmp_user_name. Every other type sends the request without that
		// field.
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
		mDialog = DialogFactory.createDialog(context);
		mDialog.setOnKeyListener(onKeyListener);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// On dismiss the views are cleared and the host goes back to immersive full
				// screen. The context must be an Activity, or this cast fails.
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
		// Passing 0 turns off the dialog window animations.
		window.setWindowAnimations(0);
	}

	//	初始化view
	private void initViews(final Context context)
	{
		mLayoutBackGround = new FrameLayout(context)
		{
			@Override
			public void onWindowFocusChanged(boolean hasFocus)
			{
				super.onWindowFocusChanged(hasFocus);
				// The window size is set back to match_parent every time focus is gained, so the
				// dialog stays full screen.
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
		mLayoutBackGround.setBackgroundColor(0x00000000);
		mLayoutBackGround.setLayoutParams(params);

		mLayoutPop = new FrameLayout(context);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutPop.setLayoutParams(params2);

		mLayoutDialog = new FrameLayout(context);
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLayoutDialog.setLayoutParams(params3);

		// mLayoutPop is added after mLayoutDialog so that the loading overlay is drawn above the
		// login views.
		mLayoutBackGround.addView(mLayoutDialog);
		mLayoutBackGround.addView(mLayoutPop);

		mViewLoading = new com.welvaren.base.plugin.base.login.ui.LoadingView(context);
		updateViewLoadingDrawable();

		mLayoutPop.addView(mViewLoading.getView());

		mLayoutDialog.removeAllViews();
		// The loading overlay starts hidden. The content view is set only after the layout tree is
		// complete.
		mLayoutPop.setVisibility(View.GONE);
		mDialog.setContentView(mLayoutBackGround);
	}

	// 留给子类覆盖
	protected void updateViewLoadingDrawable()
	{
	}

	private void showAutoLoginView(Context context, String username, String tip)
	{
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
		if (Ut.isStringEmpty(username))
		{
			mViewAutoLogin.showTip(tip);
		} else
		{
			mViewAutoLogin.showUser(username, tip);
		}
		if (mLayoutDialog != null)
		{
			mLayoutDialog.removeAllViews();
			mLayoutDialog.addView(mViewAutoLogin.getView());
		}
		// Showing the auto-login view resets the cancel flag, and hideAuto sets it again.
		hasCancelAuto = false;
	}

	private boolean hasCancelAuto = false;

	private void hideAuto()
	{
		// The flag is set before the view is hidden, so anything checking it after this point sees
		// the auto login as cancelled.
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

	private ViewGroup mLayoutBackGround = null;
	private FrameLayout mLayoutPop = null;
	private FrameLayout mLayoutDialog = null;
	private ViewBase mCurView = null;
	private com.welvaren.base.plugin.base.login.ui.AutoLoginView mViewAutoLogin = null;

	public boolean showBack()
	{
		// showBack walks one step down the getFrom chain. It returns false once there is no
		// previous view, which callers can treat as the stack being empty.
		ViewBase theLastView = mCurView == null ? null : mCurView
										   .getFrom();
		switchViewAnim(mCurView == null ? null : mCurView.getView(),
				theLastView == null ? null : theLastView.getView(), true, true);

		mCurView = theLastView;
		return mCurView != null;
	}

	protected com.welvaren.base.plugin.base.login.ui.LoadingView mViewLoading = null;

	public void showLoading(final Context context, final String message)
	{
		// UI changes are posted to the main thread, so callers may invoke this from a network
		// thread.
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
		if (mLayoutPop == null)
		{
			return false;
		}
		// The loading overlay counts as showing only when it is VISIBLE. A null layout means the
		// views have not been built yet.
		return mLayoutPop.getVisibility() == View.VISIBLE;
	}

	protected void clearViews()
	{
		if (mLayoutDialog != null)
		{
			mLayoutDialog.removeAllViews();
		}

		// Resetting the back-press timestamp means the first back press after the views are
		// cleared is treated as a fresh press.
		mLastClickBackTime = 0;
	}

	protected void show()
	{
		// This guard keeps the dialog from being shown twice and makes repeated calls harmless.
		if (mDialog != null && !mDialog.isShowing())
		{
			mDialog.show();
		}
	}

	public void dismiss()
	{
		// Child views are removed even when the dialog is already gone.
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

	private boolean mHasGetEmailUserList = false;
	private boolean mHasGetAllUserList = false;
	private ArrayList<UserInfo> mEmailUserList = null;
	private ArrayList<UserInfo> mAllUserList = null;
	private boolean mIsDeleteAccount = false;
	private String mPgsRecallSessionId = null;
	private ViewLogin mViewLogin = null;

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
			// The lists are re-read only while either flag is still false. Once both flags are
			// true, neither list is fetched again until a setter resets a flag. If the read
			// throws, the flag stays false, null is returned and the next call retries.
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

		// In examine mode in the Vietnam area, only the email accounts are offered, and the
		// all-users cache is never filled.
		if (WelvarenLocalConfig.sIsOpenExamineMode && Region.isVietnamArea())
		{
			return getEmailUserList();
		}
		try
		{
			// This uses the same two-flag rule as getEmailUserList. Loading the email list alone
			// does not stop this method from reading all users, because the all-users flag is
			// still false.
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

	protected ViewForgetPwd mViewforgotPwd = null;

	public void showForgotPwdView()
	{
		if (mViewforgotPwd == null)
		{
			mViewforgotPwd = new ViewForgetPwd(mContext);
			mForgetPwdPresenter = new ForgetPwdPresenter(mContext, mViewforgotPwd);
			mViewforgotPwd.setOnViewListener(mViewListener);
		}
		// Type 7 is set on every show, so a reused view always opens in the same mode.
		mViewforgotPwd.setType(7);
		showNextViewAnim(mViewforgotPwd.getViewForgetPwd());
	}

 	public void changePassword(String username, String userpwd, String confirm_userpwd, String verifycode, final SsjjHaiWaiListener listener)
	{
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
			// Results come back through the listener: 0 on success and 1 on any failure. With a
			// null listener, the response is ignored.
			HttpHelper.createDefault().executeAsync(info, new HttpCallback()
			{
				@Override
				public void onSuccess(HttpResponse response)
				{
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
		Ut.toastCenterRoundRectMsg(context, msg);

		if (showLoginView && mDialog != null)
		{ // 显示登录界面
			show();
			showLoginView();
			// Typed input is cleared only for regular accounts. Temporary and third-party accounts
			// keep their view state as it is.
			if (!userInfo.isTempAccount() && !userInfo.isThirdAccount() && mViewLogin != null)
			{
				mViewLogin.clearInput();
			}
		}
		// The third-party retry runs whether or not the login view was shown.
		loginByThirdParty(userInfo);
	}

	/**
	 * 解析登录返回结果
	 */
	public void parseLoginResult(final int action, JSONObject jsonObj, Bundle extra)
	{
		// Login is reopened only when both inputs are null. A null jsonObj with a non-null extra
		// still goes on to UserInfo.parse.
		if (jsonObj == null && extra == null)
		{
			showLoginView();
			return;
		}
		// The delete-account flag is cleared on every parsed login, before the limit check runs.
		mIsDeleteAccount = false;
		final UserInfo userInfo = UserInfo.parse(jsonObj);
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

		// The limit check is keyed on the suid and runs after afterLogin has already been called.
		LoginLimitChecker.check(mContext, userInfo.suid, LoginLimitChecker.LoginCheckScene.LOGIN, loginCheckListener);

	}

	/**
	 * 读取是否登录过游戏
	 */
	protected boolean isLoginEver(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("user_stat", Context.MODE_PRIVATE);
		boolean isEverLogin = sp.getBoolean("login_ever", false);
		return isEverLogin;
	}

	protected void saveLoginEver(Context context, boolean isEverLogin)
	{
		SharedPreferences sp = context.getSharedPreferences("user_stat", Context.MODE_PRIVATE);
		// apply writes asynchronously, so the flag is visible in memory at once but may not yet be
		// on disk.
		sp.edit().putBoolean("login_ever", isEverLogin).apply();
	}

	private Bundle getBundleForDeveloper(UserInfo info)
	{
		Bundle bundle = new Bundle();

		bundle.putString("suid", info.suid);
		bundle.putString("username", info.username);
		bundle.putString("timestamp", info.timestamp);
		bundle.putString("suidSignStr", info.suidSignStr);
		bundle.putString("signStr", info.signStr);
		bundle.putString("targetServerId", info.targetServerId);
		bundle.putString("isNewTempUser", info.isNewTempUser);
		// Both the snake_case key and the camelCase key carry the same value, so readers using
		// either name get it.
		bundle.putString("is_new_game_user", info.is_new_game_user);
		bundle.putString("isNewGameUser", info.is_new_game_user);
		bundle.putString("autoStr", info.autoStr);
		bundle.putString("access_token", info.access_token);
		bundle.putString("mail_status", info.mail_status);
		bundle.putString("is_tmp_account",  info.is_tmp_account);
		bundle.putString("rns_status",  info.rns_status);

		ServerLoginRecord serverLogin = AccountCache.findServerLoginRecord(AccountCache.getInstance(), info.suid, mAppInfo.getClientId());
		// When no record exists for this suid and client id, "0" is used. It is written under two
		// key spellings.
		String serverLastlogin = (serverLogin != null) ? serverLogin.lastLogin : "0";
		bundle.putString("server_last_login", serverLastlogin);
		bundle.putString("serverLastLogin", serverLastlogin);

		return bundle;
	}

	private long mLastClickBackTime = 0;

	protected boolean hasAddView(View v)
	{
		if (mLayoutDialog != null)
		{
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
		// The Thread is never started. It is only used as a Runnable by postDelayed, so it runs on
		// the UI thread. After 100 ms it clears mIsAniming, which re-enables showNextViewAnim.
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
		switchViewAnim(addView, removeView, isBack, true);
	}

	protected void showNextViewAnim(ViewBase next)
	{
		// Transitions requested while an animation is marked in progress are dropped, not queued.
		if (mIsAniming)
		{
			return;
		}
		View x = mCurView == null ? null : mCurView.getView();
		View y = next == null ? null : next.getView();
		switchViewAnim(x, y, false);
		if (next != null)
		{
			// The back link must be recorded before mCurView is replaced, or showBack would have
			// no view to return to.
			next.setFrom(mCurView);
		}
		mCurView = next;
	}

	private boolean mIsAniming = false;

	/**
	 * 按用户名清除本地保存的用户数据
	 *
	 * @param name
	 */
	private void logoutByName(String name)
	{
		// Null or blank names are ignored, so no stored user is touched.
		if (name == null || name.trim().length() == 0)
		{
			return;
		}
		if (mUserManager != null)
		{
			UserInfo pData = mUserManager.getUser(com.welvaren.base.plugin.base.login.user.UserManager.TYPE_PRIMARY);
			if (pData != null)
			{
				// Names are matched case-insensitively. A primary or secondary slot holding this
				// user is emptied before the user is removed from the list.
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

		// The dialog cannot be cancelled. It closes only through its buttons.
		tDialog.setCancelable(false);
		tDialog.show();
	}

	private boolean isValidDeviceId(String deviceId)
	{
		if (TextUtils.isEmpty(deviceId))
		{
			return false;
		}
		if (TextUtils.isDigitsOnly(deviceId))
		{
			char[] data = deviceId.toCharArray();
			int index = 0;
			// A device id made only of zeros counts as invalid: "000" is rejected while "0012"
			// passes. Ids containing any non-digit skip this check and are accepted as long as
			// they are non-empty.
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

	private void loginWithThirdAccountAfterAutoFailure(String username)
	{
		//根据不同的账号类型调起第三方登录
		if ("2003".equalsIgnoreCase(username))
		{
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
}
