/*
 * Runnable that, when run, asks the SDK's sdkComponent to switch accounts using the stored
 * activity.
 */
package com.tordetix.nsdk;

import android.app.Activity;

class AccountSwitchTask implements Runnable {
    final NSdk sdk;
    final Activity activity;

    AccountSwitchTask(NSdk nSdk, Activity activity) {
        this.sdk = nSdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.sdk.sdkComponent.accountSwitch(this.activity);
    }
}
