/*
 * Holds process-wide SDK settings as mutable static fields and builds each server endpoint by
 * adding a fixed path to URL. The methods read URL on every call, so reassigning it changes every
 * endpoint built afterwards.
 */
package com.yh.crashsdk.crash_sdk;

public class Constant {
    public static String gameId = "YOUR_GAME_ID";
    public static String gameKey = "YOUR_GAME_KEY";
    public static String URL = "https://crashsdk.example";
    public static String errorLogCycle = "300";
    /**
     * YhCrashSdk reads this and refuses updateGameInfo, functionUpload and errorUpload while it is
     * false.
     */
    public static boolean isInit = false;

    public static String initURL() {
        return URL + "/init/v2";
    }

    public static String errorUploadURL() {
        return URL + "/error/log";
    }

    public static String anrLogUploadURL() {
        return URL + "/anr/log";
    }

    public static String activeUploadURL() {
        return URL + "/active/log";
    }

    public static String functionUploadURL() {
        return URL + "/function/log";
    }

    public static String crashLogURL() {
        return URL + "/crash/log";
    }

    public static String uploadFramingURL() {
        return URL + "/framing/log";
    }

    public static final String SDK_VERSION = "1.2.1";
}
