/*
 * Logs HTTP-layer messages through Ut under the fixed tag "HttpHelper", at info or error level.
 */
package com.welvaren.utils.http.utils;

import com.welvaren.utils.Ut;

/**
 * 网络层日志
 */
public class HttpLog {

    public static void info(String msg) {
        Ut.logCommonI("HttpHelper", msg);
    }

    public static void error(String msg) {
        Ut.logCommonE("HttpHelper", msg);
    }
}
