/*
 * Stores the application context rather than the activity, so the static field does not hold on to
 * the activity; a null activity leaves any earlier value in place.
 */
package com.tordetix.nsdk.tool;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the application context of the activity NSdk was started with.
 */
public class SdkContext {
    private static Context appContext;

    public static void init(Activity activity) {
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }
}
