/*
 * Callback for the outcome of a billing connection, with a message when it fails.
 */
package com.lanvelor.fnsdk.tool.catappult.core.interfaces;

/**
 * Result of connecting to the billing service.
 */
public interface IConnectListener {
    void onSuccess();

    void onFailed(String errorMsg);
}
