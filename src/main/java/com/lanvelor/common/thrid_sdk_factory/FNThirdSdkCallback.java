/*
 * Single-method callback through which FNThirdSdkFactory and its strategies report a store call's
 * code, message and params.
 */
package com.lanvelor.common.thrid_sdk_factory;

/**
 * Result of a third-store call; codes are FNThirdSdkCode's (0 succeed, 1 failed, 2 cancel), other
 * codes of the plugin pass through.
 */
public interface FNThirdSdkCallback {
    void onCallback(int code, String msg, FNThirdSdkParams params);
}
