/*
 * Receives the code the user typed in the verification dialog. It forwards that code to the SDK
 * together with the userId from the login response and the sid from the original login result. If
 * userId is missing, nothing is sent and the exception is only printed and reported.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.tool.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeSubmitter implements SendCallback {
    final LoginResponseHandler parent;
    final JSONObject json;

    VerifyCodeSubmitter(LoginResponseHandler loginResponseHandler, JSONObject json) {
        this.parent = loginResponseHandler;
        this.json = json;
    }

    @Override
    public void onSend(String code) {
        try {
            parent.sdk.submitVerificationCode(json.getString("userId"), this.parent.loginResult.sid, code);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            EventReporter.reportException(null, e);

        }
    }
}
