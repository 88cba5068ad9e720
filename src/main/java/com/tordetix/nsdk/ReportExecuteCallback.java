/*
 * Callback for the execute-report request that only logs. A parsed reply logs its status and msg.
 * Unparseable JSON is logged, printed and sent to EventReporter, and a network failure is logged
 * at info level. It changes no SDK state.
 */
package com.tordetix.nsdk;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.tool.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

class ReportExecuteCallback implements HttpCallback {
    final NSdk sdk;

    ReportExecuteCallback(NSdk nSdk) {
        this.sdk = nSdk;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString yields "" for a missing status or msg, so only a body that is not valid
            // JSON reaches the catch.
            String status = jsonObject.optString("status");
            String message = jsonObject.optString("msg");
            this.sdk.logger.infoRouted("reportNSExecute call back result\uff0cstatus\uff1a" + status + "  \uff0cmessage\uff1a" + message);
        } catch (JSONException e) {
            this.sdk.logger.error("reportNSExecute-->JSONException \u89e3\u6790\u5931\u8d25\uff1aresponse -- " + response);
            e.printStackTrace();
            EventReporter.reportException(null, e);
        }
    }

    @Override
    public void onFailure(String error) {
        this.sdk.logger.infoRouted("reportNSExecute-->\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff1a" + error);
    }
}
