/*
 * Tells whether the device is on Wi-Fi, as the text flag used by the crash reports.
 */
package com.yh.crashsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the crash reports.
 */
public class InternetUtil {

    /**
     * "1" when the active network is Wi-Fi, else "0".
     */
    public static String getWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // No active network, a non-Wi-Fi type, or any exception such as a missing
            // network-state permission all give "0".
            return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
        } catch (Exception e) {
            return "0";
        }
    }
}
