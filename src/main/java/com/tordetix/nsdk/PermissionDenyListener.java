/*
 * Dialog button handler that sets PERMISSIONS_DENIED as the activity result and then exits through
 * the application.
 */
package com.tordetix.nsdk;

import android.content.DialogInterface;

class PermissionDenyListener implements DialogInterface.OnClickListener {
    final PermissionsActivity activity;

    PermissionDenyListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        // The result is set first and the exit follows.
        activity.setResult(PermissionsActivity.PERMISSIONS_DENIED);
        activity.application.exit();
    }
}
