/*
 * Holds the arguments of one event report so that the channel plugin's reportEvent call can run
 * later, on whichever thread executes this Runnable. sdkComponent is read when the task runs, not
 * when it is built.
 */
package com.tordetix.nsdk;

import android.app.Activity;

class ReportEventTask implements Runnable {
    final NSdk sdk;
    final Activity activity;
    final String eventName;
    final NSLogType logType;
    final boolean isRealtime;
    final int count;

    ReportEventTask(NSdk sdk, Activity activity, String eventName, NSLogType logType, boolean isRealtime, int count) {
        this.sdk = sdk;
        this.activity = activity;
        this.eventName = eventName;
        this.logType = logType;
        this.isRealtime = isRealtime;
        this.count = count;
    }

    @Override
    public void run() {
        sdk.sdkComponent.reportEvent(activity, eventName, logType, isRealtime, count);
    }
}
