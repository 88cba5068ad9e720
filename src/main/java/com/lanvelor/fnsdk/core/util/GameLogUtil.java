/*
 * Holds two process-wide switches, one for debug logging and one for debug toasts. They are turned
 * on from any of three sources: marker files on external storage, extras on the launching
 * Activity's intent, or init parameters. The check methods only ever switch a flag on; calling
 * openGameLog or openToast with false is the way back off. log prints to logcat only while logging
 * is on. showToast posts a ToastRunnable to the UI thread of the given Activity, or of the SDK's
 * current one.
 */
package com.lanvelor.fnsdk.core.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

import java.io.File;

public class GameLogUtil {
    /**
     * Static, so the setting lasts for the whole process and is shared by all callers.
     */
    private static boolean logOpen = false;
    private static boolean toastOpen = false;

    static Toast toast;

    public static void checkFile() {
        try {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // The marker file names are stored encoded and decoded by SsjjFNUtility.dd; only
            // whether each file exists matters, not its content.
            String filePath = sdPath + SsjjFNUtility.dd("L2Zuc2RrX2xvZy50eHQ=");
            File file = new File(filePath);
            if (file.exists()) {
                // The flag is set before logging so that the following message is actually
                // written.
                GameLogUtil.openGameLog(true);
                GameLogUtil.log("show log file");
            }

            String toastPath = sdPath + SsjjFNUtility.dd("L2Zuc2RrX3RvYXN0LnR4dA==");
            File toastFile = new File(toastPath);
            if (toastFile.exists()) {
                GameLogUtil.openToast(true);
                // This message appears only if logging is already on, since log checks logOpen.
                GameLogUtil.log("show toast file");
            }
        } catch (Throwable e) {
            // External storage access can throw, e.g. without permission; the error is only
            // printed so that startup continues.
            e.printStackTrace();
        }
    }

    public static void checkIntent(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            Intent intent = activity.getIntent();
            boolean showLog = false;
            if (intent != null) {
                // The extra may have been put as a string or as a boolean. A non-empty string is
                // compared to "true" ignoring case, while a missing or empty string falls back to
                // reading a boolean extra. Unlike checkParam, "1" is not accepted here.
                if (intent.hasExtra("fnShowLog")) {
                    String showLogStr = intent.getStringExtra("fnShowLog");
                    if (TextUtils.isEmpty(showLogStr)) {
                        showLog = intent.getBooleanExtra("fnShowLog", false);
                    } else {
                        showLog = showLogStr.equalsIgnoreCase("true");
                    }
                }
            }
            if (showLog) {
                GameLogUtil.openGameLog(true);
                GameLogUtil.log("show log launch");
            }

            boolean showToast = false;
            if (intent != null) {
                if (intent.hasExtra("fnToastLog")) {
                    String showLogStr = intent.getStringExtra("fnToastLog");
                    if (TextUtils.isEmpty(showLogStr)) {
                        showToast = intent.getBooleanExtra("fnToastLog", false);
                    } else {
                        showToast = showLogStr.equalsIgnoreCase("true");
                    }
                }
            }
            if (showToast) {
                GameLogUtil.openToast(true);
                GameLogUtil.log("show toast launch");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void checkParam(SsjjFNParams arg) {
        // A null arg throws inside the try and is silently ignored, as is any other error.
        try {
            String showLog = arg.get("fnShowLog");
            if (!TextUtils.isEmpty(showLog)) {
                // Accepts "true" in any case, or "1"; any other value leaves the flag unchanged
                // rather than turning it off.
                if (showLog.equalsIgnoreCase("true") || showLog.equalsIgnoreCase("1")) {
                    GameLogUtil.openGameLog(true);
                    GameLogUtil.log("show log init");
                }
            }
            String toastLog = arg.get("fnToastLog");
            if (!TextUtils.isEmpty(toastLog)) {
                if (toastLog.equalsIgnoreCase("true") || toastLog.equalsIgnoreCase("1")) {
                    GameLogUtil.openToast(true);
                    GameLogUtil.log("show toast init");
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Same rules as the SsjjFNParams overload, applied to an FNParam.
     */
    public static void checkParam(FNParam arg) {
        try {
            String showLog = arg.get("fnShowLog");
            if (!TextUtils.isEmpty(showLog)) {
                if (showLog.equalsIgnoreCase("true") || showLog.equalsIgnoreCase("1")) {
                    GameLogUtil.openGameLog(true);
                    GameLogUtil.log("show log init");
                }
            }
            String toastLog = arg.get("fnToastLog");
            if (!TextUtils.isEmpty(toastLog)) {
                if (toastLog.equalsIgnoreCase("true") || toastLog.equalsIgnoreCase("1")) {
                    GameLogUtil.openToast(true);
                    GameLogUtil.log("show toast init");
                }
            }
        } catch (Throwable e) {
        }
    }

    public static boolean isOpen() {
        return logOpen;
    }

    public static boolean isShowToast() {
        return toastOpen;
    }

    public static void log(String msg) {
        if (!logOpen) {
            return;
        }

        // Concatenating with "" turns a null message into the text "null".
        msg = "" + msg;
        Log.i("fnsdk", "fnsdk-log: " + msg);
    }

    public static void openGameLog(boolean log) {
        logOpen = log;
    }

    public static void openToast(boolean toast) {
        toastOpen = toast;
    }

    public static void showToast(Activity activity, final String msg) {
        try {
            if (activity == null) {
                // Falls back to the SDK's current Activity when none is passed; if both are null,
                // nothing is shown.
                activity = FNSDK.getActivity();
            }
            if (activity == null || !(activity instanceof Activity)) {
                return;
            }

            // Toasts must be shown from the main thread, so the work is posted there; any
            // exception is swallowed.
            activity.runOnUiThread(new ToastRunnable(activity, msg));
        } catch (Throwable e) {
        }
    }
}
