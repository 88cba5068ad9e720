/*
 * Sends a report request through one of two ReportSender objects chosen by channel and hands the
 * caller an HttpResponse<String> built from the sender's ReportResponse. The DCS channel uses the
 * signed JSON sender. Every other channel uses the plain sender, including the four-argument send,
 * which passes DEFAULT. After release both senders are null, so any later send returns without
 * making a request.
 */
package com.welvaren.utils.net;

import android.content.Context;

import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.net.http.ReportChannel;
import com.welvaren.utils.net.http.core.HttpCallback;
import com.welvaren.utils.net.http.core.HttpMethod;
import com.welvaren.utils.net.http.core.HttpResponse;
import com.welvaren.utils.report.transport.bean.ReportCallback;
import com.welvaren.utils.report.transport.bean.ReportRequest;
import com.welvaren.utils.report.transport.bean.ReportResponse;
import com.welvaren.utils.report.transport.impl.PlainHttpSender;
import com.welvaren.utils.report.transport.impl.SignedJsonHttpSender;
import com.welvaren.utils.report.transport.sender.ReportSender;

/**
 * 上报客户端：DCS通道走带签名的JSON发送器，其余走普通键值对发送器
 */
public class HttpClient {
    private ReportSender plainSender = new PlainHttpSender();
    private ReportSender signedSender = new SignedJsonHttpSender();

    /**
     * The context is not used; each call builds a new client with its own pair of senders.
     */
    public static HttpClient create(Context context) {
        return new HttpClient();
    }

    public void send(String url, HttpMethod method, CommonRequestInfo params, HttpCallback callback) {
        send(url, method, params, callback, ReportChannel.DEFAULT);
    }

    public void send(String url, HttpMethod method, CommonRequestInfo params, final HttpCallback callback, ReportChannel channel) {
        // The channel is compared by identity, so a null channel also gets the plain sender.
        ReportSender sender = channel == ReportChannel.DCS ? signedSender : plainSender;
        // A released client, a null URL or an empty URL stops here, and the callback is never
        // called.
        if (sender == null || url == null || url.length() == 0) {
            return;
        }
        // The params object is dereferenced here, so a null CommonRequestInfo throws.
        ReportRequest request = new ReportRequest(url, method, params.getHeaders(), params.getParams());
        sender.send(request, new ReportCallback() {
            @Override
            public void onResponse(ReportResponse response) {
                if (callback != null) {
                    callback.onResponse(new HttpResponse<String>(response.isSuccess(), response.getCode(),
                            response.getContent(), response.getMessage()));
                }
            }
        });
    }

    public void release() {
        plainSender = null;
        signedSender = null;
    }
}
