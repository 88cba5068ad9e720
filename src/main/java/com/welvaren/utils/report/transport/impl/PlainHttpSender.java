/*
 * Sends a ReportRequest as an ordinary asynchronous HTTP call, passing its URL, method, headers
 * and params straight through. The outcome is turned into a ReportResponse for the callback.
 * Unlike the signed JSON sender, it does no signing or wrapping and sets no content type.
 */
package com.welvaren.utils.report.transport.impl;

import com.welvaren.utils.report.transport.bean.ReportCallback;
import com.welvaren.utils.report.transport.bean.ReportRequest;
import com.welvaren.utils.report.transport.bean.ReportResponse;
import com.welvaren.utils.report.transport.sender.ReportSender;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

/**
 * HTTP 发送器：发送普通键值对数据，不做任何数据包装和签名处理
 *
 */
public class PlainHttpSender implements ReportSender {

    @Override
    public void send(ReportRequest request, ReportCallback callback) {
        // 构建 HTTP 请求：直接使用请求中的参数，不做任何处理
        HttpInfo httpInfo = new HttpInfo.Builder()
                .url(request.getUrl())
                .method(HttpInfo.HttpMethod.valueOf(request.getMethod().getName()))
                .addHead(request.getHeaders())
                .param(request.getParams())  // 直接使用原始参数，不做签名和包装
                .useBgp(false)
                .build();

        // 发送请求
        HttpHelper.createDefault().executeAsync(httpInfo, new com.welvaren.utils.http.HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Both branches skip building a response when callback is null, so a send with no
                // callback still goes out.
                if (callback != null) {
                    ReportResponse resp = ReportResponse.success(request, 
                        response.getCode(), response.getContent(), response.getMessage());
                    callback.onResponse(resp);
                }
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                if (callback != null) {
                    // The exception message fills both text slots of the failure response, and the
                    // status comes from the exception's HTTP status.
                    ReportResponse resp = ReportResponse.failure(request, e.getHttpStatus(), e.getMessage(), e.getMessage());
                    callback.onResponse(resp);
                }
            }
        });
    }
}
