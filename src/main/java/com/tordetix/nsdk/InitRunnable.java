/*
 * Hands the activity, the config params and the launch bundle to the channel plugin's init once
 * InitListener has posted it to the UI thread.
 */
package com.tordetix.nsdk;

class InitRunnable implements Runnable {
    final InitListener owner;

    InitRunnable(InitListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sdk.sdkComponent.init(owner.activity, owner.sdk.sdkConfig.params, owner.sdk.launchBundle);
    }
}
