/*
 * Tool adapter whose init starts crash catching for the whole app through CrashCatchEntry.
 */
package com.lanvelor.fnsdk.tool.crashcatch2;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.tool.crashcatch2.core.CrashCatchEntry;

/**
 * Tool plugin for crash catching, loaded by SsjjFNSDK by class name; it takes no function names.
 */
public class FNToolAdapter extends SsjjFNAdapter {

    @Override
    public void init(Activity activity, SsjjFNInitListener listener) {
        LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag);
        // activity must not be null; only its application context is passed on, so the activity
        // itself is not kept.
        CrashCatchEntry.init(activity.getApplicationContext());
    }
}
