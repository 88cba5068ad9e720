/*
 * Normalizes numeric timestamps of 10 to 14 digits into 13-digit millisecond values, and logs and
 * returns values of other lengths unchanged.
 */
package com.yh.crashsdk.util;

import android.util.Log;

public class CrashUtil {
    private static final String TAG = "CrashUtil";
    /**
     * 处理不规则数字格式
     *
     * @param timestamp 原始时间戳（可能为10/11/12/13/14位）
     * @return 13位毫秒级时间戳，其他长度原样返回
     */
    public static long timestampFormat(long timestamp) {
        try {
            String timestampStr = String.valueOf(timestamp);
            int length = String.valueOf(timestamp).length();

            // The digit count picks the scale factor. For example, 1700000000 has 10 digits, is
            // multiplied by 1000 and becomes 1700000000000.
            switch (length) {
                case 10:
                    timestamp *= 1000;
                    break;
                case 11:
                    timestamp *= 100;
                    break;
                case 12:
                    timestamp *= 10;
                    break;
                case 13:
                    break;
                case 14:
                    // Drops the 14th digit rather than rounding, so 17000000000005 becomes
                    // 1700000000000.
                    timestampStr = timestampStr.substring(0, 13);
                    timestamp = Long.parseLong(timestampStr);
                    break;
                default:
                    Log.w(TAG, "Unsupported numeric timestamp length: " + length);
            }
        } catch (Exception e) {
            Log.e(TAG, "Invalid numeric timestamp: " + timestamp, e);
        }
        // On the catch path this returns whatever value timestamp held when the exception
        // occurred.
        return timestamp;
    }
}
