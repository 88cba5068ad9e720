/*
 * Handles the server's reply to a login check. A reply with status "YYLG_000" and validate 0 ends
 * the login through the SDK's login callback with code 20. A reply that asks for validation opens
 * a code-entry dialog instead. That dialog is stored in sdk.appConfig, where the refresh, submit
 * and cancel handlers and the reload-response handler later find it. Every other outcome reports a
 * failed step to StepTrackApi and calls the login callback with code 21 and a failed result. The
 * params map belongs to the caller and gets its "result" and "detail" keys overwritten here.
 */
package com.tordetix.nsdk;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.bean.NSLoginResult;
import com.tordetix.nsdk.privacy.DpUtil;
import com.tordetix.nsdk.tool.EventReporter;
import com.tordetix.nsdk.tool.StepTrackApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login check response: success, verification-code-required and error states.
 */
class LoginResponseHandler implements HttpCallback {
    /**
     * Shared SDK instance. It supplies the current activity, the login callback, the logger and
     * the appConfig dialog slot.
     */
    final NSdk sdk;
    final HashMap params;
    /**
     * Login result given by the caller. The refresh and submit handlers take their sid from here,
     * not from the response JSON.
     */
    final NSLoginResult loginResult;

    LoginResponseHandler(NSdk nSdk, HashMap hashMap, NSLoginResult nSLoginResult) {
        this.sdk = nSdk;
        this.params = hashMap;
        this.loginResult = nSLoginResult;
    }

    @Override
    public void onSuccess(String response) {
        // Any missing key among status, msg, validate, sid, userId or validateCode throws
        // JSONException and ends in the catch block below.
        try {
            JSONObject json = new JSONObject(response);
            String checkStatus = json.getString("status");
            Log.e("TAG", "run:back  status------> " + checkStatus);
            String msg = json.getString("msg");


            // The success step is tracked before validate is read, so it is recorded whether or
            // not a code is still required.
            if ( "YYLG_000".equals(checkStatus)) {
                this.params.put("result", "0");
                StepTrackApi.nsdkLoginSuccess(this.sdk.currentActivity, this.params);
                int validate = json.getInt("validate");
                Log.e("TAG", "run:validate----》 " + validate);
                if (validate == 0) {
                    // The sid is stored globally before the callback, so code that runs inside the
                    // callback can already read C.sid. The ext value uses optString, which gives
                    // an empty string when the key is absent instead of failing.
                    C.sid = json.getString("sid");
                    this.sdk.loginCallback.callback(20, new NSLoginResult(json.getString("userId"), json.getString("sid"), json.optString("ext"), "登陆成功", true));
                } else {
                    // A verification code has to be entered before login completes

                    Log.e("TAG", "run: " + json.getString("validateCode"));

                    // The dialog replaces anything already in sdk.appConfig. All three callbacks
                    // below keep this response JSON so they can read userId from it later.
                    this.sdk.appConfig = new CodeVerifyDialog(sdk.currentActivity, json.getString("validateCode"));

                    sdk.appConfig.setRefreshCallback(new ReloadCodeRequest(this, json));

                    sdk.appConfig.setSendCallback(new VerifyCodeSubmitter(this, json));

                    sdk.appConfig.setCancelCallback(new ValidateCancelHandler(this));


                    Window dialogWindow = sdk.appConfig.getWindow();

                    Window window = sdk.appConfig.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    sdk.appConfig.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    // The dialog cannot be dismissed by back or outside touch, so only the cancel
                    // callback, a submit or a failed reload can close it.
                    sdk.appConfig.setCancelable(false);
                    // Builds a white rectangle background with a 1dp white border and 15dp rounded
                    // corners. Sizes go through DpUtil so they scale with screen density.
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setStroke(DpUtil.dp2px(sdk.currentActivity,
                            1.0F),
                            Color.parseColor("#ffffff"));
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadius(DpUtil.dp2px(sdk.currentActivity,
                            15f));
                    drawable.setColor(Color.parseColor("#ffffffff"));
                    sdk.appConfig.getWindow().setBackgroundDrawable(drawable);
                    sdk.appConfig.show();
                    // The window is sized to 300x300dp after show() has been called on the dialog.
                    dialogWindow.setLayout(DpUtil.dp2px(sdk.currentActivity,
                            300f), DpUtil.dp2px(sdk.currentActivity, 300f));
                }
                return;
            }

            // Any status other than "YYLG_000" counts as a business failure. The failure is
            // recorded with result "1" and the raw status as detail.
            params.put("result", "1");
            params.put("detail", checkStatus);
            StepTrackApi.nsdkLoginFail(sdk.currentActivity, params);

            // The server's msg is handed to ShowErrorToast on the UI thread, and the failed
            // callback follows.
            sdk.currentActivity.runOnUiThread(new ShowErrorToast(this, msg));
            sdk.loginCallback.callback(21, new NSLoginResult(null, null, null, "登陆失败", false));

        } catch (JSONException e) {
            // A parse failure is recorded with result "2", which keeps it apart from a status
            // failure ("1").
            params.put("result", "2");
            params.put("detail", e.getMessage());
            StepTrackApi.nsdkLoginFail(sdk.currentActivity, params);
            EventReporter.reportException(null, e);
            sdk.logger.error("doNsdkLogin-->JSONException 解析失败：response" + response);
            sdk.loginCallback.callback(21, new NSLoginResult(null, null, null, "登陆失败", false));
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String error) {
        // A network failure reuses result "1" and puts the transport error text in detail,
        // prefixed by a fixed label.
        params.put("result", "1");
        params.put("detail", "网络请求失败：" + error);
        StepTrackApi.nsdkLoginFail(sdk.currentActivity, params);
        sdk.logger.debug("doNsdkLogin-->网络请求失败：" + error);
        sdk.loginCallback.callback(21, new NSLoginResult(null, null, null, "登陆失败", false));
    }
}
