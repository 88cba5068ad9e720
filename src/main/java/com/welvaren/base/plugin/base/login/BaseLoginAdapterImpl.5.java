package com.welvaren.base.plugin.base.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import com.welvaren.base.plugin.base.init.config.ConfigManager;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.net.SiteConfig;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.bind.AccountBindHelper;
import com.welvaren.base.plugin.base.login.user.UserManager;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.login.verify.CaptchaCenter;
import com.welvaren.base.plugin.base.utils.CredentialEncoder;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.common.BusinessExecutor;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/** 登录流程处理适配器基类 */
public class BaseLoginAdapterImpl extends BaseLoginAdapter {
    /** 当前登录类型，0 表示登录，其他表示切换 */
    private static volatile int sCurrentLoginType = 0;

    /** 登录弹窗 */
    protected Dialog mDialog = null;
    /** 上下文 */
    protected Context mContext;
    /** 应用信息 */
    protected AppInfo mAppInfo;
    /** 用户管理器 */
    protected UserManager mUserManager;

    /** 静默登录 */
    protected boolean mIsSilentLogin = true;
    /** 调用类型 */
    protected int mCallType = 0;
    /** 静默自动登录 */
    protected boolean mIsAutoLogin = false;
    /** 玩家回调监听器 */
    protected volatile WelvarenDialogListener mWelvarenDialogListener;

    /** PGS recall_session_id，通过 pgs_auto 触发登录时使用 */
    private String mPgsRecallSessionId = null;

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
        
        // The loading view stays up until a callback hides it, directly or through the failure
        // handler.
        showLoading(context, BaseLanguageUtils.getValue("谷歌登入..."));

        CommonRequestInfo param = mAppInfo.getCommonHttpRequestInfo("", false, false);
        param.getParams().put("recall_session_id", recallSessionId);

        HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sPgsAutoLoginUrl)
                .addHead(param.getHeaders()).param("pkg", Ut.getPkgName(context)).param(param.getParams()).build();

        // The short timeout keeps auto login from blocking the player for long; a timeout arrives
        // in onFailure and falls back to guest login.
        HttpHelper.createWithTimeout(3).executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Loading is hidden before parsing, so every success branch starts with no
                // spinner. A fallback to guest login then shows its own spinner again.
                hideLoading();
                String result = response.getMessage();
                Ut.logBaseI("BaseLoginAdapterImpl", "PGS auto login result success: " + result);
                // An HTML body means an intermediate page answered instead of the API, so it is
                // treated like a network error and the flow falls back to guest login.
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
        // The fallback is logged with its code and message, so PGS failures can be counted apart
        // from guest login results.
        FNSDKUtils.logFNCustomLogEvent(mContext, "sdk login", "pgs_login_fallback",
                "code=" + errorCode + ", msg=" + errorMsg);
        // Every PGS failure path ends here, so a PGS problem always continues as a guest login
        // rather than leaving the player without a session.
        tempLogin(mContext);
    }

    /** 异步执行 PGS 绑定请求 */
    private void linkPGSAsync(Context context, String recallSessionId, final String cmdParam) {
        // A zero delay still hands the bind request to the executor, so the caller returns before
        // any network work starts. The bind result only logs and reports; it never changes the
        // login state.
        BusinessExecutor.runDelayed(new Runnable() {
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

        // Unlike the login requests, this one builds the common info with the second flag set to
        // true.
        CommonRequestInfo param = mAppInfo.getCommonHttpRequestInfo("", true, false);
        param.getParams().put("recall_session_id", recallSessionId);

        HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sLinkPgsUrl)
                .addHead(param.getHeaders()).param("pkg", Ut.getPkgName(context)).param(param.getParams()).build();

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
            // A fresh device ID is fetched before guest login because the request is keyed to it.
            // The login proceeds once the callback fires, without checking the returned uid.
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

        // A captcha is required only while the config enables it and no guest login has yet
        // succeeded on this device; the success path at 318 sets that flag, so later guest logins
        // skip the captcha.
        if (ConfigManager.getInstance().isTempLoginCaptchaEnabled() && !mUserManager.hasTempLoginSucceeded(context)) {
            // 调用人机验证
            CaptchaCenter.getInstance().showHWCaptcha(context, "", "1", new CaptchaCenter.IHWCaptchaResultListener() {
                @Override
                public void onLoadErr(String s) {
                    Ut.logBaseI("onLoadErr:" + s);
                    ReportManager.getInstance().ydLoginEventLog(context, "event_logintemp_fail",
                            ReportManager.getKV("msg", "onLoadErr: " + s));
                }

                @Override
                public void onVerifySuc(String type, String version, String verifyId, String verifyData, String sign,
                        String isServerVerifySDCode) {
                    Ut.logBaseI("onVerifySuc");
                    tempLoginCore(context, verifyId, verifyData);
                }

                @Override
                public void onVerifyFail(String type, String s, String json) {
                    Ut.logBaseI("onVerifyFail:" + type + "json:" + json);
                    ReportManager.getInstance().ydLoginEventLog(context, "event_logintemp_fail",
                            ReportManager.getKV("msg", "onVerifyFail: " + type + "json:" + json));
                }

                @Override
                public void onVerifyCancel(String s) {
                    Ut.logBaseI("onVerifyCancel:" + s);
                    ReportManager.getInstance().ydLoginEventLog(context, "event_logintemp_fail",
                            ReportManager.getKV("msg", "onVerifyCancel: " + s));
                }

                @Override
                public void onNoVerify(String s) {
                    Ut.logBaseI("onNoVerify");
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

        showLoading(context, BaseLanguageUtils.getValue("遊客登入..."));

        ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_logintemp_start", "");

        CommonRequestInfo param = mAppInfo.getCommonHttpRequestInfo("", false, false);

        // 构建请求参数
        HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sTempLoginUrl)
                .addHead(param.getHeaders()).param(param.getParams()).build();

        // Verify fields are added only when the captcha returned them. The no-captcha and
        // onNoVerify paths pass empty strings, so the request then carries neither field.
        if (!Ut.isStringEmpty(verifyId)) {
            httpInfo.getParam().add("verify_id", verifyId);
        }
        if (!Ut.isStringEmpty(verifyData)) {
            httpInfo.getParam().add("verify_data", verifyData);
        }

        // Guest login uses the same short timeout as PGS auto login, so a slow network fails
        // quickly into onFailure.
        HttpHelper.createWithTimeout(3).executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                hideLoading();
                String result = response.getMessage();
                // Only the length is logged, not the body, so login tokens in the response stay
                // out of the log.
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
                            // The null check lets the login continue even when no user manager was
                            // set; in that case the captcha gate above stays active next time.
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
                            AccountBindHelper.showBindAccountDialog(mContext, msg, oauthToken, new AccountBindHelper.BindAccountListener() {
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
                // These list flags are reset for every non-HTML response, whatever the parse
                // result. They are not reset on the HTML early return or on network failure.
                setHasEmailUserList(false);
                setHasAllUserList(false);
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                ReportManager.getInstance().ydLoginApiEventLog(mContext, "api_logintemp_fail",
                        ReportManager.getKV("msg", "onFailure: " + e.getMessage()));
                // onTempLoginFail hides the loading view, so this path needs no separate
                // hideLoading call.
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
                && mCallType == 1 && isTempLoginOver24Hours(mContext)) {
            // Showing the welcome view counts as user interaction, so later failures are no longer
            // silent.
            mIsSilentLogin = false;
            // 显示游客欢迎返回界面
            showTempWelBackView();
        } else {
            // The listener is volatile and may be unset, so it is read once and null-checked
            // before the callback.
            if (mWelvarenDialogListener != null) {
                mWelvarenDialogListener.onComplete(callback);
            }
            dismiss();
        }
        // The auto-login flag is cleared on both branches, so the next login is treated as manual.
        mIsAutoLogin = false;
    }

    /** 游客登录失败相关回调 */
    protected void onTempLoginFail(String msg, String code) {
        onTempLoginFail(msg, code, true);
    }

    /** 游客登录失败处理，closeDialog 为 true 时提示错误信息 */
    protected void onTempLoginFail(String msg, String code, boolean closeDialog) {
        ReportManager.getInstance().ydLoginEventLog(mContext, "event_logintemp_fail",
                ReportManager.getEventValue(ReportManager.getKV("code", code), ReportManager.getKV("msg", msg)));
        hideLoading();

        // A blank server message is replaced with a default text, so the toast is never empty.
        if (Ut.isStringEmpty(msg)) {
            msg = BaseLanguageUtils.getValue("遊客登入失敗，請用註冊或者用正式帳號登錄！");
        }

        // Despite its name, closeDialog only controls whether the toast is shown; the dialog is
        // handled below either way.
        if (closeDialog) {
            Ut.toastCenterRoundRectMsg(mContext, msg);
        }

        // The login view is reopened only when a dialog already exists; a failure before any
        // dialog was created shows only the toast.
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                show();
                showLoginView();
            }
            // Third-party login is tried only when a dialog exists and the config enables it, and
            // it receives the failure code.
            if (WelvarenLocalConfig.sLoginThirdAccountAfterAutoFailed) {
                loginWithThirdAccountAfterAutoFailure(code);
            }
        }
    }

    /** 创建账号登录请求参数 */
    protected HttpInfo createAccountLoginParams(String userName, String pwd) {
        CommonRequestInfo param = mAppInfo.getCommonHttpRequestInfo("", false, false);
        // Name and password are passed through CredentialEncoder before sending. The redirect_uri
        // comes from the site config.
        return new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(NetUrls.sAccountLoginUrl)
                .redirectUrlParam("redirect_uri", SiteConfig.sRedireceSite).addHead(param.getHeaders())
                .param(param.getParams()).param("_a", "login")
                .param("user_name", CredentialEncoder.encode(userName))
                .param("user_pwd", CredentialEncoder.encode(pwd)).build();
    }
}
