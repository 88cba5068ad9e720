/*
 * Posted to the UI thread after a failed login check; it passes the server's msg text to the SDK
 * logger's infoRouted.
 */
package com.tordetix.nsdk;

class ShowErrorToast implements Runnable {
    final LoginResponseHandler parent;
    final String message;

    ShowErrorToast(LoginResponseHandler loginResponseHandler, String val) {
        this.parent = loginResponseHandler;
        this.message = val;
    }

    @Override
    public void run() {
        this.parent.sdk.logger.infoRouted(this.message);
    }
}
