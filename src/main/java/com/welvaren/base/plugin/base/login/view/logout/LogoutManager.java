/*
 * Logs out by clearing the adapter's user info and then dismissing its screens. The listener form
 * first checks isLogin, and when nobody is logged in it reports failure without touching any
 * state.
 */
package com.welvaren.base.plugin.base.login.view.logout;

import android.app.Activity;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.net.WelvarenLogoutListener;

/**
 * Logs the current account out: the SDK no longer counts it as logged in and its login screens
 * close. The device keeps the account, so the next login can log it in again.
 */
public class LogoutManager {

    public static void logout(Activity activity, WelvarenLogoutListener listener) {
        if (!BaseLoginAdapterImpl.getInstance().isLogin()) {
            if (listener != null) {
                listener.onLogoutFail("not login");
            }
            return;
        }
        logout();
        if (listener != null) {
            listener.onLogoutSuccess();
        }
    }

    /**
     * Has no login check and no callback, so it clears and dismisses even when nothing is logged
     * in.
     */
    public static void logout() {
        BaseLoginAdapterImpl adapter = BaseLoginAdapterImpl.getInstance();
        adapter.clearUserInfo();
        adapter.dismiss();
    }
}
