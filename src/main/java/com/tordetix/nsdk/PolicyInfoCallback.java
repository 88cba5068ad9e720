/*
 * Handles the reply to a policy information request. On status YHGP_000 with a complete policyInfo
 * object, it opens PersonalWebViewActivity with the name, url and returnIcon and reports code 69
 * to directoryListener. Any other status, an absent policyInfo, an empty field or a parse error
 * reports code 70. A network failure is only logged.
 */
package com.tordetix.nsdk;

import android.content.Intent;

import com.tordetix.net.callback.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PolicyInfoCallback implements HttpCallback {
    final NSdk sdk;

    PolicyInfoCallback(NSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(String response) {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response);

            sdk.logger.infoRouted("处理返回的数据:" + jsonObject);

            // optString gives an empty string when status is missing, so the equals call below
            // never sees null.
            String status = jsonObject.optString("status");

            JSONObject json = jsonObject.optJSONObject("policyInfo");

            if (status.equals("YHGP_000") && json != null) {
                String name = json.optString("name");
                String url = json.optString("url");
                String returnIcon = json.optString("returnIcon");
                // optString returns "" for a missing key, so the isEmpty checks cover absent
                // fields; an empty field reports code 70.
                if (name.isEmpty() || name == null || url.isEmpty() || url == null || returnIcon.isEmpty() || returnIcon == null) {
                    sdk.directoryListener.callback(70, "数据请求失败,数据为空");
                } else {
                    sdk.logger.infoRouted("name:" + name + "------url:" + url + "--------returnIcon:" + returnIcon);
                    // The three fields travel as the extras that PersonalWebViewActivity reads in
                    // onCreate.
                    Intent intent = new Intent(sdk.mContext, PersonalWebViewActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("url", url);
                    intent.putExtra("returnIcon", returnIcon);
                    // mContext is the Activity given to init, so the intent needs no
                    // FLAG_ACTIVITY_NEW_TASK.
                    sdk.mContext.startActivity(intent);
                    sdk.directoryListener.callback(69, "数据请求成功");
                }
            } else {
                sdk.directoryListener.callback(70, "数据请求失败");
            }
        } catch (JSONException e) {
            sdk.logger.errorWithThrowable("directoryPersonanl: Failed to parse response", e);
            sdk.directoryListener.callback(70, "数据请求失败");
        }

    }


    @Override
    public void onFailure(String error) {
        // Unlike parse errors, a transport failure sends no code to directoryListener.
        sdk.logger.infoRouted("在发送数据时出现错误的情况处理:" + error);
    }
}
