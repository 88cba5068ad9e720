/*
 * Small helpers for blank checks, resource lookup by name, and toasts on the UI thread.
 */
package com.lanvelor.fnsdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class Ut {

    public static boolean isStringEmpty(String str) {
        // Whitespace-only text counts as empty, so " " gives true.
        return str == null || str.trim().length() == 0;
    }

    /** The resource id of the app's resource with that type and name, 0 when absent. */
    public static int getResourceIdentifier(Context context, String type, String name) {
        // A null context or a blank name returns 0 at once, the same value getIdentifier gives
        // when nothing matches.
        if (context == null || isStringEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void toastMsg(final Activity activity, final String msg) {
        // Unlike ToastRunnable, each call adds a new toast without cancelling earlier ones.
        ThreadUtils.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
