package com.welvaren.base.plugin.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.bind.AccountBindHelper;
import com.welvaren.net.DialogError;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.third.tiktok.TikTokEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/**
 * 玩家登录接口默认实现类
 */
public class BaseLoginAdapterImpl extends BaseLoginAdapter {
    /**
     * These type codes are compared against the loginType given to DefaultLoginResultHandler to
     * choose report event names. They are not final, so reassigning one changes which events that
     * type produces.
     */
    public static int sSsjjLoginType = 0;            //登录类型-平台账号登录
    public static int sGLoginType  = 9;                //登录类型-Google登录
    public static int sFBLoginType = 10;              //登录类型-FaceBook登录
    public static int sVKLoginType =  11;            //登录类型-VK登录
    private static int sIosLoginType =  12;              //登录类型-苹果登录
    private static int sTwitterLoginType =  13;      //登录类型-Twitter登录
    public static int sHuaWeiLoginType = 14;    //登录类型-华为登录
    /**
     * Shared by all instances and read on callback threads. A value of 0 makes every listener and
     * handler below report "login" events; any other value makes them report "switch" events.
     */
    private static volatile int  sCurrentLoginType = 0;     //当前登录类型
    protected Context mContext;
    protected Dialog mDialog = null;

    private LoginTag mLoginTag = new LoginTag();

    //账号的登录监听
    protected volatile WelvarenDialogListener mWelvarenDialogListener;


    private static class DataRequest {
    }

    /**
     * If no time was ever saved, the stored value defaults to 0, so the gap is measured from the
     * epoch and this returns true. The check counts whole days through Ut.getDaysBetween, not
     * elapsed hours.
     */
    protected boolean isTempLoginOver24Hours(Context context) {
        long currTime = System.currentTimeMillis();
        long tempTime = Ut.getLongParam(context, "user_stat", "temp_login_time", 0L);
        long dayGap = Ut.getDaysBetween(tempTime, currTime);
        return dayGap >= 1L;
    }

    /**
     * Stores the current wall-clock time that isTempLoginOver24Hours later compares against.
     */
    protected void saveTempLoginTime(Context context) {
        long currTime = System.currentTimeMillis();
        Ut.setLongParam(context, "user_stat", "temp_login_time", currTime);
    }

    /**
     * Holds the state of the login in progress. Its loginType decides whether platform-account API
     * events are reported as login (1) or register (4 or 6).
     */
    private static class LoginTag {
        /**
         * 登录类型：1 为账号登录，4 和 6 为注册
         */
        int loginType = 0;
        String userName = null;
        String password = null;
        String token = null;
        String bindUsername = null;
        String accessToken = null;

        String nickname = null;

        LoginTag() {}
    }

    /**
     * Wraps the caller's listener. The caller is always notified first, and the reporting and the
     * real-name dialog come after it.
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

            String userName = values.getString("username");
            if (!Ut.isStringEmpty(userName)) {
                ReportManager.getInstance().setUserName(userName);
                showAccountWelBackToast(userName);
            }

            // Each identifier is pushed to reporting only when non-empty. An empty uid still
            // appears in the log strings below.
            String uid = values.getString("suid");
            if (!Ut.isStringEmpty(uid)) {
                ReportManager.getInstance().setUid(uid);
                TikTokEntry.getInstance().setCustomerUserIdentify(uid, "", "", "");
            }
            // The context is cast to Activity here and in every callback of this class, so it must
            // be an Activity. Any other Context throws ClassCastException.
            if (sCurrentLoginType == 0) {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_login_succ", "uid = " + uid + ", username = " + userName);
                ReportManager.getInstance().ydLoginEventLog(context, "login_succ", ReportManager.getEventValue(

                        ReportManager.getKV("uid", uid), ReportManager.getKV("username", userName)));
            } else {
                FNSDKUtils.logFNCustomLogEvent((Activity) context, "sdk login", "hw_sdk_switch_succ", "uid = " + uid + ", username = " + userName);
                ReportManager.getInstance().ydLoginEventLog(context, "switch_succ", ReportManager.getEventValue(

                        ReportManager.getKV("uid", uid), ReportManager.getKV("username", userName)));
            }

            // Runs after every successful login or switch, whether or not a username or uid came
            // back.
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
     * Handles the HTTP result of one login request. Constructing it already logs the request and
     * reports the API start event, so create it only when the request is really sent.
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

        /**
         * Third-party types report twice: the generic API fail event plus a per-provider event.
         * Platform-account failures report only the first.
         */
        private void reportApiFailure(int loginType, String errorMsg) {
            String event = getApiFailEvent(loginType);
            if (event != null)
                ReportManager.getInstance().ydLoginApiEventLog(BaseLoginAdapterImpl.this.mContext, event, ReportManager.getKV("msg", errorMsg));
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

        /**
         * Platform-account logins (type 0) pick an event from mLoginTag.loginType. Any subtype
         * other than 1, 4 or 6 falls back to the login event. Unknown third-party types return
         * null, and nothing is reported.
         */
        private String getApiStartEvent(int loginType){
            if (loginType == sSsjjLoginType){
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

        /**
         * Platform-account type 0 has no entry here, so it yields null. The callers already skip
         * type 0.
         */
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
            Ut.logBaseI("BaseLoginAdapterImpl", "result success: " + result);
            // An HTML body counts as a failure before any JSON parsing. This path hides loading
            // itself because it returns early and skips the cleanup at the end of the method.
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
                    // Passes mLoginTag.loginType, the account subtype, rather than this handler's
                    // provider type.
                    parseLoginResult(mLoginTag.loginType, obj, null);
                }

                @Override
                public void onFailed(String errorMsg, JSONObject obj) {
                    //登录失败时登出三方账号
                    logoutThirdAccountByLoginType(loginType);

                    String errorCode = ResponseParser.getErrorCode(obj);
                    reportApiFailureWithCode(loginType, errorCode, errorMsg);
                    // Only the default branch calls reportError. The handled codes rely on the
                    // reportApiFailureWithCode call above.
                    switch (errorCode) {
                        case "1001":
                            // Code 1001 clears the stored account for the attempted username, then
                            // offers password recovery with a retry label.
                            logoutByName(mLoginTag.userName);
                            showDialogFindPsw(errorMsg, BaseLanguageUtils.getValue("再試一次"));
                            break;
                        case "206":
                            // For code 206, the "oauth_token" field is read as the username
                            // already bound, defaulting to "".
                            String boundUsername = Ut.getJsonString(obj, "oauth_token", "");
                            AccountBindHelper.bindAccount(mContext, errorMsg, boundUsername,
                                    new AccountBindHelper.BindAccountListener() {
                                        @Override
                                        public void onContinueLogin() {

                                        }

                                        @Override
                                        public void onCancelLogin() {
                                            Ut.toastCenterRoundRectMsg(mContext, BaseLanguageUtils.getValue("取消登入"));
                                            // The login view is reopened only when the dialog
                                            // exists and is currently hidden, so a visible dialog
                                            // is not shown twice.
                                            if (mDialog != null && !mDialog.isShowing()) {
                                                show();
                                                showLoginView();
                                            }
                                        }
                                    });
                            break;
                        // Codes 3001 and 3002 both open the replenish dialog with the server
                        // message.
                        case "3001":
                            showReplenishDialog(mContext, errorMsg);
                            break;
                        case "3002":
                            showReplenishDialog(mContext, errorMsg);
                            break;
                        default:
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


            // This runs after the parse call whatever its outcome. It hides loading and resets
            // both user-list flags.
            BaseLoginAdapterImpl.this.hideLoading();
            setHasEmailUserList(false);
            setHasAllUserList(false);
        }

        @Override
        public void onFailure(ErrorCodeException error) {
            // This is a transport-level failure. Unlike the parse failures above, it neither logs
            // out the third-party account nor shows a message.
            reportApiFailure(loginType, "onFailure: " + error.getMessage());
            Ut.logBaseE("BaseLoginAdapterImpl", "Login failed:" + error.getMessage());
            BaseLoginAdapterImpl.this.hideLoading();

            ReportManager.getInstance().reportError(createLoginApiExceptionCode(this.loginType), error.getMessage(), httpInfo);
        }
    }

    //苹果登录的回调监听
    private class IosLoginWelvarenDialogListenerImpl implements WelvarenDialogListener {
        /**
         * Converts an Apple sign-in result into an SsjjHaiWaiListener callback with code 0 and the
         * idToken and authorizationCode params.
         */
        private SsjjHaiWaiListener listener;

        public IosLoginWelvarenDialogListenerImpl(SsjjHaiWaiListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Bundle values) {
            // A failure while reading the bundle is reported as an Apple fail event. The listener
            // is then not called at all.
            try {
                String token = values.getString("id_token");
                String authorizationCode = values.getString("code");
                if (null != listener) {
                    SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                    params.add("idToken",token);
                    params.add("authorizationCode",authorizationCode);
                    // Either param may be null if the bundle lacks that key. Code 0 is still sent.
                    listener.onCallback(0, "", params);
                }
            } catch (Exception e) {
                ReportManager.getInstance().ydLoginEventLog(mContext,"event_thirdlogin_apple_fail", ReportManager.getKV("msg","parse value exception: "+e.getMessage()));
                Ut.logBaseI("AppleLogin", "参数解析失败");
            }
        }

        @Override
        public void onCancel() {
            ReportManager.getInstance().ydLoginEventLog(mContext,"event_thirdlogin_apple_cancel", "");
            //取消登录，转交给登录监听
            if (null != mWelvarenDialogListener) {
                mWelvarenDialogListener.onCancel();
            }
        }

        @Override
        public void onWelvarenException(WelvarenException e) {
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
            // 13 equals sTwitterLoginType. The values come in the Bundle, so no JSON object is
            // passed.
            parseLoginResult(13, null, values);
        }

        @Override
        public void onCancel() {
            // Cancel is passed on to the login listener. Errors below are only reported and never
            // reach it.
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
