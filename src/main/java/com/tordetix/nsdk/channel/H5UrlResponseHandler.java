/*
 * Handles the server reply to an H5 page request: a success status stores the returned URL on the
 * channel and opens it in NsdkH5WebView, while any other status, a JSON parse error or a transport
 * failure reports pay callback code 31 to the SDK.
 */
package com.tordetix.nsdk.channel;

import android.app.Activity;
import android.content.Intent;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.NsdkH5WebView;

import org.json.JSONException;
import org.json.JSONObject;

class H5UrlResponseHandler implements HttpCallback {
    final AbstractChannelSdk channel;
    final Activity activity;

    H5UrlResponseHandler(AbstractChannelSdk abstractChannelSdk, Activity activity) {
        this.channel = abstractChannelSdk;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("status");
            this.channel.log.infoRouted("url請求=" + json);
            // Only this status counts as success; its "msg" field holds the page URL rather than a
            // message.
            if (status.equals("YHZFQM_000")) {
                AbstractChannelSdk abstractChannelSdk = this.channel;
                String url = json.getString("msg");
                abstractChannelSdk.h5Url =  url;
                if (this.channel.h5Url != null) {
                    Intent intent = new Intent(this.activity, NsdkH5WebView.class);
                    intent.putExtra("url", this.channel.h5Url);
                    activity.startActivity(intent);
                    return;
                }
                return;
            }
            // optString yields an empty string when "msg" is absent, so the callback still fires.
            this.channel.nsdk.onPayCallback(31, json.optString("msg"));
        } catch (JSONException e) {
            this.channel.log.errorWithThrowable("H5页面请求-解析响应异常", e);
            this.channel.nsdk.onPayCallback(31, "响应解析失败");
        }
    }

    @Override
    public void onFailure(String error) {
        this.channel.log.error("H5页面请求失败：" + error);
        // The raw error text is passed through unchanged as the callback message.
        this.channel.nsdk.onPayCallback(31, error);
    }
}
