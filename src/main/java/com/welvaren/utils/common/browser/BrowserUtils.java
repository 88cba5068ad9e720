/*
 * String helpers for URLs and file types: MIME lookup by extension, adding a scheme, taking a
 * URL's file name and building query strings. Two thin wrappers hand a URL to Ut to open in a
 * browser. Every method is static and independent, and nothing is shared between calls.
 */
package com.welvaren.utils.common.browser;

import android.app.Activity;
import android.content.Context;
import android.webkit.MimeTypeMap;

import com.welvaren.utils.Ut;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 地址、文件类型和浏览器相关
 */
public class BrowserUtils {

    public static String getMimeType(String path) {
        String ext = Ut.getFileExtension(path).toLowerCase();
        // An empty extension skips the MimeTypeMap lookup. Unknown extensions also come back null,
        // so both cases fall through to the generic binary type.
        String type = ext.length() == 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * 去掉首尾空白，没有协议时补 http://
     */
    public static String formatUrl(String url) {
        String u = url.trim();
        if (u.length() > 0 && !u.contains("://")) {
            u = "http://" + u;
        }
        return u;
    }

    /**
     * url最后一段（去掉查询串）
     */
    public static String getFileName(String url) {
        if (url == null) return "";
        String u = url;
        // Everything from the first '?' onward is cut before Ut takes the last segment, so
        // "/d/a.apk?v=2" gives the name of "/d/a.apk".
        int q = u.indexOf('?');
        if (q >= 0) u = u.substring(0, q);
        return Ut.getFileName(u);
    }

    public static String buildQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append("&");
            try {
                // Null values are encoded as empty strings. If encoding throws, the raw key and
                // value are appended instead.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return sb.toString();
    }

    public static String toQueryString(Map<String, String> params) {
        return buildQueryString(params);
    }

    public static void startIntentUrl(Context context, String url) {
        Ut.openUrlByBrowser(context, url);
    }

    public static void openInBrowser(Activity activity, String url) {
        Ut.openUrlByBrowser(activity, url);
    }
}
