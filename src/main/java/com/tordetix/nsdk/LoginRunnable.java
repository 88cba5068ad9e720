/*
 * Starts the channel plugin's login flow with the SDK's stored login activity.
 */
package com.tordetix.nsdk;

class LoginRunnable implements Runnable {
    final NSdk sdk;

    LoginRunnable(NSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        sdk.sdkComponent.login(sdk.loginActivity);
    }
}
