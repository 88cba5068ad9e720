/*
 * Logs a login error message through the SDK logger; LoginResponseCallback posts it to the UI
 * thread when the status is YHJY_002.
 */
package com.tordetix.nsdk;

class LoginErrorTask implements Runnable {
    final LoginResponseCallback loginCallback;
    final String message;

    LoginErrorTask(LoginResponseCallback loginCallback, String message) {
        this.loginCallback = loginCallback;
        this.message = message;
    }

    @Override
    public void run() {
        loginCallback.sdk.logger.infoRouted(message);
    }
}
