/*
 * Builds and sends a form POST. Params are collected in insertion order and an optional hook may
 * add more. post then encodes them into the body and sends it over HttpURLConnection, drains the
 * reply and returns only the status code.
 */
package com.lanvelor.fnsdk.core.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** A form POST: the params are sent url-encoded as the request body. */
public class FNHttpRequest {
    private final String url;
    /**
     * LinkedHashMap keeps the add order in the body; adding a key again replaces its value but
     * keeps its first place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private FNHttpBeforeRequestListener beforeRequestListener;

    public FNHttpRequest(String url) {
        this.url = url;
    }

    public FNHttpRequest addParam(String key, String value) {
        // A null value is stored as "", so it goes out as "key=" instead of reaching URLEncoder as
        // null.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public FNHttpRequest setBeforeRequestListener(FNHttpBeforeRequestListener listener) {
        this.beforeRequestListener = listener;
        return this;
    }

    /** Sends the request on the calling thread and returns the HTTP status code. */
    public int post() throws IOException {
        // The hook runs before the body is built, so the params it adds are sent too.
        if (beforeRequestListener != null) {
            beforeRequestListener.beforeRequest(this);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Example: a=1 and b="x y" give the body "a=1&b=x+y".
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // A status of 400 or above is read from the error stream, which can be null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                while (in.read() != -1) {
                    // drain, so the connection can be reused
                }
                in.close();
            }
            return code;
        } finally {
            conn.disconnect();
        }
    }
}
