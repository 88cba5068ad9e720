/*
 * Runs on the UI thread after a successful reload and hands the reply's validateCode to the open
 * dialog's reloadCodeImage. If validateCode is missing, the exception is only printed and the
 * dialog keeps its old image.
 */
package com.tordetix.nsdk;

import org.json.JSONException;
import org.json.JSONObject;

class ShowValidateCodeRunnable implements Runnable {
    final ReloadCodeResponseHandler parent;
    final JSONObject json;

    ShowValidateCodeRunnable(ReloadCodeResponseHandler reloadCodeResponseHandler, JSONObject json) {
        this.parent = reloadCodeResponseHandler;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            this.parent.sdk.appConfig.reloadCodeImage(this.json.getString("validateCode"));
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
