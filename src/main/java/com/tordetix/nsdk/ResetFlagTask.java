/*
 * Runnable that sets sdk.actionInProgress back to false when it runs.
 */
package com.tordetix.nsdk;

class ResetFlagTask implements Runnable {
    final NSdk sdk;

    ResetFlagTask(NSdk nSdk) {
        this.sdk = nSdk;
    }

    @Override
    public void run() {
        this.sdk.actionInProgress = false;
    }
}
