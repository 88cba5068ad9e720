/*
 * Holds the colours of the screens as static hex strings, along with the three protocol urls,
 * which init overwrites from the application's meta-data.
 */
package com.welvaren.base.plugin.base.init.config;

import android.content.Context;

import com.welvaren.utils.Ut;

/**
 * Colours and protocol urls of the SDK's screens. The urls come from the application's meta-data
 * (com.welvaren.user_agreement_url, com.welvaren.user_privacy_url,
 * com.welvaren.cancel_user_protocol_url); empty ones leave the local config's in charge.
 */
public class ColorConfig {
    /**
     * Stays "" until init runs, and init also sets it back to "" when the meta-data key is absent,
     * because "" is the default passed to getMetaDataString.
     */
    public static String sUserAgreementUrl = "";
    public static String sUserPrivacyUrl = "";
    public static String sCancelUserProtocolUrl = "";

    /**
     * Colours are "#RRGGBB" or "#AARRGGBB" strings, and the translucent theme colour is the theme
     * colour with an alpha byte of 80 hex in front.
     */
    public static String sRealNameThemeColor = "#FF8A00";
    public static String sRealNameThemeTranslucentColor = "#80FF8A00";
    public static String sRealNameRegularTextColor = "#333333";
    public static String sRealNameBtnTextColor = "#FFFFFF";
    public static String sRealNameTitleBgColor = "#F5F5F5";
    public static String sRealNameInputBarStrokeColor = "#DDDDDD";
    public static String sRealNameInputBarHintColor = "#999999";
    public static String sRealNameInputBarBgColor = "#FFFFFF";
    public static String sRealNameErrorTextColor = "#E53935";
    public static String sRealNameBgColor = "#FFFFFF";

    /**
     * Each call overwrites all three urls, so a later call with a context that lacks the keys
     * empties urls that an earlier call had set.
     */
    public static void init(Context context) {
        sUserAgreementUrl = Ut.getMetaDataString(context, "com.welvaren.user_agreement_url", "");
        sUserPrivacyUrl = Ut.getMetaDataString(context, "com.welvaren.user_privacy_url", "");
        sCancelUserProtocolUrl = Ut.getMetaDataString(context, "com.welvaren.cancel_user_protocol_url", "");
    }
}
