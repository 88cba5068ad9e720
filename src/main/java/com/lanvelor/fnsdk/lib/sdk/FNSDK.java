/*
 * Static entry point the game calls. Each call turns FNParam into the core's params and wraps the
 * game's FNBack so that core codes pass through FNCode.fromCore on the way back. The call then
 * goes to the SsjjFNSDK singleton. init is the only call here that passes an activity in; invoke
 * uses the activity the core reports, and the lifecycle methods forward the game activity's events
 * unchanged.
 */
package com.lanvelor.fnsdk.lib.sdk;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;

/**
 * The game's static entry to the FN SDK. Calls go to SsjjFNSDK with the activity given at init;
 * results come back with the core's codes mapped by FNCode (0 to 1, 1 to -1, 2 to -2).
 */
public class FNSDK {

    /** param carries the activity as object "activity". */
    public static void init(FNParam param, FNBack back) {
        // A null param gives a null activity, and an object under "activity" that is not an
        // Activity throws ClassCastException.
        Activity activity = param == null ? null : (Activity) param.getObj("activity");
        SsjjFNSDK.getInstance().init(activity, FNParam.toCore(param), listener(back));
    }

    public static boolean isSupport(String funcName) {
        return SsjjFNSDK.getInstance().isSurportFunc(funcName);
    }

    public static void invoke(String funcName) {
        invoke(funcName, null, null);
    }

    public static void invoke(String funcName, FNParam param) {
        invoke(funcName, param, null);
    }

    public static void invoke(String funcName, FNParam param, FNBack back) {
        // The activity comes from the core, not from param.
        SsjjFNSDK.getInstance().invoke(getActivity(), funcName, FNParam.toCore(param), listener(back));
    }

    public static Activity getActivity() {
        return SsjjFNSDK.getInstance().getActivity();
    }

    /**
     * Without an FNBack no wrapper is made and the core receives a null listener.
     */
    private static SsjjFNListener listener(final FNBack back) {
        if (back == null) {
            return null;
        }
        return new SsjjFNListener() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams params) {
                // Example: core code 2 reaches the game as -2 (CANCEL), and null core params
                // arrive as a null FNParam.
                back.onBack(FNCode.fromCore(code), msg, FNParam.fromCore(params));
            }
        };
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        SsjjFNSDK.getInstance().onNewIntent(intent);
    }

    public static void onStart() {
        SsjjFNSDK.getInstance().onStart();
    }

    public static void onRestart() {
        SsjjFNSDK.getInstance().onRestart();
    }

    public static void onResume() {
        SsjjFNSDK.getInstance().onResume();
    }

    public static void onPause() {
        SsjjFNSDK.getInstance().onPause();
    }

    public static void onStop() {
        SsjjFNSDK.getInstance().onStop();
    }

    public static void onDestroy() {
        SsjjFNSDK.getInstance().onDestroy();
    }
}
