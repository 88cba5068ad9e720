/*
 * Handles the response to the login notice request and holds the login type, login result and
 * state so that doNsdkLogin can continue the login afterwards. Both outcomes first dismiss the
 * loading dialog if it is showing. On success the JSON code chooses the path: YHGG_000 (no notice)
 * and YHGG_002 (notice lookup error) continue the login, and YHGG_001 shows the data text in a
 * non-cancelable alert. A parse error or a network failure also continues the login, so the notice
 * step does not block login.
 */
package com.tordetix.nsdk;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.loading.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeCallback implements HttpCallback {
    final NSdk sdk;
    final LoadingDialog loading;
    final int loginType;
    final NSLoginResult loginResult;
    final SDKState state;

    NoticeCallback(NSdk nSdk, LoadingDialog loadingDialog, int n, NSLoginResult nSLoginResult, SDKState sDKState) {
        this.sdk = nSdk;
        this.loading = loadingDialog;
        this.loginType = n;
        this.loginResult = nSLoginResult;
        this.state = sDKState;
    }

    @Override
    public void onSuccess(String response) {
        // The dialog is dismissed before parsing, so it closes on every path, including the JSON
        // error path.
        LoadingDialog dialog = this.loading;
        if (dialog != null && dialog.isShowing()) {
            this.loading.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            this.sdk.logger.infoRouted("showNotice->message=" + jsonObject);
            String code = jsonObject.optString("code");
            if ("YHGG_000".equals(code)) {
                this.sdk.logger.infoRouted("登录公告检测完毕，无公告！");
                this.sdk.doNsdkLogin(this.loginType, this.loginResult, this.state);
            } else {
                if ("YHGG_001".equals(code)) {
                    // With YHGG_001 but no data key, the method returns without showing a dialog
                    // and without calling doNsdkLogin.
                    if (!jsonObject.has("data")) return;
                    String content = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(content)) {
                        // The alert uses loginActivity as its context and cannot be cancelled by
                        // back or outside taps; its only button dismisses it, and this branch does
                        // not call doNsdkLogin.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.sdk.loginActivity, 3);
                        builder.setMessage(content);
                        builder.setTitle("公告提示");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确认", new DismissClickListener(this)).create().show();
                    } else {
                        this.sdk.logger.infoRouted("登录公告内容为空！");
                    }
                } else {
                    // A code other than YHGG_000, YHGG_001 or YHGG_002 neither shows a notice nor
                    // continues the login.
                    if ("YHGG_002".equals(code)) {
                        this.sdk.logger.infoRouted("获取公告发生错误");
                        this.sdk.doNsdkLogin(this.loginType, this.loginResult, this.state);
                    }
                }
            }
        } catch (JSONException e) {
            // An unparseable body is treated like "no notice": it is logged, and the login
            // proceeds with the saved arguments.
            this.sdk.logger.errorWithThrowable("showNotice: Failed to parse response", e);
            this.sdk.doNsdkLogin(this.loginType, this.loginResult, this.state);
        }
    }

    @Override
    public void onFailure(String error) {
        LoadingDialog dialog = this.loading;
        if (dialog != null && dialog.isShowing()) {
            this.loading.dismiss();
        }
        this.sdk.logger.error("showNotice-->onHandleError： " + error);
        this.sdk.doNsdkLogin(this.loginType, this.loginResult, this.state);
    }
}
