/*
 * Callback with the code and message of one crash upload.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.core;

/**
 * Result of one crash upload: 0 uploaded, 1 failed.
 */
public interface FNCrashListener {
    void onCallback(int code, String msg);
}
