/*
 * Reads device details once and keeps them in static fields: the package name comes from the
 * Context, and brand, model and OS release come from Build. Each getter returns its cached value
 * when it is non-empty and reads the source again otherwise, so an empty source value is re-read
 * on every call. The device id is loaded from preferences, or generated and saved when none is
 * stored, so it stays the same across restarts for as long as that entry survives.
 */
package com.tordetix.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.tordetix.net.config.Constants;

public class DeviceInfo {

    private static String packageName;
    private static String brand;
    private static String model;
    private static String osVersion;
    private static String deviceId = "";
    private static final Object deviceIdLock = new Object();

    private static int cachedCode = -1;

    private static final AtomicInteger requestCounter = new AtomicInteger(0);


    public static String getPackageName(Context context) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        // Without a context the cached field is returned unchanged, which is null until a read has
        // succeeded.
        if (context == null) {
            return packageName;
        }
        packageName = context.getPackageName();
        return packageName;
    }

    public static String getBrand() {
        if (!TextUtils.isEmpty(brand)) {
            return brand;
        }
        brand = Build.BRAND;
        return brand;
    }

    public static String getModel() {
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        model = Build.MODEL;
        return model;
    }

    public static String getOsVersion() {
        if (!TextUtils.isEmpty(osVersion)) {
            return osVersion;
        }
        osVersion = Build.VERSION.RELEASE;
        return osVersion;
    }

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // Without a context nothing is loaded or generated, and the still-empty id is returned.
        if (context == null) {
            return deviceId;
        }
        // The check is repeated inside the lock so that two threads arriving together cannot each
        // generate and save a different id.
        synchronized (deviceIdLock) {
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            String savedDeviceId = PreferenceUtil.getString(context, Constants.DEVICE_ID_KEY);
            if (!TextUtils.isEmpty(savedDeviceId)) {
                deviceId = savedDeviceId;
                return deviceId;
            }
            // A new id is a random UUID upper-cased with Locale.US, so its letters do not depend
            // on the device locale.
            savedDeviceId = UUID.randomUUID().toString().toUpperCase(Locale.US);
            PreferenceUtil.saveString(context, Constants.DEVICE_ID_KEY, savedDeviceId);
            deviceId = savedDeviceId;
            return deviceId;
        }
    }

}
