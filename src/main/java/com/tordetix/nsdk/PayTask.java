/*
 * Runnable that hands the stored activity and NSPayInfo to sdkComponent.pay when run, so a payment
 * request can be executed later by whatever runs it.
 */
package com.tordetix.nsdk;

import android.app.Activity;

import com.tordetix.nsdk.bean.NSPayInfo;

class PayTask implements Runnable {
    final NSdk sdk;
    final Activity activity;
    final NSPayInfo info;

    PayTask(NSdk nSdk, Activity activity, NSPayInfo nSPayInfo) {
        this.sdk = nSdk;
        this.activity = activity;
        this.info = nSPayInfo;
    }

    @Override
    public void run() {
        this.sdk.sdkComponent.pay(this.activity, this.info);
    }
}
