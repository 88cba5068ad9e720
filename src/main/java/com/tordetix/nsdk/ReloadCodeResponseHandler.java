/*
 * Handles the reply to a code-reload request. On status "YYLG_000" it posts the new code image to
 * the dialog on the UI thread. On a bad status, any exception or a network failure it closes
 * sdk.appConfig and ends the login with code 21 and a failed result.
 */
package com.tordetix.nsdk;

import android.util.Log;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.tool.EventReporter;

import org.json.JSONObject;

class ReloadCodeResponseHandler implements HttpCallback {
    final NSdk sdk;

    ReloadCodeResponseHandler(NSdk nSdk) {
        this.sdk = nSdk;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("status");
            // The value is discarded, but getString still throws when msg is absent. That sends a
            // malformed reply into the failure branch.
            json.getString("msg");
            if ("YYLG_000".equals(status)) {
                Log.e("TAG", "run:验证码刷新成功");
                // The dialog is updated on the UI thread through the activity's runOnUiThread.
                this.sdk.currentActivity.runOnUiThread(new ShowValidateCodeRunnable(this, json));
                return;
            }

            this.sdk.logger.debug("ReloadeCode-->网络请求失败：" + response);
            this.sdk.appConfig.dismiss();
            this.sdk.loginCallback.callback(21, new NSLoginResult(null, null, null, "登陆失败", false));

        } catch (Exception e) {
            e.printStackTrace();
            EventReporter.reportException(null, e);
            this.sdk.appConfig.dismiss();
            this.sdk.loginCallback.callback(21, new NSLoginResult(null, null, null, "登陆失败", false));
        }
    }

    @Override
    public void onFailure(String error) {
        this.sdk.logger.debug("ReloadeCode-->网络请求失败：" + error);
        sdk.appConfig.dismiss();
        this.sdk.loginCallback.callback(21, new NSLoginResult(null, null, null, "登陆失败", false));
    }
}
