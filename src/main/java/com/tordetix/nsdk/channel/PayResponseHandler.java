/*
 * Handles the sign server's reply to an order request and maps it either to the next payment step
 * or to a pay callback code. Status 0 starts the channel payment through startPay. Status 115
 * switches to the web payment flow only when yyPay is "1". Statuses 501 and 503 to 508 map to
 * fixed callback codes, and anything else reports 31. The reply must contain status, msg and
 * extend even for error statuses, because a missing key goes to the parse-failure path, which also
 * reports 31.
 */
package com.tordetix.nsdk.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.C;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.tool.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

class PayResponseHandler implements HttpCallback {
    final AbstractChannelSdk channel;
    final NSPayInfo payInfo;
    final Activity activity;

    PayResponseHandler(AbstractChannelSdk abstractChannelSdk, NSPayInfo nSPayInfo, Activity activity) {
        this.channel = abstractChannelSdk;
        this.payInfo = nSPayInfo;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            String msg = json.getString("msg");
            String extend = json.getString("extend");
            if (msg != null) {
                // "orderId@uid": the part after '@' replaces the pay info's uid
                if (msg.contains("@")) {
                    // The order id is the text before the first '@', and uid is everything after
                    // the first '@'. For example, "O1@u9" gives orderId "O1" and uid "u9", while
                    // "a@b@c" gives "a" and "b@c".
                    String orderId = msg.split("@")[0];
                    String uid = msg.substring(msg.indexOf("@") + 1);
                    // The uid is written into the caller's NSPayInfo, so startPay and getH5Url
                    // both see the uid from the server.
                    this.payInfo.uid = uid;
                    msg = orderId;
                }
                if (status == 0) {
                    EventReporter.reportChannelPayStart(this.activity, msg);
                    this.channel.startPay(this.activity, this.payInfo, msg, extend);
                    return;
                }
                if (status == 115) {

                    // optString gives an empty string when yyPay is absent, so a missing flag
                    // falls through to the failure callback.
                    String yyPay = json.optString("yyPay");
                    if (!TextUtils.isEmpty(yyPay) && yyPay.equals("1")) {
                        // The order id taken from msg is used as cpOrderId in the web payment
                        // request.
                        this.channel.getH5Url(this.activity, this.payInfo, msg, C.getNSH5Url());
                        return;
                    }
                    this.channel.nsdk.onPayCallback(31, "获取支付平台失败");
                    return;
                }
                // Each listed status maps to its own callback code and passes the server's msg
                // along. For example, a status of 503 calls onPayCallback(38, msg).
                if (status == 501) {
                    this.channel.nsdk.onPayCallback(37, msg);
                    return;
                }
                if (status == 503) {
                    this.channel.nsdk.onPayCallback(38, msg);
                    return;
                }
                if (status == 504) {
                    this.channel.nsdk.onPayCallback(39, msg);
                    return;
                }
                if (status == 505) {
                    this.channel.nsdk.onPayCallback(43, msg);
                    return;
                }
                if (status == 506) {
                    this.channel.nsdk.onPayCallback(44, msg);
                    return;
                }
                if (status == 507) {
                    this.channel.nsdk.onPayCallback(45, msg);
                    return;
                }
                if (status == 508) {
                    this.channel.nsdk.onPayCallback(46, msg);
                    return;
                }
                // Any unlisted status reports 31, using msg when it is non-empty and a fixed
                // fallback text otherwise.
                this.channel.nsdk.onPayCallback(31, TextUtils.isEmpty(msg) ? "创建订单失败" : msg);
                return;
            }

            this.channel.nsdk.onPayCallback(31, TextUtils.isEmpty(msg) ? "创建订单失败" : msg);
        } catch (JSONException e) {
            this.channel.log.errorWithThrowable("pay: Failed to parse response", e);
            this.channel.nsdk.onPayCallback(31, "响应解析失败");
        }
    }

    @Override
    public void onFailure(String error) {
        // A transport failure reports 31 and passes the raw error text as the message.
        this.channel.nsdk.onPayCallback(31, error);
    }
}
