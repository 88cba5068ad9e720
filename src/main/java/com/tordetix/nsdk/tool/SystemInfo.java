/*
 * Static lookups of device and package facts for reports. Brand, model, OS version and package
 * name come from DeviceInfo; version code and name come from the PackageManager entry for the
 * activity's own package; a process-wide counter hands out request sequence numbers. A failed
 * lookup or a null activity gives 0 or "" instead of throwing.
 */
package com.tordetix.nsdk.tool;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.tordetix.net.DeviceInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Device and package facts for the reports; brand, model and os come from DeviceInfo.
 */
public class SystemInfo {
    /**
     * Starts at 0, so the first getNetSequence call returns 1; AtomicInteger keeps concurrent
     * callers from getting the same number.
     */
    private static final AtomicInteger netSequence = new AtomicInteger(0);

    public static String getBrand() {
        return DeviceInfo.getBrand();
    }

    public static String getModel() {
        return DeviceInfo.getModel();
    }

    public static String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }

    /** Rises by one on every call in this process. */
    public static int getNetSequence() {
        return netSequence.incrementAndGet();
    }

    public static String getPackageName(Activity activity) {
        return DeviceInfo.getPackageName(activity);
    }

    /**
     * Flags 0 asks only for the basic package info; any failure becomes null, which the callers
     * map to 0 or "".
     */
    private static PackageInfo packageInfo(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Activity activity) {
        PackageInfo info = activity == null ? null : packageInfo(activity);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Activity activity) {
        PackageInfo info = activity == null ? null : packageInfo(activity);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's label. */
    public static String getProjectName(Activity activity) {
        if (activity == null) {
            return "";
        }
        return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    /** The app's package name. */
    public static String getIdentifier(Activity activity) {
        return activity == null ? "" : activity.getPackageName();
    }
}
