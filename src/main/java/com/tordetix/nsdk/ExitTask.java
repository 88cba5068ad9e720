/*
 * Runnable that forwards an exit request for the stored activity to sdkComponent, and does nothing
 * when sdkComponent is null at run time.
 */
package com.tordetix.nsdk;

import android.app.Activity;

class ExitTask implements Runnable {
    final NSdk sdk;
    final Activity activity;

    ExitTask(NSdk nSdk, Activity activity) {
        this.sdk = nSdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.sdk.sdkComponent != null) {
            this.sdk.sdkComponent.exit(this.activity);
        }
    }
}
