/*
 * Writes login and top-up events to the FN custom event log through FNSDKUtils, tagging each event
 * by its kind. The API and non-API methods for each kind do exactly the same thing. The context
 * stored by init is used whenever a call passes a null context, and release clears it. onResume
 * and onPause do nothing.
 */
package com.welvaren.utils.business.report.yd;

import android.content.Context;

import com.welvaren.utils.business.FNSDKUtils;

/**
 * yd事件上报：登录和充值事件记入蜂鸟自定义日志
 */
public class YdReporter {
    private static final String TAG_LOGIN = "sdk login";
    private static final String TAG_CZ = "sdk cz";

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void loginEventLog(Context context, String event, String value) {
        log(context, TAG_LOGIN, event, value);
    }

    public void loginApiEventLog(Context context, String event, String value) {
        log(context, TAG_LOGIN, event, value);
    }

    public void czEventLog(Context context, String event, String value) {
        log(context, TAG_CZ, event, value);
    }

    public void czApiEventLog(Context context, String event, String value) {
        log(context, TAG_CZ, event, value);
    }

    private void log(Context context, String tag, String event, String value) {
        // If both the argument and the stored context are null, null is passed on.
        FNSDKUtils.logFNCustomLogEvent(context != null ? context : this.context, tag, event, value);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        context = null;
    }
}
