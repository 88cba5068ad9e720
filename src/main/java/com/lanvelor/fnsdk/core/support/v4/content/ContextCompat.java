/*
 * Permission check for the current process that works on any API level.
 */
package com.lanvelor.fnsdk.core.support.v4.content;

import android.content.Context;
import android.os.Process;

/** The SDK's bundled copy of the support library's permission check helper. */
public class ContextCompat {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        // Checks with this process's own pid and uid, so the answer is for the app itself.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
