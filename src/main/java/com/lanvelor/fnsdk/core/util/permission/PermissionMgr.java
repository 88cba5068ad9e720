/*
 * Answers through one shared instance whether a permission is granted to the running process, by
 * checking the current pid and uid against the given context.
 */
package com.lanvelor.fnsdk.core.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionMgr {
    private static final PermissionMgr INSTANCE = new PermissionMgr();

    public static PermissionMgr getInstance() {
        return INSTANCE;
    }

    /**
     * context must not be null; any result other than granted counts as false.
     */
    public boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
