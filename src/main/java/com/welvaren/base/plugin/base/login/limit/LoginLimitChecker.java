/*
 * Posts a check_user_pay request for one account and maps the reply's limit_status to one of three
 * listener calls. The request carries the common headers and params, plus the suid and a scene of
 * "pay" or "login". On "limit" it shows the server's message in an alert on the UI thread and
 * reports onLimit with the uid, device id and message from the reply, plus this device's id. On
 * "warn" it reports onWarm. Anything else reports onNormal, including a missing status, a reply
 * the parser rejects or an unanswered request.
 */
package com.welvaren.base.plugin.base.login.limit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/**
 * Asks the server (check_user_pay) whether an account is limited (for instance after a refund)
 * before login completes or a purchase starts. A limited account is told the server's message;
 * an unanswered check lets the account go on.
 */
public class LoginLimitChecker {
    private static final String TAG = "LoginLimitChecker";

    /**
     * Sent as the scene param: PAY becomes "pay" and every other value becomes "login".
     */
    public enum Scene {
        LOGIN, PAY
    }

    /**
     * Filled from a "limit" reply. The uid falls back to the suid that was checked; deviceId and
     * msg fall back to empty strings.
     */
    public static class LoginLimitInfo {
        public String uid;
        public String deviceId;
        public String msg;
    }

    public interface LoginCheckListener {
        /**
         * currentDeviceId is this device's id, read before the request was sent, so the caller has
         * it beside info.deviceId from the reply.
         */
        void onLimit(LoginLimitInfo info, String currentDeviceId);

        void onNormal();

        void onWarm();
    }

    /** Each check asks the server anew: nothing is kept between checks. */
    public static void init() {
    }

    /**
     * Checks the account SdkManager currently holds. Its user info must be non-null here, because
     * suid is read from it directly.
     */
    public static void check(Context context, Scene scene, LoginCheckListener listener) {
        check(context, SdkManager.getInstance().getUserInfo().suid, scene, listener);
    }

    public static void check(final Context context, final String suid, Scene scene, final LoginCheckListener listener) {
        // With no listener the result has nowhere to go, so no request is sent at all.
        if (listener == null) {
            return;
        }
        final String deviceId = AppInfo.getInstance().getDid();
        CommonRequestInfo info = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpInfo httpInfo = new HttpInfo.Builder().url(NetUrls.sLoginLimitUrl).method(HttpInfo.HttpMethod.POST)
                .addHead(info.getHeaders()).param(info.getParams())
                .param("suid", suid == null ? "" : suid)
                .param("scene", scene == Scene.PAY ? "pay" : "login").build();
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                ResponseParser.parseObject(response.getMessage(), new ResponseParser.ParseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A reply without limit_status counts as "normal". Both comparisons ignore
                        // case, so "LIMIT" also limits and "Warn" also warns.
                        String state = Ut.getJsonString(data, "limit_status", "normal");
                        if ("limit".equalsIgnoreCase(state)) {
                            LoginLimitInfo limitInfo = new LoginLimitInfo();
                            limitInfo.uid = Ut.getJsonString(data, "uid", suid);
                            limitInfo.deviceId = Ut.getJsonString(data, "device_id", "");
                            limitInfo.msg = Ut.getJsonString(data, "msg", "");
                            // showLimit only posts the alert to the UI thread, so the alert may
                            // appear after onLimit has already run.
                            showLimit(context, limitInfo.msg);
                            listener.onLimit(limitInfo, deviceId);
                        } else if ("warn".equalsIgnoreCase(state)) {
                            listener.onWarm();
                        } else {
                            listener.onNormal();
                        }
                    }

                    @Override
                    public void onFailed(String msg, JSONObject data) {
                        // A reply the parser rejects is logged and treated as no limit, so a
                        // server-side error never stops the player.
                        Ut.logBaseE(TAG, "check failed: " + msg);
                        listener.onNormal();
                    }

                    @Override
                    public void onException(Exception e) {
                        Ut.logBaseE(TAG, "check exception: " + e.getMessage());
                        listener.onNormal();
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException exception) {
                // An unanswered request also ends in onNormal, so the player goes on whenever the
                // check cannot complete.
                Ut.logBaseE(TAG, "check not answered: " + exception.getMessage());
                listener.onNormal();
            }
        });
    }

    /**
     * Without an Activity, or once the Activity is finishing, no alert is shown. The caller still
     * reports onLimit either way.
     */
    private static void showLimit(final Context context, final String msg) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // An empty message from the server is replaced by the localized default text.
                new AlertDialog.Builder(activity)
                        .setMessage(Ut.isStringEmpty(msg) ? BaseLanguageUtils.getValue("帳號已被限制登入") : msg)
                        .setPositiveButton(BaseLanguageUtils.getValue("確定"), null)
                        .show();
            }
        });
    }
}
