/*
 * Dialog button handler in PermissionsActivity that opens the app settings screen and then exits
 * the application.
 */
package com.tordetix.nsdk;

import android.content.DialogInterface;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    final PermissionsActivity activity;

    OpenSettingsListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        // The settings screen is started before exit, so the intent is sent while the app is still
        // running.
        activity.startAppSettings();
        activity.application.exit();
    }
}
