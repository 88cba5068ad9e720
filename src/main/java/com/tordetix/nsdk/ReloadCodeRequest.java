/*
 * Reacts to the verification dialog's refresh request by asking the SDK to reload the code for
 * this user. It uses the userId from the login response and the sid from the original login
 * result. If userId is missing, the exception is only printed and reported, and the dialog stays
 * open.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.tool.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

class ReloadCodeRequest implements RefreshCallback {
    final LoginResponseHandler parent;
    final JSONObject json;

    ReloadCodeRequest(LoginResponseHandler loginResponseHandler, JSONObject json) {
        this.parent = loginResponseHandler;
        this.json = json;
    }

    @Override
    public void onRefresh() {
        try {
            parent.sdk.reloadCode(this.json.getString("userId"), this.parent.loginResult.sid);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            EventReporter.reportException(null, e);

        }
    }
}
