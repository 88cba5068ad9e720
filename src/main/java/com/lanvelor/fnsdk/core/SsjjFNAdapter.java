/*
 * Base class whose hooks are empty by default, covering Activity lifecycle events, account and pay
 * entry points, role-progress logging and platform UI such as the float bar and exit dialog.
 * Subclasses override only what they support. isSurportFunc and invoke work as a pair: the first
 * advertises function names and the second takes calls for them, and isIn helps with the name
 * check.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * A platform or tool plugin behind SsjjFNSDK. The platform adapter does account, pay and role
 * logs; tool adapters take the extra function names they list in isSurportFunc. Every member
 * does nothing until a subclass overrides it.
 */
public abstract class SsjjFNAdapter {

    /** Extra function names this adapter takes through invoke. */
    public boolean isSurportFunc(String funcName) {
        // The default advertises no functions, so a subclass that overrides invoke should also
        // override this to list its names.
        return false;
    }

    public void init(Activity activity, SsjjFNInitListener listener) {
    }

    /** True when the call was taken (the listener then hears the result). */
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        // The default refuses every call and never touches the listener; a false return means the
        // listener will not be called.
        return false;
    }

    /**
     * Does nothing by default, so the pay listener is never called unless a subclass answers it.
     */
    public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
    }

    public void login(Activity activity) {
    }

    public void setOauthData(Activity activity, String oauthData) {
    }

    public void setUserListener(SsjjFNUserListener listener) {
    }

    public void logout(Activity activity) {
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
    }

    public void logSelectServer(String roleLevel, String userName, String serverId) {
    }

    public void logRoleLevel(String roleLevel, String serverId) {
    }

    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
    }

    public void logLoginFinish(String uid) {
    }

    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
    }

    /**
     * This and the lifecycle hooks below are no-ops by default.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void share(Activity activity) {
    }

    public void hideFloatBar(Activity activity) {
    }

    public void showBBS(Activity activity) {
    }

    public void showFloatBar(Activity activity) {
    }

    public void showGameCenter(Activity activity) {
    }

    public void showUserCenter(Activity activity) {
    }

    public void switchUser(Activity activity) {
    }

    /**
     * The default never calls the listener.
     */
    public void exit(SsjjFNExitListener listener) {
    }

    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
    }

    /**
     * Matches name against the list exactly and case-sensitively; a null name or null array gives
     * false, and null entries never match. For example, isIn("share", "bbs", "share") is true.
     */
    protected boolean isIn(String name, String... names) {
        if (name == null || names == null) {
            return false;
        }
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }
}
