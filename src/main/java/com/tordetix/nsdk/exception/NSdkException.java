/*
 * Checked exception for NSdk failures that carries a message and, optionally, the cause behind it.
 */
package com.tordetix.nsdk.exception;

public class NSdkException extends Exception {
    public NSdkException(String message) {
        super(message);
    }

    public NSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
