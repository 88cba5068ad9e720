/*
 * Holds the region in a static field and answers each area question with a case-insensitive
 * comparison against it.
 */
package com.welvaren.base.plugin.base;

/**
 * The publishing region the game hands in at init ("vn", "kr", "jp", "hk", "global"...).
 */
public class Region {
    private static String sRegion = "";

    public static String getRegion() {
        return sRegion;
    }

    public static void setRegion(String region) {
        // Null is stored as empty, so getRegion never returns null and an unset region counts as
        // global.
        sRegion = region == null ? "" : region;
    }

    public static boolean isVietnamArea() {
        return "vn".equalsIgnoreCase(sRegion);
    }

    public static boolean isKoreanArea() {
        return "kr".equalsIgnoreCase(sRegion);
    }

    public static boolean isJapanArea() {
        return "jp".equalsIgnoreCase(sRegion);
    }

    public static boolean isHKArea() {
        // Both "hk" and "tw", in any case, count as the HK area.
        return "hk".equalsIgnoreCase(sRegion) || "tw".equalsIgnoreCase(sRegion);
    }

    public static boolean isGlobalArea() {
        return "global".equalsIgnoreCase(sRegion) || "".equals(sRegion);
    }
}
