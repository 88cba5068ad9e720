/*
 * Resolves one base address and derives every site from it by a fixed suffix. It then rebuilds
 * NetUrls so that urls built from the sites follow the new base.
 */
package com.welvaren.base.plugin.base.init.net;

import android.content.Context;

import com.welvaren.utils.Ut;

/**
 * The SDK's server sites. They all stand under one base address, taken from the system property
 * {@value #SITE_PROPERTY} when set, else from the application's meta-data {@value #SITE_META}
 * (or {@value #TEST_SITE_META} for the test server). Each site ends with "/". NetUrls is built
 * from them.
 */
public class SiteConfig {
    public static final String SITE_PROPERTY = "welvaren.site";
    public static final String SITE_META = "com.welvaren.site";
    public static final String TEST_SITE_META = "com.welvaren.test_site";

    public static String sApiSite;
    public static String sMobileSite;
    public static String sPsgwSite;
    public static String sProtocolSite;
    public static String sRedireceSite;
    public static String sWebRechargeWebsite;
    public static String sWebVipCenterSite;
    public static String sBgpRouteSite1;
    public static String sBgpRouteSite2;
    public static String sBgpRouteSite3;
    public static String sDcsSite;

    /**
     * Remembered so that init(Context) repeats the last choice; false until set.
     */
    private static boolean sIsTestServer = false;

    public static void init(Context context) {
        init(context, sIsTestServer);
    }

    /**
     * Lookup order is the system property, then the test meta-data (only when isTestServer), then
     * the main meta-data; the first non-empty value wins.
     */
    public static void init(Context context, boolean isTestServer) {
        sIsTestServer = isTestServer;
        String base = System.getProperty(SITE_PROPERTY);
        if (Ut.isStringEmpty(base) && isTestServer) {
            base = Ut.getMetaDataString(context, TEST_SITE_META, "");
        }
        if (Ut.isStringEmpty(base)) {
            base = Ut.getMetaDataString(context, SITE_META, "");
        }
        // With nothing configured, the error is logged and base stays "", so each site is only its
        // suffix, such as sMobileSite "m/".
        if (Ut.isStringEmpty(base)) {
            Ut.logBaseE("SiteConfig", "no site configured (" + SITE_META + ")");
            base = "";
        } else if (!base.endsWith("/")) {
            // A base "x" becomes "x/", which gives sMobileSite "x/m/" and sDcsSite "x/dcs/".
            base = base + "/";
        }
        sApiSite = base;
        sMobileSite = base + "m/";
        sPsgwSite = base + "psgw/";
        sProtocolSite = base + "protocol/";
        sRedireceSite = base + "redirect/";
        sWebRechargeWebsite = base + "pay/";
        sWebVipCenterSite = base + "vip/";
        sBgpRouteSite1 = base;
        sBgpRouteSite2 = base;
        sBgpRouteSite3 = base;
        sDcsSite = base + "dcs/";
        // Runs last so that NetUrls reads the sites just set.
        NetUrls.init();
    }

    public static boolean isTestServer() {
        return sIsTestServer;
    }
}
