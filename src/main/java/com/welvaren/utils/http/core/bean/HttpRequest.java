/*
 * Builds the final URL of a request. Only a GET request with at least one string parameter gets an
 * encoded query string appended; every other case returns the url unchanged.
 */
package com.welvaren.utils.http.core.bean;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 组装请求地址：GET请求把参数拼接到url后面
 */
public class HttpRequest {
    private String url;
    private HttpInfo.HttpMethod method;
    private HttpParams params;

    public HttpRequest(String url, HttpInfo.HttpMethod method, HttpParams params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    public String buildUrl() {
        if (url == null || method != HttpInfo.HttpMethod.GET || params == null || params.getParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Chooses the joiner: "?" when the url has none, nothing when it already ends in "?" or
        // "&", otherwise "&". For example, "/p?x=1" plus b=2 gives "/p?x=1&b=2".
        sb.append(url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        boolean first = true;
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            if (!first) {
                sb.append("&");
            }
            first = false;
            sb.append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            // Falls back to the raw text if encoding throws.
            return s;
        }
    }
}
