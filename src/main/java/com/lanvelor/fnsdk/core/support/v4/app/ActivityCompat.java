/*
 * Permission request that runs only on API 23 and above.
 */
package com.lanvelor.fnsdk.core.support.v4.app;

import android.app.Activity;
import android.os.Build;

/** The SDK's bundled copy of the support library's permission request helper. */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is requested and the call just returns.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
