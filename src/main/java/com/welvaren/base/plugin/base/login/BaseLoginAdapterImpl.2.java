package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.customui.CustomUiManager;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.agreement.AgreementListener;
import com.welvaren.base.plugin.base.login.agreement.AgreementUtils;
import com.welvaren.base.plugin.base.login.ui.listener.BindAccountListener;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.utils.dialog.CustomDialogUtil;
import com.welvaren.base.plugin.base.utils.ui.loading.LoadingDialogUtil;
import com.welvaren.net.DialogError;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.third.huawei.HuaWeiEntry;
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

public class BaseLoginAdapterImpl extends BaseLoginAdapter {
    protected Context mContext;
    protected volatile WelvarenDialogListener mWelvarenDialogListener; // 登录回调
    /*
     * 是否需要弹出选择自动登录的对话框
     */
    protected boolean mNeedShowAutoDialog = true;

    /*
     * 是否有自动登录账号
     */
    protected UserInfo mAutoUser = null;

    /*
     * 是否静默登录
     */
    protected boolean mIsSilentLogin = true;

    protected UserManager mUserManager;
    protected AppInfo mAppInfo;
    protected volatile UserInfo mUserInfo;

    protected volatile BindAccountListener mWelvarenBindAccountListener;

    /*
     * 当前调用类型
     */
    protected int mCallType = 0;

    protected boolean mIsAutoLogin = false;

    /*
     * 当前登录类型
     */
    private static volatile int sCurrentLoginType = 0;
    
    /*
     * 用户是否删除账号
     */
    private boolean mIsDeleteAccount = false;
    
    // PGS登录的recall session ID
    private String mPgsRecallSessionId = null;

    /**
     * Chooses the first-screen path in a fixed priority: a deleted account always gets the login
     * view, then a stored auto-login user with a non-empty access token, then silent login, and
     * only then the plain login view. Reordering these branches changes which user is shown what.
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
                // The PGS attempt is tried only when the PGS switch is on and a recall session ID
                // exists; every failure path inside it falls back to autoLogin with the same user
                // and dialog flag, so the local auto-login still happens.
                tryPgsAutoLoginWithFallback(context, mAutoUser, mNeedShowAutoDialog);
            } else {
                Ut.logBaseI("BaseLoginAdapterImpl", "startAutoLogin");
                autoLogin(context, mAutoUser, mNeedShowAutoDialog);
            }
        } else if (mIsSilentLogin) {
            // Examine mode in the Vietnam region skips silent login entirely and shows the login
            // view, even when silent login is enabled.
            if ( WelvarenLocalConfig.sIsOpenExamineMode && Region.isVietnamArea()) {
                Ut.logBaseI("BaseLoginAdapterImpl", "vietnam examine mode, show login view");
                this.show();
                showLoginView();
            } else {
                Ut.logBaseI("BaseLoginAdapterImpl", "start silent login");

                // 华为静默登录
                if (WelvarenLocalConfig.sUseHWSilentLogin) {
                    ReportManager.getInstance().ydLoginEventLog(mContext, "event_thirdlogin_hw_start", "");
                    // The cast requires mContext to be an Activity here; a non-Activity context
                    // would throw ClassCastException before any callback runs.
                    HuaWeiEntry.getInstance().login((Activity) mContext, new PayCallback() {
                        @Override
                        public void onCallback(int code, String result, PayResult payResult) {
                            // Code 0 is success but still needs a non-empty "huaWeiToken"; code 1
                            // is a failure and any other code is treated as a cancel. Every
                            // non-success branch reports its event and falls back to the visible
                            // login view, so the user is never left without a screen.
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
        Ut.logBaseI("BaseLoginAdapterImpl", "Trying PGS auto login with recall_session_id: " + mPgsRecallSessionId);
        
        // 打点：开始PGS auto_login
        FNSDKUtils.logFNCustomLogEvent(context, "sdk login", "hw_sdk_login_request", "start pgs auto login with fallback");
        
        showLoading(context, BaseLanguageUtils.getValue("谷歌登入..."));
        
        // The shared request info supplies the common headers and params; recall_session_id is
        // added to its params map before the map is copied into the request below.
        CommonRequestInfo requestInfo = mAppInfo.getCommonHttpRequestInfo("", false, false);
        requestInfo.getParams().put("recall_session_id", mPgsRecallSessionId);
        
        final com.welvaren.utils.http.core.bean.HttpInfo httpInfo = new com.welvaren.utils.http.core.bean.HttpInfo.Builder()
                .method(com.welvaren.utils.http.core.bean.HttpInfo.HttpMethod.POST)
                .url(NetUrls.sPgsAutoLoginUrl)
                .addHead(requestInfo.getHeaders())
                .param("pkg", Ut.getPkgName(context))
                .param(requestInfo.getParams())
                .build();
        
        // A 3-second timeout keeps the PGS attempt short, because on timeout onFailure still falls
        // back to the local auto-login.
        HttpHelper.createWithTimeout(3)
        .executeAsync(httpInfo, new com.welvaren.utils.http.HttpCallback() {
            @Override
            public void onSuccess(com.welvaren.utils.http.core.bean.HttpResponse response) {
                // The loading shown before the request is hidden first in both onSuccess and
                // onFailure, so no fallback path leaves the spinner up.
                hideLoading();
                String result = response.getMessage();
                Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login result success: " + result);
                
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
                        // Login platform 15 marks this result as coming from the PGS bound
                        // account; no UserInfo is passed in.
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

    /**
     * Runs after a successful login on any platform. It records the user, stores the account in
     * the right slot, fires the analytics events, and then either completes the caller's listener
     * or shows the welcome-back view for a first guest login.
     */
    protected void afterLogin(final Context context, final int loginPlatform, final UserInfo userInfo) {
        mUserInfo = userInfo;
        CustomUiManager.addData("user_name", userInfo.username);

        // Platform 2, and platform 3 when the account is temporary, count as guest logins. For
        // these the normal slot is cleared and the temp slot is filled; every other login does the
        // reverse. In both cases exactly one of the two slots ends up holding this user.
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
        // Any value other than "0", null included, is treated as a new game user. This fires the
        // register and device-register events and sets the "create_role" flag for this suid.
        if (!"0".equals(userInfo.is_new_game_user)) {
            // 新用户
            // 打点：注册
            SdkManager.getInstance().logRegisterEvent(mContext);
            // 打点：设备注册
            SdkManager.getInstance().logRegisterDevice(mContext);

            Ut.setBooleanParam(context, "create_role", userInfo.suid, true);
        }
        // Platforms 5 and 6 finish binding an existing account, so they also log the bind event.
        if (loginPlatform == 6
                || loginPlatform == 5) {
            // 原有账号绑定finish
            SdkManager.getInstance().logBindAccount(context);
        }
        final Bundle bundle = getBundleForDeveloper(userInfo);
        // When binding is cancelled, login still completes with the same bundle, so the game
        // receives the logged-in user either way.
        mWelvarenBindAccountListener = new BindAccountListener() {
            @Override
            public void onCancel() {
                if (mWelvarenDialogListener != null) {
                    mWelvarenDialogListener.onComplete(bundle);
                }
            }
        };

        // Only the first login ever, of a guest account started with call type 1 and with the
        // config switch on, goes to the welcome-back view. Every other case completes the listener
        // and dismisses, apart from auto-login, which hands off to handleAutoLogin.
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
            if (userInfo.isTempAccount()
                    && mCallType == 1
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

        // The login-ever flag is written again here unconditionally, so every path through this
        // method leaves it true.
        saveLoginEver(context, true);
        GoogleEntry.getInstance().setAccessToken(userInfo.access_token);

        // 登录完成后进行初始化
        SdkManager.getInstance().initAfterLoginFinished(context);
    }

    // 协议展示和同意
    @Override
    public void switchUser(final Context context, final WelvarenDialogListener listener) {
        // When an agreement is required, the switch only proceeds after the user agrees. Agreeing
        // at the first prompt or on the confirm dialog both call the superclass switchUser; the
        // "exit" button reports error -1000 and cancelling the dialog reports -999.
        if (ConfigManager.getInstance().isAgreementRequired()) {
            AgreementUtils.showAgreement(context, new AgreementListener() {
                @Override
                public void onAgree() {
                    BaseLoginAdapterImpl.super.switchUser(context, listener);
                }

                @Override
                public void onDisAgree() {
                    // The cast requires the context passed to switchUser to be an Activity when
                    // the agreement is declined.
                    Dialog confirmDialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE,
                            (Activity) context,
                            BaseLanguageUtils.getValue("提示"),
                            BaseLanguageUtils.getValue("同意條款後可直接進入遊戲，拒絕會退出遊戲。同意嗎？"),
                            BaseLanguageUtils.getValue("同意"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Agreement is stored before continuing, so the next switch
                                    // does not ask again.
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
        if (context == null) {
            Ut.logBaseE("BaseLoginAdapterImpl", "切换账号取消 : switchUser, context = null.");
            return;
        }

        if (!(context instanceof Activity)) {
            Ut.logBaseE("BaseLoginAdapterImpl", "切换账号取消 : switchUser(context, listener) 传入的context必须是Activity, 请传入xxActivity.this");
            return;
        }

        // Marks the switch-account call: the static login type becomes 1 and mCallType becomes 2,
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

        mCallType = 2;
        // The caller's listener is wrapped so that afterLogin's onComplete and error paths reach
        // it.
        mWelvarenDialogListener = new WelvarenLoginListenerImpl(context, listener);
    }

    @Override
    protected void doSwitchUser(Context context) {
        // The PGS recall session is refreshed before the switch UI is shown, so a later auto-login
        // can use it.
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
        // Only temporary accounts can be bound; any other account is answered at once with code 1
        // and nothing is shown.
        if (!getUserInfo().isTempAccount()) {
            if (listener != null) {
                listener.onCallback(1, BaseLanguageUtils.getValue("該帳號非臨時帳號，無需綁定！"), null);
            }
            return;
        }
        // Call type 3 marks the bind flow, and the listener below replaces any previous login
        // listener.
        mCallType = 3;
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
                    // If the user is still temporary after onComplete, the bind did not take
                    // effect, so it is reported as a failure even though the dialog completed.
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
                LoadingDialogUtil.dismissLoading(mContext);
                // Code 0 prefers token login when a VK token exists, otherwise uses the auth-code
                // flow, and otherwise counts as a failure. A null result with code 0 does nothing
                // beyond dismissing the loading dialog. Code 1 is a failure and any other code is
                // a silent cancel.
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
}
