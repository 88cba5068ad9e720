/*
 * Runnable that, when run, calls sdkComponent.reportAntiAddictExecute with the captured result and
 * delay; its body is the same as AntiAddictReportRunnable's.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.bean.NSAntiAddictRet;

class AntiAddictRetryRunnable implements Runnable {
    final NSdk sdk;
    final NSAntiAddictRet result;
    final long delay;

    AntiAddictRetryRunnable(NSdk nSdk, NSAntiAddictRet nSAntiAddictRet, long l) {
        this.sdk = nSdk;
        this.result = nSAntiAddictRet;
        this.delay = l;
    }

    @Override
    public void run() {
        this.sdk.sdkComponent.reportAntiAddictExecute(result, delay);
    }
}
