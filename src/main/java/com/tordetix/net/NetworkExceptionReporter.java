/*
 * Sends one log entry through ReportBuilder.uploadLog with fixed type and category labels, passing
 * the given Activity and description on unchanged.
 */
package com.tordetix.net;

import android.app.Activity;

import com.tordetix.nsdk.tool.ReportBuilder;

/**
 * 网络异常上报工具类
 */
public class NetworkExceptionReporter {

    /**
     * 上报网络异常
     * @param activity Activity上下文
     * @param desc 异常描述信息
     */
    public static void reportNetworkException(Activity activity, String desc) {
        ReportBuilder.uploadLog(
            activity,
            "network_exception",
            "Exception",
            "网络异常",
            desc
        );
    }
}
