/*
 * Keeps the language the game chose in a static field; when none is set, the device locale is
 * mapped to the SDK's own codes.
 */
package com.welvaren.base.plugin.base;

import java.util.Locale;

/**
 * The SDK's language codes ("jp", "kr", "vn", "zh_tw", "zh_cn", "en"...). The current one is the one
 * the game selected, else the device's.
 */
public class Language {
    private static String sCurrentLanguage = "";

    public static String getCurrentLanguage() {
        // Null and empty both count as unset, so setting "" or null brings back the device-based
        // language on the next read.
        if (sCurrentLanguage == null || sCurrentLanguage.length() == 0) {
            return getDefaultLanguage();
        }
        return sCurrentLanguage;
    }

    public static void setCurrentLanguage(String language) {
        sCurrentLanguage = language;
    }

    public static String getCurrentSpecLang() {
        return getCurrentLanguage();
    }

    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Any Chinese locale whose country is not CN, including one with no country, maps to
        // "zh_tw": zh-HK gives "zh_tw" and zh-CN gives "zh_cn".
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            return "CN".equalsIgnoreCase(country) ? "zh_cn" : "zh_tw";
        }
        if ("ja".equals(lang)) {
            return "jp";
        }
        if ("ko".equals(lang)) {
            return "kr";
        }
        if ("vi".equals(lang)) {
            return "vn";
        }
        // Other languages pass through as the locale's own code, so French gives "fr"; an empty
        // code gives "en".
        return lang == null || lang.length() == 0 ? "en" : lang;
    }
}
