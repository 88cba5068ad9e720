/*
 * Static helpers for the downloader: a WiFi test, a free external storage check in bytes and
 * megabytes, and the MD5 digest of a file as hex text.
 */
package com.yh.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class YHPackageUtil {
    public static boolean isWifi(Context context) {
        if (context == null) {
            // With no context there is nothing to ask, so the network counts as WiFi.
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    //检测外部存储器可用空间（单位：byte）
    public static long getAvailableExternalMemorySize() {

        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are available blocks times block size; for example, 1000 blocks of 4096
            // bytes give 4,096,000.
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    public static boolean isExternalMemorySizeEnough(int mbNum) {
        long sum = getAvailableExternalMemorySize();
        if (sum == -1) {
            // Unmounted storage reports -1 and is treated as enough space.
            return true;
        }
        // The cast makes the product a long: 3000 MB is 3,145,728,000 bytes, which is past the int
        // limit.
        return sum >= (long) mbNum * 1048576;
    }

    //检测外部存储器是否可读写
    public static boolean externalMemoryAvailable() {
        // Any exception from the state query counts as unavailable.
        try {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
        }
        return false;
    }

    public static String getMD5(String filename) throws Exception {
        try (FileInputStream fis = new FileInputStream(filename)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = fis.read(buf)) != -1) {
                md5.update(buf, 0, len);
            }
            byte[] bytes = md5.digest();
            String ret = "";
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits, so the 16-byte digest gives 32
                // characters.
                ret += String.format("%02x", b & 0xff);
            }
            return ret;
        }
    }

}
