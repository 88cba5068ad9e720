/*
 * Static helpers that gather app and device facts for NSdk requests: version code and name via
 * SystemInfo, a stored random device id, the first non-loopback IPv4 address, build model and
 * release, manifest meta-data and a local timestamp. Lookups that can fail return an empty string
 * instead of throwing, and these methods keep no state of their own.
 */
package com.tordetix.nsdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tordetix.nsdk.bean.NSLogBean;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts the NSdk requests carry.
 */
public class NSdkTools {

    /**
     * Version code as decimal text; "0" when the activity is null or its package info cannot be
     * read.
     */
    public static String getVerCode(Activity activity) {
        return String.valueOf(SystemInfo.getVersionCode(activity));
    }

    public static String getVerName(Activity activity) {
        return SystemInfo.getVersionName(activity);
    }

    /** The id kept in prefs "yhsdk_sharepren_info"; made once when none is stored. */
    public static String getDeviceImei(Activity activity) {
        if (activity == null) {
            return "";
        }
        ImeiPrefsStore store = new ImeiPrefsStore(activity);
        String imei = store.getImei();
        // A missing or empty stored value makes a fresh UUID with its four hyphens removed, which
        // is 32 hex characters, and stores it so that later calls return the same id.
        if (TextUtils.isEmpty(imei)) {
            imei = UUID.randomUUID().toString().replace("-", "");
            store.setImei(imei);
        }
        return imei;
    }

    /** The first IPv4 address of a network interface other than loopback. */
    public static String getDeviceIP(Activity activity) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // IPv6 addresses are skipped; any exception, including one from the listing itself,
            // ends the search with "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Apps see no hardware address since Android 6; this is the value the system gives them. */
    public static String getMacAddress(Activity activity) {
        return "02:00:00:00:00:00";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns the raw value, so String.valueOf turns integer or boolean
            // meta-data into text (123 becomes "123"); a missing key or an unknown package yields
            // "".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTimeString() {
        // Locale.US keeps ASCII digits whatever the device language; the time uses the device's
        // default time zone and a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Hidden-string helper: here it hands its argument back as it is. */
    public static String asciiToString(String value) {
        return value;
    }

    public static void submitLog(NSLogBean logBean) {
        // String concatenation calls the bean's toString, or writes "null" for a null bean.
        NSdkLogger.getInstance().infoRouted("submitLog|" + logBean);
    }
}
