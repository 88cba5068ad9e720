/*
 * Receives each FN function's outcome: a result code, message and output params.
 */
package com.lanvelor.fnsdk.core;

/**
 * Result of an FN function. Codes: 0 ok, 1 fail, 2 cancel; other codes belong to the function.
 */
public interface SsjjFNListener {
    void onCallback(int code, String msg, SsjjFNParams params);
}
