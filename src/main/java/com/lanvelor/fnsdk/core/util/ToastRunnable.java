/*
 * UI-thread task that shows a short toast, keeping one toast at a time through GameLogUtil.toast.
 */
package com.lanvelor.fnsdk.core.util;

import android.app.Activity;
import android.widget.Toast;

/** Shows the debug toast; a newer one replaces the one still showing. */
public class ToastRunnable implements Runnable {
    private final Activity activity;
    private final String msg;

    public ToastRunnable(Activity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        // The shared static toast is cancelled first, so rapid messages replace each other instead
        // of queueing.
        if (GameLogUtil.toast != null) {
            GameLogUtil.toast.cancel();
        }
        GameLogUtil.toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        GameLogUtil.toast.show();
    }
}
