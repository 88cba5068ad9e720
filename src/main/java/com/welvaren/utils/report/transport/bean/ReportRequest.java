/*
 * Immutable description of one report request handed to a ReportSender: its url, HTTP method,
 * header map and parameter map. The maps are stored by reference, so later changes the caller
 * makes to them show through the getters.
 */
package com.welvaren.utils.report.transport.bean;

import com.welvaren.utils.net.http.core.HttpMethod;

import java.util.Map;

public class ReportRequest {
    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final Map<String, String> params;

    public ReportRequest(String url, HttpMethod method, Map<String, String> headers, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
