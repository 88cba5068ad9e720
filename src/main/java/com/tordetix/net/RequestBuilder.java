/*
 * Gathers the settings for one JSON POST through chained setters. execute then checks them, builds
 * the body from either a raw JSON string or a parameter map, and hands it to HttpRequest with the
 * async, loading and retry flags. Requests are asynchronous unless told otherwise, and a
 * Content-Encoding header is added when gzip is on.
 */
package com.tordetix.net;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.net.http.HttpRequest;

/**
 * HTTP请求构建器
 */
public class RequestBuilder {
    private String url;
    private Map<String, Object> params;
    private String jsonBody;
    private HttpCallback callback;
    private Activity activity;
    private boolean async = true;
    private boolean showLoading = false;
    private boolean noRetry = false;
    private boolean gzipEnabled = false;
    private Map<String, String> headers;

    RequestBuilder() {
        // 包级别可见，用户通过HttpClientUtil.newRequestBuilder()创建
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The map and the raw JSON body exclude each other: whichever setter runs last clears the
     * other, so only one source reaches the request.
     */
    public RequestBuilder setParams(Map<String, Object> params) {
        this.params = params;
        this.jsonBody = null;
        return this;
    }

    public RequestBuilder setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
        this.params = null;
        return this;
    }

    public RequestBuilder setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public RequestBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public RequestBuilder setShowLoading(boolean show) {
        this.showLoading = show;
        return this;
    }

    public RequestBuilder setNoRetry(boolean noRetry) {
        this.noRetry = noRetry;
        return this;
    }

    public void execute() {
        if (!validate()) {
            return;
        }

        // A non-null raw JSON string is sent as given; otherwise the map is serialised, so an
        // empty map is sent as "{}".
        String body = jsonBody;
        if (body == null) {
            if (params == null) {
                if (callback != null) {
                    callback.onFailure("请求参数不能为空");
                }
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            body = jsonObject.toString();
        }

        HttpRequest request = new HttpRequest(url, async, callback, activity, showLoading, noRetry);
        if (gzipEnabled) {
            request.setGzip(true);
            if (headers == null) {
                headers = new HashMap<>();
            }
            // The header is written into the builder's own map, so it is still there if execute
            // runs again on the same builder.
            headers.put("Content-Encoding", "gzip");
        }
        if (headers != null && !headers.isEmpty()) {
            request.setHeaders(headers);
        }
        request.send(body);
    }

    private boolean validate() {
        // With no callback there is nothing to report the failure to, so this case is only logged.
        if (callback == null) {
            LogUtil2.error("OkHttpUtil", (url == null ? "URL is null" : url) + " callback is null");
            return false;
        }
        if (url == null || url.trim().isEmpty()) {
            LogUtil2.error("OkHttpUtil", "url is empty");
            callback.onFailure("url is empty");
            return false;
        }
        // A body passes when a map is set, even an empty one, or when the JSON string holds
        // non-space text; for example, setJsonBody("  ") fails here.
        if (params == null && (jsonBody == null || jsonBody.trim().isEmpty())) {
            LogUtil2.error("OkHttpUtil", "请求参数不能为空");
            callback.onFailure("请求参数不能为空");
            return false;
        }
        return true;
    }
}
