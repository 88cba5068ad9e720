/*
 * Wraps a permission answer for ScreenshotObserver: it stores whether READ_EXTERNAL_STORAGE was
 * denied, then forwards the result.
 */
package com.lanvelor.fnsdk.core.util;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/** The "checkPermissions" answer for the screenshot watch: remembers a denial, then passes it on. */
class PermissionRequestCallback implements SsjjFNListener {
    private final ScreenshotObserver screenshotObserver;
    private final Activity activity;
    private final SsjjFNListener listener;

    PermissionRequestCallback(ScreenshotObserver screenshotObserver, Activity activity, SsjjFNListener listener) {
        this.screenshotObserver = screenshotObserver;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCallback(int code, String msg, SsjjFNParams params) {
        // The denial is recorded before the result is forwarded; any non-zero code counts as
        // denied.
        screenshotObserver.savePermissionDenied(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE, code != 0);
        // Codes are normalised: 0 stays 0, and any other code such as -1 or 2 becomes 1.
        listener.onCallback(code == 0 ? 0 : 1, msg, params);
    }
}
