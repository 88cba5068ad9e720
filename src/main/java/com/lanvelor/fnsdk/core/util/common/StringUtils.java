/*
 * Reports whether a string is null or has no characters.
 */
package com.lanvelor.fnsdk.core.util.common;

public class StringUtils {

    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
