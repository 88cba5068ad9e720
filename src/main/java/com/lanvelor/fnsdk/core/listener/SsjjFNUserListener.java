/*
 * Callbacks for the account lifecycle: login result, user switch with the new user's params,
 * logout, and a logout failure message.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.SsjjFNParams;

/**
 * Account state reported by the platform adapter. The user params carry "uid", "name" and "ext".
 */
public interface SsjjFNUserListener {
    void onLoginSucceed(SsjjFNParams user);

    void onLoginFailed(String msg);

    void onLoginCancel();

    void onSwitchUser(SsjjFNParams user);

    void onLogout();

    void onLogoutException(String msg);
}
