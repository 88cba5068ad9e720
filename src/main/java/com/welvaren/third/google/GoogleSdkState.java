package com.welvaren.third.google;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

/**
 * Per-feature switches for the Google SDK, loaded from the function keys registered below.
 */
public class GoogleSdkState extends ThirdSdkInfo {

    /**
     * Volatile, because refreshState may write these on one thread while GoogleEntry reads them on
     * others.
     */
    public volatile boolean loginEnabled;
    public volatile boolean eventEnabled;
    public volatile boolean purchaseEnabled;
    public volatile boolean pushEnabled;
    public volatile boolean integrityEnabled;
    public volatile boolean pgsEnabled;

    public GoogleSdkState(String channel, String channelSub, boolean isUseThird) {
        super(channel, channelSub, isUseThird);

        // The keys registered here must match the names read in refreshState. A key that is read but
        // not registered would not be recognised.
        registerFuncKeys("funcPush", "funcLogin", "funcEvent", "funcPurchase","funcIntegrity","funcPGS");
    }

    @Override
    public void refreshState() {

        // Each flag only turns on configuration. GoogleEntry still needs the module to exist and
        // useSdk to be true.
        pushEnabled = isFuncEnabled("funcPush");
        loginEnabled = isFuncEnabled("funcLogin");
        eventEnabled = isFuncEnabled("funcEvent");
        purchaseEnabled = isFuncEnabled("funcPurchase");
        integrityEnabled = isFuncEnabled("funcIntegrity");
        pgsEnabled = isFuncEnabled("funcPGS");

        Ut.logCommonI("ThirdSdkState", sdkName + "-> isUseSdk = " + useSdk + ", isUseLogin = " + loginEnabled
                + ", isUseEvent = " + eventEnabled + ", isUsePurchase = " + purchaseEnabled + ", isUsePush = " + pushEnabled
                + ", isUseIntegrity = " + integrityEnabled + ", isUsePGS = " + pgsEnabled);
    }

}
