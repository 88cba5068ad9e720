/*
 * Acts on a storage permission result: it registers a fresh image-store observer, or passes the
 * failure to the observer's listener.
 */
package com.lanvelor.fnsdk.core.util;

import android.provider.MediaStore;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

/** Starts watching the image store once the storage permission is there; else reports the failure. */
class PermissionResultListener implements SsjjFNListener {
    private final ScreenshotObserver screenshotObserver;

    PermissionResultListener(ScreenshotObserver screenshotObserver) {
        this.screenshotObserver = screenshotObserver;
    }

    @Override
    public void onCallback(int code, String msg, SsjjFNParams params) {
        ScreenshotObserver o = screenshotObserver;
        if (code == 0) {
            // Stopping first keeps a single registered observer when permission is granted again.
            o.stopObserving();
            o.observer = o.new ScreenshotContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, o.handler);
            // The true flag also reports changes under child URIs of the external image store.
            o.resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, o.observer);
        } else if (o.listener != null) {
            o.listener.onFail(code, msg);
        }
    }
}
