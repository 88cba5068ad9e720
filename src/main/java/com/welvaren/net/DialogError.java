/*
 * Checked Throwable that carries an error code and the failing url beside its message; both are
 * fixed at construction and read through getters.
 */
package com.welvaren.net;

/**
 * An error of a login dialog or request: message, error code and the url it came from.
 */
public class DialogError extends Throwable {
    private final int mErrorCode;
    private final String mFailingUrl;

    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
        mErrorCode = errorCode;
        mFailingUrl = failingUrl;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getFailingUrl() {
        return mFailingUrl;
    }
}
