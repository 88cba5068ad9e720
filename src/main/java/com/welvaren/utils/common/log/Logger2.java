/*
 * Sends messages to Ut's logger under one fixed tag. log and i both log at info level, and error
 * logs at error level.
 */
package com.welvaren.utils.common.log;

import com.welvaren.utils.Ut;

/**
 * 通用日志
 */
public class Logger2 {
    private static final String TAG = "welvaren_logger";

    public static void log(String msg) {
        Ut.logCommonI(TAG, msg);
    }

    public static void i(String msg) {
        Ut.logCommonI(TAG, msg);
    }

    public static void error(String msg) {
        Ut.logCommonE(TAG, msg);
    }
}
