/*
 * Holds integer codes used by the ad code: event codes numbered 1 through 12 without gaps, one SDK
 * type, ad kinds, a config flag, and a log tag. They are plain int constants rather than an enum,
 * so nothing checks that a passed value is one of them.
 */
package com.yh.commonutil;

public class AdDefine {
    public static final String AdLogTag = "NAD";
    // 广告请求与操作回调
    public static final int EventAdInit = 1;
    public static final int EventAdLoad = 2;
    public static final int EventAdDisplay = 3;
    public static final int EventAdHide = 4;
    public static final int EventAdClick = 5;
    public static final int EventAdRewarded = 6;
    public static final int EventAdSkip = 7;
    // 视频广告
    public static final int EventAdVideoEnd = 8;
    public static final int EventAdVideoError = 9;
    public static final int EventAdExposed = 10;
    // 广告未准备好
    public static final int EventNotReady = 11;
    public static final int EventSdkInit = 12;

    // 广告SDK子类型
    public static final int SdkTypeAd = 1;

    public static final int AdTypeNone = 0;
    public static final int AdTypeInterstitial = 1;
    public static final int AdTypeRewarded = 2;
    /**
     * AdTypeMax is 3, one above AdTypeRewarded, so the ad kinds below it are 0, 1 and 2.
     */
    public static final int AdTypeMax = 3;

    public static final int AdConfigRequestPermission = 1;
}
