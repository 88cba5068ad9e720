/*
 * Core adapter that forwards account, pay, role-log, exit and lifecycle calls to Welvaren and
 * turns its callbacks into the core's listeners. init stores the activity, makes sure the one-time
 * application setup has run, then starts Welvaren with params built from the config. login and
 * switchUser also update the stored activity, which the role logs and the exit dialog use later.
 * Only showExitDialog, switchUser and logout are reported as extra supported functions.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.welvaren.net.DialogError;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenTradeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The FN platform adapter of the overseas build, which SsjjFNSDK creates by name: account, pay,
 * role logs, exit and lifecycle go to the Welvaren SDK. The SDK's region, client id and key come
 * from the FN platform config (region, clientId, clientKey).
 */
public class FNPlatformAdapter extends SsjjFNAdapter {
    /**
     * Process-wide flag kept by applicationInit; it is set before the SDK calls, so a throw inside
     * them still prevents any retry.
     */
    private static boolean sApplicationInited = false;

    /**
     * Last activity from init, login or switchUser; it stays null until one of them runs, and the
     * role logs and the exit dialog read it.
     */
    private Activity mActivity;
    /**
     * Receives every account and logout result; results that arrive while it is null are dropped.
     */
    private SsjjFNUserListener mUserListener;

    public FNPlatformAdapter() {
    }

    /**
     * A missing config key is sent as an empty string, since getStringFnConfig never returns null.
     */
    private static SsjjHaiWaiParams sdkParams() {
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        params.add("region", FNPlatInternalMgr.getStringFnConfig("region"));
        params.add("clientId", FNPlatInternalMgr.getStringFnConfig("clientId"));
        params.add("clientKey", FNPlatInternalMgr.getStringFnConfig("clientKey"));
        return params;
    }

    /** The SDK's application-level init, once per process (FNApplication or the first init). */
    static synchronized void applicationInit(Context context) {
        if (sApplicationInited) {
            return;
        }
        sApplicationInited = true;
        // The config must be loaded before sdkParams reads region, clientId and clientKey.
        FNPlatInternalMgr.init(context);
        Welvaren.getInstance().applicationInit(context.getApplicationContext(), sdkParams());
    }

    @Override
    public boolean isSurportFunc(String funcName) {
        return isIn(funcName, "showExitDialog", "switchUser", "logout");
    }

    @Override
    public void init(Activity activity, SsjjFNInitListener listener) {
        mActivity = activity;
        // Covers apps that do not use FNApplication; if the setup has already run, this returns at
        // once.
        applicationInit(activity);
        Welvaren.getInstance().init(activity, sdkParams());
        // Success is reported as soon as Welvaren.init returns, without waiting for any result
        // from Welvaren.
        if (listener != null) {
            listener.onSucceed();
        }
    }

    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        mUserListener = listener;
    }

    /**
     * Every bundle value is first copied as text, then uid, name and ext are set from suid,
     * username and access_token, overriding any keys with those names. Example: {suid="42",
     * username="ann"} gives suid, username, uid=42, name=ann and ext=""; a null bundle gives an
     * empty user, and a suid that is not a String gives uid="".
     */
    private static SsjjFNParams toUser(Bundle values) {
        SsjjFNParams user = new SsjjFNParams();
        if (values != null) {
            for (String key : values.keySet()) {
                Object value = values.get(key);
                user.put(key, value == null ? "" : value.toString());
            }
            user.put("uid", values.getString("suid", ""));
            user.put("name", values.getString("username", ""));
            user.put("ext", values.getString("access_token", ""));
        }
        return user;
    }

    /**
     * Shared by login and switchUser; mSwitch decides whether success goes to onSwitchUser or to
     * onLoginSucceed, while errors, exceptions and cancels are reported as login results in both
     * cases.
     */
    private class AccountListener implements WelvarenDialogListener {
        private final boolean mSwitch;

        AccountListener(boolean isSwitch) {
            mSwitch = isSwitch;
        }

        @Override
        public void onComplete(Bundle values) {
            if (mUserListener == null) {
                return;
            }
            if (mSwitch) {
                mUserListener.onSwitchUser(toUser(values));
            } else {
                mUserListener.onLoginSucceed(toUser(values));
            }
        }

        @Override
        public void onError(DialogError e) {
            LogUtil.e("login error: " + e.getMessage());
            if (mUserListener != null) {
                mUserListener.onLoginFailed(e.getMessage());
            }
        }

        @Override
        public void onCancel() {
            if (mUserListener != null) {
                mUserListener.onLoginCancel();
            }
        }

        @Override
        public void onWelvarenException(WelvarenException e) {
            LogUtil.e("login exception: " + e.getMessage());
            if (mUserListener != null) {
                mUserListener.onLoginFailed(e.getMessage());
            }
        }
    }

    @Override
    public void login(Activity activity) {
        mActivity = activity;
        Welvaren.getInstance().login(activity, new AccountListener(false));
    }

    @Override
    public void switchUser(Activity activity) {
        mActivity = activity;
        Welvaren.getInstance().switchUser(activity, new AccountListener(true));
    }

    @Override
    public void logout(Activity activity) {
        // Logout results go only to the user listener, and the stored activity is not changed.
        Welvaren.getInstance().logout(activity, new WelvarenLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                if (mUserListener != null) {
                    mUserListener.onLogout();
                }
            }

            @Override
            public void onLogoutFail(String msg) {
                if (mUserListener != null) {
                    mUserListener.onLogoutException(msg);
                }
            }
        });
    }

    @Override
    public void pay(Activity activity, SsjjFNProduct product, final SsjjFNPayListener listener) {
        // Copies the core product field by field into Welvaren's trade info; product must not be
        // null.
        WelvarenTradeInfo info = new WelvarenTradeInfo();
        info.sku = product.productId;
        info.productName = product.productName;
        info.money = product.price;
        info.callbackInfo = product.callbackInfo;
        info.serverId = product.serverId;
        info.roleId = product.roleId;
        info.roleLevel = product.roleLevel;
        Welvaren.getInstance().pay(activity, info, new SsjjPurchaseCallBackListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
                if (listener == null) {
                    return;
                }
                // Welvaren code 0 means success and 1 means failure; every other code, for example
                // -1 or 2, is reported as cancel, and nothing is reported when listener is null.
                if (code == 0) {
                    listener.onSucceed();
                } else if (code == 1) {
                    listener.onFailed(msg);
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Null arguments become empty strings, so every log carries all five event keys.
     */
    private static Map<String, Object> roleData(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("event_role_id", roleId == null ? "" : roleId);
        data.put("event_role_name", roleName == null ? "" : roleName);
        data.put("event_role_level", roleLevel == null ? "" : roleLevel);
        data.put("event_server_id", serverId == null ? "" : serverId);
        data.put("event_server_name", serverName == null ? "" : serverName);
        return data;
    }

    @Override
    public void logSelectServer(String roleLevel, String userName, String serverId) {
        // Only the level and the server id are filled in; the role and server-name keys go out
        // empty.
        Welvaren.getInstance().loginServerLog(mActivity, roleData(null, null, roleLevel, serverId, null));
    }

    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        // The level key goes out empty.
        Welvaren.getInstance().createRoleLog(mActivity, roleData(roleId, roleName, null, serverId, serverName));
    }

    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        Map<String, Object> data = roleData(roleId, roleName, roleLevel, serverId, serverName);
        // The same map goes to both logs, so both carry identical role data.
        Welvaren.getInstance().roleLoginLog(mActivity, data);
        Welvaren.getInstance().enterSuccessLog(mActivity, data);
    }

    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        Welvaren.getInstance().roleLevelLog(mActivity, roleData(null, null, roleLevel, serverId, null));
    }

    @Override
    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        // With no stored activity no dialog appears, and neither listener callback runs.
        if (mActivity == null) {
            return;
        }
        // Not cancelable, so back or an outside touch does not close it; the player must choose
        // Exit or Cancel.
        new AlertDialog.Builder(mActivity)
                .setTitle("Exit")
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The exit log is sent before the game is told to exit.
                        Welvaren.getInstance().exitSuccessLog(mActivity, null);
                        if (listener != null) {
                            listener.onExit();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    @Override
    public void exit(SsjjFNExitListener listener) {
        // Welvaren is destroyed first, and completion is reported only after that call returns.
        Welvaren.getInstance().onDestroy();
        if (listener != null) {
            listener.onCompleted();
        }
    }

    /**
     * These lifecycle and activity-result calls go straight to Welvaren with no checks.
     */
    @Override
    public void onStart() {
        Welvaren.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        Welvaren.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        Welvaren.getInstance().onResume();
    }

    @Override
    public void onPause() {
        Welvaren.getInstance().onPause();
    }

    @Override
    public void onStop() {
        Welvaren.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        Welvaren.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Welvaren.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
