/*
 * Helper that moves a task onto the Android UI thread.
 */
package com.lanvelor.fnsdk.core.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /** Runs on the UI thread: through the activity when there is one, else the main looper. */
    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
