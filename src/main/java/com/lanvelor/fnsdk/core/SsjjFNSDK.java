/*
 * Routes named FN function calls from the game to the core's built-in handlers or to adapters
 * created by reflection, and passes Android lifecycle callbacks on to those adapters. init records
 * the activity, starts logging, loads the adapters once, starts the tools, then the platform
 * adapter, and starts the special adapter only after the platform adapter succeeds. invoke fills
 * in a missing activity, params or listener and tries each route in turn. setCallbackLoginState
 * stores the listener later account events reach, and checkPermissions leaves a pending request
 * that the forwarded onRequestPermissionsResult completes.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.core.log2.FNLog2Manager;
import com.lanvelor.fnsdk.core.tLog.TLogDataImpl;
import com.lanvelor.fnsdk.core.util.GameLogUtil;
import com.lanvelor.fnsdk.core.util.ThreadUtils;
import com.lanvelor.fnsdk.core.util.permission.PermissionMgr;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The FN function dispatcher. A name is served, in this order, by the core's own built-ins, the
 * platform adapter (account, pay, role logs), a tool plugin that lists it, the special adapter
 * (its own names and every hw_api_* / kr_api_* name) or the platform adapter's invoke. The
 * adapters are loaded by class name, so the core also runs while they are absent.
 */
public class SsjjFNSDK {
    public static final String VERSION = "3.1.8.82.0";

    static final String PLATFORM_ADAPTER = "com.lanvelor.fnsdk.platform.FNPlatformAdapter";
    static final String SPECIAL_ADAPTER = "com.lanvelor.fnsdk.platform.FNSpecialAdapterHWImpl";
    /**
     * This order is the order in which tools get first claim on a name in invoke and receive
     * lifecycle calls after the platform adapter.
     */
    static final String[] TOOL_ADAPTERS = {
            "com.lanvelor.fnsdk.tool.catappult.FNToolAdapter",
            "com.lanvelor.fnsdk.tool.ad_max.FNToolAdapter",
            "com.lanvelor.fnsdk.tool.crashcatch2.FNToolAdapter"};

    /**
     * Tags the runtime permission request so onPermissionsResult can ignore results of other
     * requests; it is compared as its decimal string against the "requestCode" param.
     */
    static final int PERMISSION_REQUEST_CODE = 0x4e46;

    /**
     * These names are handled only by invokeBuiltIn and never reach an adapter through invoke,
     * even if an adapter claims the same name.
     */
    private static final Set<String> BUILT_INS = new HashSet<String>(Arrays.asList(
            "initLogCustomEvent", "tlogEvent", "logCustomEvent", "logCustomEventGame", "logGameEvent",
            "setCallbackLoginState", "showExitDialog", "release", "checkPermissions", "getCfgData",
            "getDeviceInfo", "shareTo", "hasCutout", "adaptCutout", "getCutoutSize", "getStatusBarHeight"));
    /**
     * Lifecycle names are broadcast rather than routed: every tool that claims one gets it, and so
     * does the platform adapter.
     */
    private static final Set<String> LIFECYCLE = new HashSet<String>(Arrays.asList(
            "onBackPressed", "onConfigurationChanged", "onSaveInstanceState", "onRestoreInstanceState",
            "onRequestPermissionsResult", "onWindowFocusChanged", "onAttachedToWindow"));
    /**
     * These names count as supported whenever a platform adapter is loaded, even if its own
     * isSurportFunc does not list them.
     */
    private static final Set<String> PLATFORM_FUNCS = new HashSet<String>(Arrays.asList(
            "login", "logout", "switchUser", "pay", "logSelectServer", "logEnterGame", "logCreateRole",
            "logRoleLevel", "logLoginFinish"));

    /**
     * Stands in for a null listener so every path can call onCallback without a null check.
     */
    private static final SsjjFNListener NO_LISTENER = new SsjjFNListener() {
        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
        }
    };

    private static SsjjFNSDK instance;

    private final String platformAdapterName;
    private final String specialAdapterName;
    private final String[] toolAdapterNames;

    /**
     * The last non-null activity given to init or invoke; it is used when a call passes null.
     */
    private Activity mActivity;
    /**
     * The flag is set before loading starts, so an adapter constructor that calls back into the
     * dispatcher on the same thread returns early instead of recursing. A class that fails to load
     * is never retried.
     */
    private boolean adaptersLoaded;
    private SsjjFNAdapter platformAdapter;
    private SsjjFNSpecialAdapter specialAdapter;
    private final List<SsjjFNAdapter> toolAdapters = new ArrayList<SsjjFNAdapter>();
    /**
     * Only the latest setCallbackLoginState listener is kept. It hears every LoginStateRelay event
     * and, when there is no platform adapter, the login failure.
     */
    private SsjjFNListener loginStateListener;
    /**
     * Only one request is tracked: a second checkPermissions replaces it, and only the newer
     * listener hears the result.
     */
    private PendingPermissions pendingPermissions;

    SsjjFNSDK(String platformAdapterName, String specialAdapterName, String... toolAdapterNames) {
        this.platformAdapterName = platformAdapterName;
        this.specialAdapterName = specialAdapterName;
        this.toolAdapterNames = toolAdapterNames;
    }

    public static synchronized SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK(PLATFORM_ADAPTER, SPECIAL_ADAPTER, TOOL_ADAPTERS);
        }
        return instance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The platform adapter's account events always go through LoginStateRelay. A tool class that
     * is not an SsjjFNAdapter is dropped silently.
     */
    private synchronized void loadAdapters() {
        if (adaptersLoaded) {
            return;
        }
        adaptersLoaded = true;
        platformAdapter = (SsjjFNAdapter) newInstance(platformAdapterName);
        specialAdapter = (SsjjFNSpecialAdapter) newInstance(specialAdapterName);
        for (String name : toolAdapterNames) {
            Object tool = newInstance(name);
            if (tool instanceof SsjjFNAdapter) {
                toolAdapters.add((SsjjFNAdapter) tool);
            }
        }
        if (platformAdapter != null) {
            platformAdapter.setUserListener(new LoginStateRelay());
        }
    }

    private static Object newInstance(String className) {
        try {
            // Catching Throwable means a missing class, a missing no-arg constructor or a failing
            // constructor all yield null, and that adapter is treated as absent.
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            LogUtil.i("fn adapter absent: " + className);
            return null;
        }
    }

    /** Starts the adapters; the listener hears 0 when the platform adapter (if any) is ready. */
    public void init(final Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        // Defaults a null listener to NO_LISTENER so both init outcomes can call it.
        final SsjjFNListener l = listener == null ? NO_LISTENER : listener;
        mActivity = activity;
        GameLogUtil.checkFile();
        GameLogUtil.checkIntent(activity);
        GameLogUtil.checkParam(params);
        // Logging starts before any adapter is created.
        FNLog2Manager.getInstance().initStart(activity);
        loadAdapters();
        for (SsjjFNAdapter tool : toolAdapters) {
            // Tools get no listener, and their start is not awaited before the platform adapter
            // begins.
            tool.init(activity, null);
        }
        if (platformAdapter == null) {
            // With no platform adapter, the special adapter starts at once and the call succeeds
            // immediately.
            if (specialAdapter != null) {
                specialAdapter.init(activity, null);
            }
            l.onCallback(0, "init succ", new SsjjFNParams());
            return;
        }
        // If the platform adapter fails, the special adapter is never started and the listener
        // hears 1 with the adapter's message.
        platformAdapter.init(activity, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                if (specialAdapter != null) {
                    specialAdapter.init(activity, platformAdapter);
                }
                l.onCallback(0, "init succ", new SsjjFNParams());
            }

            @Override
            public void onFailed(String msg) {
                l.onCallback(1, msg, new SsjjFNParams());
            }
        });
    }

    /**
     * Built-in and lifecycle names answer true without loading adapters. A hw_api_* or kr_api_*
     * name the special adapter does not list answers false here, although invoke still routes it
     * to that adapter.
     */
    public boolean isSurportFunc(String funcName) {
        if (funcName == null) {
            return false;
        }
        if (BUILT_INS.contains(funcName) || LIFECYCLE.contains(funcName)) {
            return true;
        }
        loadAdapters();
        if (platformAdapter != null && (PLATFORM_FUNCS.contains(funcName) || platformAdapter.isSurportFunc(funcName))) {
            return true;
        }
        for (SsjjFNAdapter tool : toolAdapters) {
            if (tool.isSurportFunc(funcName)) {
                return true;
            }
        }
        return specialAdapter != null && specialAdapter.isSurportApi(funcName);
    }

    /** params and listener may be null; a null activity means the latest one given. */
    public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        // A non-null activity becomes the stored one for later calls that pass null.
        if (activity == null) {
            activity = mActivity;
        } else {
            mActivity = activity;
        }
        if (params == null) {
            params = new SsjjFNParams();
        }
        if (listener == null) {
            listener = NO_LISTENER;
        }
        if (funcName == null) {
            // A null name fails with code 1 before adapters are loaded or anything is logged.
            listener.onCallback(1, "no function name", new SsjjFNParams());
            return;
        }
        LogUtil.i("invoke " + funcName);
        loadAdapters();
        if (BUILT_INS.contains(funcName)) {
            invokeBuiltIn(activity, funcName, params, listener);
            return;
        }
        if (LIFECYCLE.contains(funcName)) {
            if ("onRequestPermissionsResult".equals(funcName)) {
                // The core settles its own pending permission request first; the result is still
                // broadcast to the adapters afterwards.
                onPermissionsResult(activity, params);
            }
            for (SsjjFNAdapter tool : toolAdapters) {
                if (tool.isSurportFunc(funcName)) {
                    // Each claimant may call the same listener, so a lifecycle call can answer
                    // more than once, and the adapters' return values are ignored.
                    tool.invoke(activity, funcName, params, listener);
                }
            }
            if (platformAdapter != null) {
                platformAdapter.invoke(activity, funcName, params, listener);
            }
            return;
        }
        if (PLATFORM_FUNCS.contains(funcName)) {
            invokePlatform(activity, funcName, params, listener);
            return;
        }
        for (SsjjFNAdapter tool : toolAdapters) {
            // A tool that claims the name but returns false from invoke lets dispatch continue to
            // the special and platform adapters.
            if (tool.isSurportFunc(funcName) && tool.invoke(activity, funcName, params, listener)) {
                return;
            }
        }
        // The special adapter takes a name it lists or one with a special prefix, and dispatch
        // ends there whether or not it answers.
        if (specialAdapter != null && (specialAdapter.isSurportApi(funcName) || isSpecialName(funcName))) {
            specialAdapter.invoke(activity, funcName, params, listener);
            return;
        }
        // The platform adapter returns false for a name it does not handle, which leads to the
        // not-supported answer.
        if (platformAdapter != null && platformAdapter.invoke(activity, funcName, params, listener)) {
            return;
        }
        notSupported(funcName, listener);
    }

    private static boolean isSpecialName(String funcName) {
        // Prefix test only: "kr_api_login" matches, but "hw_apiX" does not.
        return funcName.startsWith("hw_api_") || funcName.startsWith("kr_api_");
    }

    /**
     * An unsupported function fails with code 1. Special API names get no answer, as the special
     * adapter gives none for a name it does not know: their callers read the codes the other way
     * round, so a failure code would read as success there.
     */
    private static void notSupported(String funcName, SsjjFNListener listener) {
        LogUtil.i(funcName + " not supported");
        if (!isSpecialName(funcName)) {
            listener.onCallback(1, funcName + " not supported", new SsjjFNParams());
        }
    }

    private void invokePlatform(Activity activity, String funcName, SsjjFNParams params, final SsjjFNListener listener) {
        // Role logs are the "log" names other than login and logout; for example, "logEnterGame"
        // is a log and "login" is not.
        boolean isLog = funcName.startsWith("log") && !"login".equals(funcName) && !"logout".equals(funcName);
        if (isLog) {
            // The stored account and role fields are refreshed before any adapter sees the log.
            SsjjFNLogManager.getInstance().update(params);
        }
        List<SsjjFNAdapter> targets = new ArrayList<SsjjFNAdapter>();
        if (platformAdapter != null) {
            targets.add(platformAdapter);
        }
        if (isLog) {
            // Role logs also go to every tool adapter after the platform adapter; account and pay
            // calls go to the platform adapter only.
            targets.addAll(toolAdapters);
        }
        // Without a platform adapter, a role log answers not-supported but still reaches the tool
        // adapters, while account and pay calls stop here.
        if (platformAdapter == null) {
            if ("login".equals(funcName) && loginStateListener != null) {
                loginStateListener.onCallback(1, "login not supported", new SsjjFNParams());
            }
            notSupported(funcName, listener);
            if (!isLog) {
                return;
            }
        }
        // Adapters get this call's values, null where a key is absent, not the values
        // SsjjFNLogManager kept.
        String roleId = params.get("roleId");
        String roleName = params.get("roleName");
        String roleLevel = params.get("roleLevel");
        String serverId = params.get("serverId");
        String serverName = params.get("serverName");
        for (SsjjFNAdapter adapter : targets) {
            if ("login".equals(funcName)) {
                // login, logout and switchUser never answer this listener; their results arrive
                // through LoginStateRelay at the login state listener.
                adapter.login(activity);
            } else if ("logout".equals(funcName)) {
                adapter.logout(activity);
            } else if ("switchUser".equals(funcName)) {
                adapter.switchUser(activity);
            } else if ("pay".equals(funcName)) {
                // Only pay answers the caller: 0 on success, 1 with the adapter's message, 2 on
                // cancel.
                adapter.pay(activity, SsjjFNProduct.fromParams(params), new SsjjFNPayListener() {
                    @Override
                    public void onSucceed() {
                        listener.onCallback(0, "pay succ", new SsjjFNParams());
                    }

                    @Override
                    public void onFailed(String msg) {
                        listener.onCallback(1, msg, new SsjjFNParams());
                    }

                    @Override
                    public void onCancel() {
                        listener.onCallback(2, "pay cancel", new SsjjFNParams());
                    }
                });
            } else if ("logSelectServer".equals(funcName)) {
                adapter.logSelectServer(roleLevel, params.get("userName"), serverId);
            } else if ("logEnterGame".equals(funcName)) {
                adapter.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
            } else if ("logCreateRole".equals(funcName)) {
                adapter.logCreateRole(roleId, roleName, serverId, serverName);
            } else if ("logRoleLevel".equals(funcName)) {
                adapter.logRoleLevel(roleLevel, serverId);
            } else if ("logLoginFinish".equals(funcName)) {
                adapter.logLoginFinish(params.get("uid"));
            }
        }
    }

    /** Hands the platform adapter's account events to the setCallbackLoginState listener. */
    private class LoginStateRelay implements SsjjFNUserListener {
        private void report(int code, String msg, SsjjFNParams user) {
            // Codes 0 (login) and 3 (switch user) store the user's uid. If the user lacks "uid",
            // update keeps the previous uid, and logout (5, 6) leaves it as it was.
            if (user != null && (code == 0 || code == 3)) {
                SsjjFNLogManager.getInstance().update(new SsjjFNParams().put("uid", user.get("uid")));
            }
            // Events before setCallbackLoginState are dropped, not queued, and a null user reaches
            // the listener as empty params.
            if (loginStateListener != null) {
                loginStateListener.onCallback(code, msg, user == null ? new SsjjFNParams() : user);
            }
        }

        @Override
        public void onLoginSucceed(SsjjFNParams user) {
            report(0, "login succ", user);
        }

        @Override
        public void onLoginFailed(String msg) {
            report(1, msg, null);
        }

        @Override
        public void onLoginCancel() {
            report(2, "login cancel", null);
        }

        @Override
        public void onSwitchUser(SsjjFNParams user) {
            report(3, "switch user succ", user);
        }

        @Override
        public void onLogout() {
            report(5, "logout succ", null);
        }

        @Override
        public void onLogoutException(String msg) {
            report(6, msg, null);
        }
    }

    /**
     * Most built-ins answer at once. setCallbackLoginState only stores its listener and answers
     * nothing then. The ones before the activity check fall back to context(); shareTo and the
     * cutout names need an activity.
     */
    private void invokeBuiltIn(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        if ("initLogCustomEvent".equals(funcName)) {
            // Restarts log startup with whatever context is available and starts the tlog with the
            // game tag and platform given.
            FNLog2Manager.getInstance().initStart(context(activity));
            TLogDataImpl.getInstance().init(params.get("tlogGameTag"), params.get("tlogGamePlat"));
            listener.onCallback(0, "init log succ", new SsjjFNParams());
        } else if ("tlogEvent".equals(funcName)) {
            String eventName = params.get("eventName");
            // A missing or empty "eventName" fails with 1 without reaching the tlog.
            if (eventName == null || eventName.length() == 0) {
                listener.onCallback(1, "no eventName", new SsjjFNParams());
            } else {
                TLogDataImpl.getInstance().logEvent(context(activity), eventName, listener);
            }
        } else if ("logCustomEvent".equals(funcName) || "logCustomEventGame".equals(funcName)) {
            // Custom events read the lowercase "eventname" key, unlike tlogEvent's "eventName",
            // and always answer 0.
            FNLog2Manager.getInstance().logCustomEvent(params.get("eventname"), params);
            listener.onCallback(0, "log succ", new SsjjFNParams());
        } else if ("logGameEvent".equals(funcName)) {
            FNLog2Manager.getInstance().logGameEvent(params.get("event"), params.get("event_value"));
            listener.onCallback(0, "log succ", new SsjjFNParams());
        } else if ("setCallbackLoginState".equals(funcName)) {
            loginStateListener = listener;
        } else if ("showExitDialog".equals(funcName)) {
            showExitDialog(activity, listener);
        } else if ("release".equals(funcName)) {
            for (SsjjFNAdapter tool : toolAdapters) {
                // Tools exit with no listener and the platform adapter with an empty one; release
                // answers 0 without waiting for either.
                tool.exit(null);
            }
            if (platformAdapter != null) {
                platformAdapter.exit(new SsjjFNExitListener() {
                    @Override
                    public void onCompleted() {
                    }
                });
            }
            listener.onCallback(0, "release succ", new SsjjFNParams());
        } else if ("checkPermissions".equals(funcName)) {
            checkPermissions(activity, params, listener);
        } else if ("getCfgData".equals(funcName)) {
            getCfgData(listener);
        } else if ("getDeviceInfo".equals(funcName)) {
            getDeviceInfo(context(activity), listener);
        } else if (activity == null) {
            listener.onCallback(1, funcName + ": no activity", new SsjjFNParams());
        } else if ("shareTo".equals(funcName)) {
            shareTo(activity, params, listener);
        } else {
            // The last branch covers hasCutout, adaptCutout, getCutoutSize and getStatusBarHeight,
            // the only built-ins left by this point.
            cutout(activity, funcName, listener);
        }
    }

    /**
     * Tries the given activity, then the stored one, then the application; it returns null only
     * when all three are unavailable.
     */
    private Context context(Activity activity) {
        if (activity != null) {
            return activity;
        }
        if (mActivity != null) {
            return mActivity;
        }
        try {
            // Calls made before any activity (the application's own start) use the application.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    private void showExitDialog(final Activity activity, final SsjjFNListener listener) {
        // A platform adapter that claims showExitDialog shows its own dialog, and the core's
        // dialog is skipped.
        if (platformAdapter != null && platformAdapter.isSurportFunc("showExitDialog")) {
            platformAdapter.showPlatformExitDialog(new SsjjFNExitDialogListener() {
                @Override
                public void onExit() {
                    listener.onCallback(0, "exit", new SsjjFNParams());
                }

                @Override
                public void onCancel() {
                    listener.onCallback(2, "cancel", new SsjjFNParams());
                }
            });
            return;
        }
        if (activity == null) {
            listener.onCallback(1, "showExitDialog: no activity", new SsjjFNParams());
            return;
        }
        // Dialogs must be built on the UI thread. The dialog cannot be dismissed without a button,
        // so it always answers 0 for exit or 2 for cancel and never closes the game itself.
        ThreadUtils.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("Exit")
                        .setMessage("Exit the game?")
                        .setCancelable(false)
                        .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCallback(0, "exit", new SsjjFNParams());
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCallback(2, "cancel", new SsjjFNParams());
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The outstanding request: the original params (request dialog flag, its texts and the
     * requested list), the listener, and the missing permissions, used when the result carries
     * none.
     */
    private static class PendingPermissions {
        SsjjFNParams params;
        SsjjFNListener listener;
        List<String> missing;
    }

    /**
     * Asks for the comma-separated "permissions" not yet granted. With
     * needShowCustomExplainDialog it first explains why (explain* texts); with
     * needShowCustomRequestDialog a denial offers the app's settings page (title, msg, btn*Txt).
     * 0 when all are granted, else 1 with the denied ones in "permissions".
     */
    private void checkPermissions(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
        final List<String> missing = new ArrayList<String>();
        Context ctx = context(activity);
        String list = params.get("permissions");
        if (list != null) {
            // Entries are trimmed and blanks skipped, so "A, ,B" checks A and B. With no context,
            // every listed entry counts as missing.
            for (String p : list.split(",")) {
                p = p.trim();
                if (p.length() > 0 && (ctx == null || !PermissionMgr.getInstance().hasPermission(ctx, p))) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            // The answer echoes the raw "permissions" string, which is null when the key is
            // absent.
            listener.onCallback(0, "permissions granted", new SsjjFNParams().put("permissions", list));
            return;
        }
        // Runtime requests need an activity and API 23, so otherwise the missing permissions are
        // reported denied without asking.
        if (activity == null || Build.VERSION.SDK_INT < 23) {
            denied(listener, missing);
            return;
        }
        final Runnable request = new Runnable() {
            @Override
            public void run() {
                PendingPermissions pending = new PendingPermissions();
                pending.params = params;
                pending.listener = listener;
                pending.missing = missing;
                // The pending state is stored before the request, because the result arrives later
                // through invoke("onRequestPermissionsResult").
                pendingPermissions = pending;
                activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        };
        // Only the exact string "true" turns on the explain dialog.
        if (!"true".equals(params.get("needShowCustomExplainDialog"))) {
            ThreadUtils.runOnUiThread(activity, request);
            return;
        }
        ThreadUtils.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(params.get("explainTitle"))
                        .setMessage(params.get("explainMsg"))
                        .setCancelable(false)
                        .setPositiveButton(text(params.get("explainPositiveBtnText"), "OK"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.run();
                            }
                        })
                        .setNegativeButton(text(params.get("explainNegativeBtnText"), "Cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling the explanation reports all missing permissions as
                                // denied without asking the system.
                                denied(listener, missing);
                            }
                        })
                        .show();
            }
        });
    }

    private void onPermissionsResult(final Activity activity, SsjjFNParams result) {
        final PendingPermissions pending = pendingPermissions;
        // Results with another request code, or with nothing pending, are ignored, and any pending
        // request stays.
        if (pending == null || !String.valueOf(PERMISSION_REQUEST_CODE).equals(result.get("requestCode"))) {
            return;
        }
        // Cleared before handling, so a repeated result for the same request is ignored.
        pendingPermissions = null;
        String[] permissions = (String[]) result.getObj("permissions");
        int[] grants = (int[]) result.getObj("grantResults");
        final List<String> deniedList = new ArrayList<String>();
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            // A grant of 0 is the system's granted value, and a missing grant entry counts as
            // denied; for example, [A, B] with grants [0, -1] denies B.
            if (grants == null || i >= grants.length || grants[i] != 0) {
                deniedList.add(permissions[i]);
            }
        }
        if (permissions == null || permissions.length == 0) {
            // an interrupted request: none of them was granted
            deniedList.addAll(pending.missing);
        }
        if (deniedList.isEmpty()) {
            // Success echoes the originally requested list, not only the ones just granted.
            pending.listener.onCallback(0, "permissions granted", new SsjjFNParams().put("permissions", pending.params.get("permissions")));
            return;
        }
        // Only the exact string "true" in the original params offers the settings page; without it
        // or an activity, the denial is reported at once.
        if (activity == null || !"true".equals(pending.params.get("needShowCustomRequestDialog"))) {
            denied(pending.listener, deniedList);
            return;
        }
        final SsjjFNParams p = pending.params;
        ThreadUtils.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(p.get("title"))
                        .setMessage(p.get("msg"))
                        .setCancelable(false)
                        .setPositiveButton(text(p.get("btnOkTxt"), "Settings"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", activity.getPackageName(), null)));
                                } catch (ActivityNotFoundException e) {
                                    LogUtil.e("no settings page: " + e.getMessage());
                                }
                                // The answer is still a denial after opening settings, since the
                                // outcome of the settings page is not tracked.
                                denied(pending.listener, deniedList);
                            }
                        })
                        .setNegativeButton(text(p.get("btnCancelTxt"), "Cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                denied(pending.listener, deniedList);
                            }
                        })
                        .show();
            }
        });
    }

    private static String text(String value, String def) {
        // A null or empty value falls back to def.
        return value == null || value.length() == 0 ? def : value;
    }

    private static void denied(SsjjFNListener listener, List<String> denied) {
        StringBuilder sb = new StringBuilder();
        for (String p : denied) {
            // Joins with bare commas, so [A, B] gives "A,B" and an empty list gives "".
            sb.append(sb.length() == 0 ? "" : ",").append(p);
        }
        listener.onCallback(1, "permissions denied", new SsjjFNParams().put("permissions", sb.toString()));
    }

    /**
     * The config the game asks for: "itp" is this device's IPv4 address as a number (first
     * non-loopback interface, else loopback).
     */
    private void getCfgData(SsjjFNListener listener) {
        try {
            InetAddress found = InetAddress.getByName("127.0.0.1");
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // Once a non-loopback address is found, the last condition fails, so the first
                    // non-loopback IPv4 address is kept.
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress() && found.isLoopbackAddress()) {
                        found = addr;
                    }
                }
            }
            long value = 0;
            for (byte b : found.getAddress()) {
                value = (value << 8) | (b & 0xff);
            }
            // The answer's "cfgJson" holds {"itp":{"value":"<number>"}} as a string.
            JSONObject cfg = new JSONObject().put("itp", new JSONObject().put("value", String.valueOf(value)));
            listener.onCallback(0, "get cfg succ", new SsjjFNParams().put("cfgJson", cfg.toString()));
        } catch (Exception e) {
            // Any exception while listing interfaces or building the JSON answers 1 with its
            // message.
            listener.onCallback(1, "get cfg failed: " + e.getMessage(), new SsjjFNParams());
        }
    }

    private void getDeviceInfo(Context context, SsjjFNListener listener) {
        if (context == null) {
            listener.onCallback(1, "getDeviceInfo: no context", new SsjjFNParams());
            return;
        }
        // When deviceId is empty, log startup runs first, as init does, before the ChannelEnv
        // fields are read.
        if (ChannelEnv.deviceId.length() == 0) {
            FNLog2Manager.getInstance().initStart(context);
        }
        // A null ANDROID_ID is sent as an empty string so the key is always present.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SsjjFNParams p = new SsjjFNParams()
                .put("deviceId", ChannelEnv.deviceId)
                .put("deviceName", ChannelEnv.deviceName)
                .put("deviceType", "android")
                .put("networkName", ChannelEnv.networkName)
                .put("operatorName", ChannelEnv.operatorName)
                .put("appVersion", ChannelEnv.appVer)
                .put("sdkVersion", VERSION)
                .put("osVersion", ChannelEnv.osVer)
                .put("packageName", context.getPackageName())
                .put("oaid", ChannelEnv.oaid)
                .put("deviceIdRaw", androidId == null ? "" : androidId)
                .put("mnqTag", ChannelEnv.mnqTag)
                .put("appName", String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())))
                .put("phoneBrand", Build.BRAND);
        listener.onCallback(0, "get device info succ", p);
    }

    /** The special adapter's network (shareTo), else the system share sheet with title, desc and link as text. */
    private void shareTo(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        // A special adapter returning true has taken the share and answers the listener itself.
        if (specialAdapter != null && specialAdapter.shareTo(activity, params, listener)) {
            return;
        }
        String title = text(params.get("title"), "");
        String link = text(params.get("link"), "");
        String desc = text(params.get("desc"), "");
        // Joins desc and link with a space when both are present; for example, desc "Hi" and link
        // "L" give "Hi L", one alone is used as is, and none gives "".
        String content = link.length() == 0 ? desc : (desc.length() == 0 ? link : desc + " " + link);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, content);
        try {
            activity.startActivity(Intent.createChooser(send, title));
            // 0 means the chooser opened, not that anything was shared.
            listener.onCallback(0, "share started", new SsjjFNParams());
        } catch (ActivityNotFoundException e) {
            listener.onCallback(1, "share failed: " + e.getMessage(), new SsjjFNParams());
        }
    }

    private static DisplayCutout getCutout(Activity activity) {
        // Cutout data exists only from API 28, and root insets are null before the decor view is
        // attached, so both cases give null.
        if (Build.VERSION.SDK_INT < 28 || activity.getWindow() == null) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /** hasCutout, adaptCutout, getCutoutSize ("height") and getStatusBarHeight ("statusBarHeight"). */
    private void cutout(final Activity activity, String funcName, SsjjFNListener listener) {
        DisplayCutout cutout = getCutout(activity);
        if ("hasCutout".equals(funcName)) {
            boolean has = cutout != null && !cutout.getBoundingRects().isEmpty();
            // This function uses 1 to mean no cutout, not failure, including when the insets are
            // not yet available.
            listener.onCallback(has ? 0 : 1, has ? "has cutout" : "no cutout", new SsjjFNParams());
        } else if ("adaptCutout".equals(funcName)) {
            // Short-edges mode is set on the UI thread. The call answers 0 at once, even below API
            // 28, where nothing changes.
            if (Build.VERSION.SDK_INT >= 28) {
                ThreadUtils.runOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        activity.getWindow().setAttributes(lp);
                    }
                });
            }
            listener.onCallback(0, "adapt cutout", new SsjjFNParams());
        } else if ("getCutoutSize".equals(funcName)) {
            // Only the top safe inset is reported, 0 when there is no cutout.
            int top = cutout == null ? 0 : cutout.getSafeInsetTop();
            listener.onCallback(0, "cutout size", new SsjjFNParams().put("height", String.valueOf(top)));
        } else {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The height comes from the system dimen resource, 0 if the resource is missing.
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            listener.onCallback(0, "status bar height", new SsjjFNParams().put("statusBarHeight", String.valueOf(height)));
        }
    }

    private List<SsjjFNAdapter> lifecycleTargets() {
        // Loading here means lifecycle calls before init still create the adapters; the special
        // adapter never receives lifecycle calls.
        loadAdapters();
        List<SsjjFNAdapter> targets = new ArrayList<SsjjFNAdapter>();
        if (platformAdapter != null) {
            targets.add(platformAdapter);
        }
        targets.addAll(toolAdapters);
        return targets;
    }

    /**
     * Each lifecycle call goes to the platform adapter first, then to the tools in list order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SsjjFNAdapter a : lifecycleTargets()) {
            a.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (SsjjFNAdapter a : lifecycleTargets()) {
            a.onNewIntent(intent);
        }
    }

    public void onStart() {
        for (SsjjFNAdapter a : lifecycleTargets()) {
            a.onStart();
        }
    }

    public void onRestart() {
        for (SsjjFNAdapter a : lifecycleTargets()) {
            a.onRestart();
        }
    }

    public void onResume() {
        for (SsjjFNAdapter a : lifecycleTargets()) {
            a.onResume();
        }
    }

    public void onPause() {
        for (SsjjFNAdapter a : lifecycleTargets()) {
            a.onPause();
        }
    }

    public void onStop() {
        for (SsjjFNAdapter a : lifecycleTargets()) {
            a.onStop();
        }
    }

    /**
     * Adapters, the stored activity and the singleton all stay in place after onDestroy.
     */
    public void onDestroy() {
        for (SsjjFNAdapter a : lifecycleTargets()) {
            a.onDestroy();
        }
    }
}
