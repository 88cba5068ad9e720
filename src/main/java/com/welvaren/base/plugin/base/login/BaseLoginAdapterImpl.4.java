package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.Version;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.ui.CollectEmailView;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.login.verify.EMailVerify;
import com.welvaren.base.plugin.base.login.view.cancel.CancelAccountHelper;
import com.welvaren.base.plugin.base.login.view.forgetpwd.ViewForgetPwd;
import com.welvaren.base.plugin.base.login.view.forgetpwd.ForgetPwdPresenter;
import com.welvaren.base.plugin.base.utils.CredentialEncoder;
import com.welvaren.base.plugin.base.utils.dialog.DialogUtils;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.StringUtils;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/**
 * Login adapter that drives account registration, email binding, password recovery mail, account
 * cancellation and the choice of silent login path.
 */
public class BaseLoginAdapterImpl extends BaseLoginAdapter {
    public static int sSsjjLoginType = 0;
    protected com.welvaren.base.plugin.base.init.data.AppInfo mAppInfo;
    protected Context mContext;
    protected boolean mIsAutoLogin = false;
    private boolean mIsDeleteAccount = false;
    private CollectEmailView mCollectEmailView;
    private Dialog mCollectEmailDialog = null;
    private String mPgsRecallSessionId = null;
    protected com.welvaren.base.plugin.base.login.ui.LoadingView mViewLoading = null;
    protected ForgetPwdPresenter mForgetPwdPresenter;
    protected ViewForgetPwd mViewforgotPwd = null;
    private LoginTag mLoginTag = new LoginTag();

    private static class LoginTag {
        int loginType;
        String userName;
        String password;
        String token;
        String bindUsername;
        String accessToken;
        String nickname;

        LoginTag() {
            this.loginType = 0;
            this.userName = null;
            this.password = null;
            this.token = null;
            this.bindUsername = null;
            this.accessToken = null;
            this.nickname = null;
        }
    }

    /**
     * Builds the tag for this attempt, then sends the registration request with a 5 second
     * timeout. Type 4 is plain registration. Type 6 registers and binds, and is allowed only while
     * a logged-in temporary account is active. For any other type the tag keeps loginType 0, no
     * loading text is shown, and the request is still sent.
     */
    public void accountRegister(final int loginType, String username, String password, String token, String userName, String verifyId, String verifyData) {
        String tips = "";
        mLoginTag = new LoginTag();
        mLoginTag.userName = username;
        mLoginTag.password = password;
        mLoginTag.token = token;
        switch (loginType) {
            case 4 /*4*/:
                mLoginTag.loginType = 4;
                tips = BaseLanguageUtils.getValue("註冊中...");
                break;
            case 6 /*6*/:
                mLoginTag.loginType = 6;
                tips = BaseLanguageUtils.getValue("註冊並綁定中...");
                // The order of the checks matters: availability is checked first, so a logged-out
                // user is told to log in rather than being told the account needs no binding.
                if (!getUserInfo().isAvailable()) {
                    mLoginTag = null;
                    Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("請先登錄"));
                    tips = null;
                    break;
                } else if (getUserInfo().isTempAccount()) {
                    // The temporary account being bound is carried as bindUsername, and its suid
                    // travels in the nickname field.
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
        // A null tip means the request was rejected above, so no loading view is shown; an empty
        // tip (unknown type) still shows one.
        if (tips != null) {
            showLoading(mContext, tips);
        }
        // A null tag means a type 6 precondition failed and no request is made.
        if (mLoginTag != null) {
            mIsAutoLogin = false;
            HttpInfo httpInfo = createAccountRegisterParams(loginType, mLoginTag.userName, mLoginTag.password, mLoginTag.token, userName, mLoginTag.bindUsername);
            // verify_id and verify_data are added only when non-empty, so the request never
            // carries blank verification fields.
            if (!Ut.isStringEmpty(verifyId)) {
                httpInfo.getParam().put("verify_id", verifyId);
            }
            if (!Ut.isStringEmpty(verifyData)) {
                httpInfo.getParam().put("verify_data", verifyData);
            }
            // The handler is keyed by the static sSsjjLoginType, not by the loginType argument of
            // this call.
            HttpHelper.createWithTimeout(5).executeAsync(httpInfo, new DefaultLoginResultHandler(sSsjjLoginType, httpInfo));
        }
    }

    /**
     * Returns false without sending when context is null or the address fails Ut.isEmail. The
     * toast is shown only for the bad-address case.
     */
    @Override
    public boolean sendEmailVerify(Context context, String email, String accountName, String password, String token, String accessToken, EMailVerify.EmailSendType type, EMailVerify.ISendEmailCallback callback) {
        if (context == null) {
            return false;
        }
        if (!Ut.isEmail(email)) {
            Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("輸入郵箱地址錯誤，請重新輸入"));
            return false;
        }
        return EMailVerify.sendVerifyEmail(email, accountName, password, token, accessToken, type, callback);
    }

    /**
     * Does nothing unless the context is an Activity, because the dialog needs one. The dialog is
     * created once and reused, while the view and its listener are rebuilt on every call.
     */
    @Override
    public void uploadEmail(final Context context, final SsjjHaiWaiListener listener) {
        if (context instanceof Activity) {
            if (mCollectEmailDialog == null) {
                mCollectEmailDialog = DialogUtils.createDialog((Activity) context);
            }
            mCollectEmailView = new CollectEmailView(context);
            mCollectEmailView.setOnCollectEmailListener(new CollectEmailView.OnCollectEmailListener() {
                @Override
                public void onCollect(String username, String verifyCode) {
                    BaseLoginAdapterImpl.this.uploadEmailRequest(context, username, verifyCode, BaseLoginAdapterImpl.this.getUserInfo().access_token, new SsjjHaiWaiListener() {
                        @Override
                        public void onCallback(int resultCode, String msg, SsjjHaiWaiParams params) {
                            // Only a success result closes the dialog, so the user can retry after
                            // a failure. A non-empty error message is toasted, and the outer
                            // listener hears every result either way.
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
                    BaseLoginAdapterImpl.this.mCollectEmailDialog.dismiss();
                    if (listener != null) {
                        // Closing the view is reported to the listener as result 1, with no
                        // params.
                        listener.onCallback(1, "bind cancel", null);
                    }
                }
            });
            DialogUtils.showDialog((Activity) context, mCollectEmailDialog, mCollectEmailView, true);
            mCollectEmailDialog.show();
        }
    }

    /**
     * Asks the server to send a password-recovery mail, using a 10 second timeout. Nothing happens
     * when context is null. The loading view is hidden in both success and failure callbacks.
     */
    public void sendEmail(Context context, final int type, String email, final SsjjHaiWaiListener listener) {
        if (context != null) {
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
                    if (response.isSuccess()) {
                        final String token = response.getMessage();
                        // An empty body is treated as a failure even when the HTTP call succeeded.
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
                                    // Type 7 additionally switches the forgot-password view into
                                    // its follow-up state (type 8).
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
                            // This return skips the generic failure report below, which is reached
                            // only when response.isSuccess() is false.
                            return;
                        }
                    }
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

    /**
     * Builds the forgot-password view and its presenter lazily, once, then moves the view to type
     * 8.
     */
    public void showForgotPwdRepeatView() {
        if (mViewforgotPwd == null) {
            mViewforgotPwd = new ViewForgetPwd(mContext);
            mForgetPwdPresenter = new ForgetPwdPresenter(mContext, mViewforgotPwd);
            mViewforgotPwd.setOnViewListener(mViewListener);
        }
        mViewforgotPwd.setType(8);
    }

    /**
     * Binds an email to the logged-in account. The checks run in this order: email format,
     * verification code, access token, then the encoded name. Each failing check toasts and sends
     * no request, and the listener is not called.
     */
    public void uploadEmailRequest(Context context, String userName, String verifyCode, String accessToken, final SsjjHaiWaiListener listener) {
        if (context != null) {
            if (Ut.isEmail(userName)) {
                if (Ut.isStringEmpty(verifyCode)) {
                    Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("請輸入郵箱驗證碼"));
                } else if (Ut.isStringEmpty(accessToken)) {
                    Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("請先登錄遊戲"));
                } else {
                    // Validity is checked on the encoded form, because that is the value sent as
                    // user_name.
                    String username = CredentialEncoder.encode(userName);
                    if (StringUtils.isInvalidUserName(username)) {
                        Ut.toastCenterRoundRectMsg(context, BaseLanguageUtils.getValue("用戶名輸入錯誤，請重新輸入"));
                        return;
                    }
                    CommonRequestInfo commonInfo = mAppInfo.getCommonHttpRequestInfo("");
                    // The access token goes in an OAuth Authorization header, not in the form
                    // parameters.
                    HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sEmailBindThirdAccountUrl).addHead(commonInfo.getHeaders()).param(commonInfo.getParams()).param("user_name", username).param("verify_code", verifyCode).addHead("Authorization", "OAuth " + accessToken).build();
                    final Context context2 = context;
                    HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            Ut.logBaseI("BaseLoginAdapterImpl", "bind 信息：" + response.getMessage());
                            if (response.isSuccess()) {
                                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<String>() {
                                    @Override
                                    public void onSuccess(String message) {
                                        SdkManager.getInstance().logUploadEmailSuc(context2);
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
        if (isLogin()) {
            CancelAccountHelper.show(context, new SsjjHaiWaiListener() {
                @Override
                public void onCallback(int resultCode, String msg, SsjjHaiWaiParams params) {
                    if (resultCode == 0) {
                        // After a successful cancellation, the cached user lists are marked stale
                        // and the user is dropped from local storage. Any linked third-party
                        // account is logged out first.
                        BaseLoginAdapterImpl.this.mIsDeleteAccount = true;
                        BaseLoginAdapterImpl.this.setHasEmailUserList(false);
                        BaseLoginAdapterImpl.this.setHasAllUserList(false);
                        UserManager um = BaseLoginAdapterImpl.this.getUserManager();
                        UserInfo u = BaseLoginAdapterImpl.this.getUserInfo();
                        if (u != null) {
                            BaseLoginAdapterImpl.this.logoutThirdAccountByUserName(u.username);
                            um.remove(u);
                            UserInfo currentUser = um.load(UserManager.KEY_CURRENT_USER);
                            // The saved current user is cleared only if it is the cancelled one.
                            // The suids are compared case-insensitively, and the +"" turns a null
                            // suid into the text "null".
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

    /**
     * Sends the cancellation request. Each optional field is added only when non-empty, and the
     * password is encoded before it is sent. Nothing happens when context is null.
     */
    public void cancelUserRequest(Context context, String userPwd, String verifyCode, String accessToken, final SsjjHaiWaiListener listener) {
        if (context != null) {
            CommonRequestInfo commonInfo = mAppInfo.getCommonHttpRequestInfo("");
            HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sCancelUserUrl).addHead(commonInfo.getHeaders()).param(commonInfo.getParams()).build();
            if (!Ut.isStringEmpty(verifyCode)) {
                httpInfo.getParam().put("verify_code", verifyCode);
            }
            if (!Ut.isStringEmpty(userPwd)) {
                userPwd = CredentialEncoder.encode(userPwd);
                httpInfo.getParam().put("user_pwd", userPwd);
            }
            if (!Ut.isStringEmpty(accessToken)) {
                // The access token is sent as the form field authorizationCode, not as a header.
                httpInfo.getParam().put("authorizationCode", accessToken);
            }
            HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    Ut.logBaseI("BaseLoginAdapterImpl", "Cancel User 信息：" + response.getMessage());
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

    /**
     * Silent login picks its path in priority order: PGS when it is enabled and a recall session
     * id exists, then Google silent login, then a temporary account. The Google path casts context
     * to Activity, so it must be given one.
     */
    protected void startSilentLogin(Context context) {
        if (WelvarenLocalConfig.sUsePGSLogin && !Ut.isStringEmpty(mPgsRecallSessionId)) {
            Ut.logBaseI("BaseLoginAdapterImpl", "Has PGS session, use PGS auto login");
            pgsAutoLogin(context);
        } else if (WelvarenLocalConfig.sUseGoogleSilentLogin) {
            googleClientLogin((Activity) context);
        } else {
            tempLogin(context);
        }
    }
}
