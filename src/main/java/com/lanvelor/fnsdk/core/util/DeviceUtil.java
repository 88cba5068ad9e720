/*
 * Reads device state for reporting: battery charge, phone and Wi-Fi signal level, and
 * data-partition storage figures. Each method works alone on the passed Context or on the data
 * directory. Values that cannot be read are reported as -1. The phone signal level is the only
 * value delivered later, through a listener. Storage values come back as decimal strings, and
 * battery values come back in an SsjjFNParams map.
 */
package com.lanvelor.fnsdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.io.File;

public class DeviceUtil {

    public static SsjjFNParams getBatteryInfo(Context context) {
        SsjjFNParams params = new SsjjFNParams();
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to updates; it is null when no such broadcast is available.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean isCharging = false;
        int batteryLevel = -1;
        if (batteryIntent != null) {
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Only the charging status counts, so a full or discharging battery reports false.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Converts the raw level to a percentage with integer division, e.g. level 45 on scale
            // 50 gives 90, and level 1 on scale 3 gives 33.
            batteryLevel = (level * 100) / scale;
        }
        // Both values are stored as strings; without a battery intent they stay "false" and "-1".
        params.put("isCharging", isCharging + "");
        params.put("batteryLevel", batteryLevel + "");

        return params;
    }

    /**
     * With a ready SIM, PhoneSignalListener delivers the level asynchronously once signal strength
     * updates arrive. Otherwise the listener is called at once with code 1 and a level of -1, and
     * a null listener gets nothing.
     */
    public static void getPhoneSignalLevel(Context context, SsjjFNListener listener) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();

        if (TelephonyManager.SIM_STATE_READY == simState) {
            telephonyManager.listen(new PhoneSignalListener(listener), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        } else {
            if (listener != null) {
                SsjjFNParams params = new SsjjFNParams();
                params.put("phoneSignalLevel", "-1");
                listener.onCallback(1, "get getWifiSignalLevel err, no sim card", params);
            }
        }
    }

    /**
     * 获取数据分区可用大小，单位byte
     * @return 可用大小，出错时返回-1
     */
    public static String getStorageFreeBytes() {
        try {
            // Environment.getDataDirectory() is the internal data partition, not external storage.
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long size = stat.getAvailableBytes();
            return String.valueOf(size);
        } catch (Throwable e) {
            return "-1";
        }
    }

    /**
     * 获取数据分区总大小，单位byte
     * @return 总大小，出错时返回-1
     */
    public static String getStorageTotalBytes() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long size = stat.getTotalBytes();
            return String.valueOf(size);
        } catch (Throwable e) {
            return "-1";
        }
    }

    /**
     * get used bytes of the data partition.
     *
     * @return used storage bytes, or -1 on error
     */
    public static String getStorageUsedBytes() {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());

            long totalBytes;

                totalBytes = stat.getTotalBytes();

            long freeBytes = stat.getAvailableBytes();
            // Available bytes exclude blocks reserved from apps, so the used figure includes those
            // reserved blocks; e.g. total 64000 and available 20000 give "44000".
            long usedBytes = totalBytes - freeBytes;

            return String.valueOf(usedBytes);
        } catch (Throwable e) {
            return "-1";
        }
    }

    public static int getWifiSignalLevel(Context context) {
        int level = -1;

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);   //获取wifi服务

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();       //获取已连接的wifi信息
        // Only a fully associated network (supplicant state COMPLETED) is measured; any other
        // state leaves level at -1.
        if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            int rssi = wifiInfo.getRssi();  //数值
            //这里获取到的信号强度是负数(dBm)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and later the platform picks the number of levels, so the range
                // can differ from the 0 to 4 used below.
                level = wifiManager.calculateSignalLevel(rssi);
                Log.d("WifiSignal", "RSSI: " + rssi + ", Level1: " + level);
            } else {
                // Splits the negative dBm RSSI into five buckets numbered 0 to 4.
                level = WifiManager.calculateSignalLevel(rssi, 5);   //默认分为5格
                Log.d("WifiSignal", "RSSI: " + rssi + ", Level2: " + level);
            }
        }

        // -1 when wifi is not connected
        return level;
    }
}
