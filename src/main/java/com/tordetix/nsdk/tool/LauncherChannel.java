/*
 * Static hooks that a launcher activity calls; onCreate always lets the activity continue.
 */
package com.tordetix.nsdk.tool;

import android.app.Activity;
import android.content.Intent;

/**
 * The channel whose launcher activity hands its start to NSdk (lancherOnCreate/lancherOnNewIntent).
 */
public class LauncherChannel {
    public static final String CHANNEL_ID = "launcher";

    /** True lets the launcher activity go on. */
    public static boolean onCreate(Activity activity) {
        return true;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // Replacing the stored intent makes later getIntent calls see the newest launch instead of
        // the first one.
        activity.setIntent(intent);
    }
}
