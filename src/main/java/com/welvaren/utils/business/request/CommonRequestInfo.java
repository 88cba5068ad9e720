/*
 * Collects request headers and query parameters in insertion order and can append the parameters
 * to a URL as an encoded query string. Null keys are dropped and null values are stored as "". The
 * getters return the live maps, so entries added through them skip that null handling.
 */
package com.welvaren.utils.business.request;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通用请求信息：请求头和参数
 */
public class CommonRequestInfo {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void addHead(String key, String value) {
        if (key != null) {
            headers.put(key, value == null ? "" : value);
        }
    }

    public void put(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
    }

    public void addParam(String key, String value) {
        put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    public void putAll(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 把参数拼接到url后面
     */
    public String appendToUrl(String url) {
        // A null url is treated as "", so the result is just the query, such as "?a=1".
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // For example, "x?" gets "a=1" directly, "x?b=2" gets "&a=1" and "x" gets "?a=1", and
            // with no parameters the url is returned unchanged.
            char last = sb.length() > 0 ? sb.charAt(sb.length() - 1) : '?';
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (last != '?' && last != '&') {
                sb.append('&');
            }
            try {
                // Keys and values are form-encoded in UTF-8, so a space becomes "+" and "&"
                // becomes "%26".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Both aliases behave exactly like appendToUrl.
     */
    public String appendCommonParams(String url) {
        return appendToUrl(url);
    }

    public String buildUrl(String url) {
        return appendToUrl(url);
    }
}
