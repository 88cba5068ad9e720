/*
 * Clears the SDK's actionInProgress flag on whichever thread runs it.
 */
package com.tordetix.nsdk;

class ResetFlagRunnable implements Runnable {
    final NSdk sdk;

    ResetFlagRunnable(NSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.actionInProgress = false;
    }
}
