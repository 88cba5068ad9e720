/*
 * Unchecked exception carrying a numeric error code beside its message, so callers need no throws
 * clause or catch block to pass it on.
 */
package com.welvaren.net;

/**
 * An error the server or the SDK reports with a code.
 */
public class WelvarenException extends RuntimeException {
    private final int mErrorCode;

    public WelvarenException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
