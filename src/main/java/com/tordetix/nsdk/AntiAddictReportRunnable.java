/*
 * Runnable that captures an anti-addiction result and a delay, and passes both to
 * sdkComponent.reportAntiAddictExecute when it runs, so the report can be run later.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.bean.NSAntiAddictRet;

class AntiAddictReportRunnable implements Runnable {
    final NSdk sdk;
    final NSAntiAddictRet result;
    final long delay;

    AntiAddictReportRunnable(NSdk nSdk, NSAntiAddictRet nSAntiAddictRet, long l) {
        this.sdk = nSdk;
        this.result = nSAntiAddictRet;
        this.delay = l;
    }

    @Override
    public void run() {
        this.sdk.sdkComponent.reportAntiAddictExecute(result, delay);
    }
}
