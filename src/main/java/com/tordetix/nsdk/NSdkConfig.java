/*
 * Holds the SDK settings as static fields that other code assigns. It builds each request URL by
 * adding a fixed path to one of the base addresses. Any URL whose base is null or empty comes back
 * as "", so callers never get a half-built address such as "null/account/check".
 */
package com.tordetix.nsdk;

import android.text.TextUtils;

import com.tordetix.nsdk.bean.NSAppInfo;

/**
 * NSdk settings: the app info, the values of sdkconf.xml and the server address table that
 * SdkConfig.init(Activity) fetches from YYURL. The request urls are built on those addresses.
 */
public class NSdkConfig {
    /**
     * These are plain static fields with no locking; a value is visible wherever it was last
     * assigned.
     */
    public static NSAppInfo appinfo;
    public static String deviceIp;
    public static String sdkversion;
    public static String language;
    public static String sid;
    public static String initStatus;
    public static String CURRENT_ACCOUNT;
    public static int CHANNELANTI;
    public static int logLevel;
    public static boolean debug;
    public static boolean isFinish;

    /** Base address of the platform server (NSAppInfo.initUrl or sdkconf getUrl). */
    public static String YYURL;
    public static String userCenterUrl;
    public static String accountUrl;
    public static String updateUrl;
    public static String payServerUrl;
    public static String h5Url;
    public static String logReportUrl;
    public static String NSRealName;
    public static String NSIndulge;
    public static String TRANSFER;
    public static String NsBugly;

    /** An empty base gives an empty url, which the http layer reports as a failure. */
    private static String url(String base, String path) {
        return TextUtils.isEmpty(base) ? "" : base + path;
    }

    public static String getRequestUrl() {
        // This is built on YYURL, so it can be requested before any of the other base addresses
        // are filled in.
        return url(YYURL, "/nsdk/init/serverUrl");
    }

    /** Asked before the address table arrives, so it stands on YYURL. */
    public static String getDataPrivacy() {
        return url(YYURL, "/nsdk/privacy/config");
    }

    public static String getNSAccountLogin() {
        // The login, code and notice URLs all use accountUrl and stay "" until it is set.
        return url(accountUrl, "/account/check");
    }

    public static String getReloadCode() {
        return url(accountUrl, "/account/reloadCode");
    }

    public static String getSubmitVerifyCode() {
        return url(accountUrl, "/account/submitCode");
    }

    public static String getNSNotice() {
        return url(accountUrl, "/notice/login");
    }

    public static String getDirectoryPersonal() {
        return url(userCenterUrl, "/personal/directory");
    }

    public static String getNSReportAntiAddictExexute() {
        // The anti-addiction report uses NSIndulge as its base address.
        return url(NSIndulge, "/anti/execute");
    }

    public static String getSignUrl() {
        return url(payServerUrl, "/order/sign");
    }

    public static String getNSH5Url() {
        return url(h5Url, "/pay/h5Url");
    }

    public static String roleSubmit() {
        // Role submission and log upload share logReportUrl.
        return url(logReportUrl, "/role/submit");
    }

    public static String logUpload() {
        return url(logReportUrl, "/log/upload");
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean isDebug() {
        return debug;
    }
}
