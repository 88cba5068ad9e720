/*
 * Parses the JSON reply to a verification-code login and reports the outcome to the SDK's
 * loginCallback. Status YHJY_000 stores the sid in NSdkConfig, reports code 20 with the user id,
 * sid and ext, then dismisses appConfig. YHJY_002 only logs msg on the UI thread and leaves
 * appConfig open. Any other status, a parse failure or a network failure dismisses appConfig and
 * reports code 21 with empty fields.
 */
package com.tordetix.nsdk;

import android.util.Log;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.tool.EventReporter;

import org.json.JSONObject;

class LoginResponseCallback implements HttpCallback {
    final NSdk sdk;

    LoginResponseCallback(NSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // getString throws JSONException when status or msg is missing, so the catch below
            // reports failure code 21 even if the server sent a valid sid.
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");

            if ("YHJY_000".equals(status)) {
                Log.e("TAG", "run:登录成功，验证码窗口关闭 ");
                NSdkConfig.sid = jsonObject.getString("sid");
                sdk.loginCallback.callback(20, new NSLoginResult(jsonObject.getString("userId"), jsonObject.getString("sid"),jsonObject.optString("ext"), "登陆成功", true));
                sdk.appConfig.dismiss();
            } else if ("YHJY_002".equals(status)) {
                sdk.currentActivity.runOnUiThread(new LoginErrorTask(this, msg));
            } else {
                sdk.logger.debug("submitVerificationCode-->网络请求失败：" + response);
                sdk.appConfig.dismiss();
                sdk.loginCallback.callback(21, new NSLoginResult(null, null,null, "登陆失败", false));
            }
        } catch (Exception e) {
            /**错误上报*/
            EventReporter.reportException(sdk.currentActivity, e);
            e.printStackTrace();
            sdk.appConfig.dismiss();
            sdk.loginCallback.callback(21, new NSLoginResult(null, null,null, "登陆失败", false));
        }
    }

    @Override
    public void onFailure(String error) {
        sdk.logger.debug("submitVerificationCode-->网络请求失败：" + error);
        sdk.appConfig.dismiss();
        sdk.loginCallback.callback(21, new NSLoginResult(null, null,null, "登陆失败", false));
    }
}
