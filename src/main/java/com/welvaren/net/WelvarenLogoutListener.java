/*
 * Two outcomes of logout: success with no data, or failure with a message.
 */
package com.welvaren.net;

/**
 * Result of SdkManager.logout.
 */
public interface WelvarenLogoutListener {
    void onLogoutSuccess();

    void onLogoutFail(String msg);
}
