/*
 * Holds the Amazon purchase switch: the constructor registers funcPurchase as a known key, and
 * refreshState sets usePurchase from whether that func was enabled, then logs both switches.
 */
package com.welvaren.third.amazon;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

/**
 * Switch of the Amazon store purchase.
 */
public class AmazonSdkState extends ThirdSdkInfo {
    /**
     * volatile so a value set by refreshState on one thread is seen by isUsePurchase on another.
     */
    public volatile boolean usePurchase;

    public AmazonSdkState(String sdkName, String entryClass, boolean useSdk) {
        super(sdkName, entryClass, useSdk);
        registerFuncKeys("funcPurchase");
    }

    @Override
    public void refreshState() {
        usePurchase = isFuncEnabled("funcPurchase");
        Ut.logCommonI("ThirdSdkState", sdkName + "-> isUseSdk = " + useSdk + ",isUsePurchase = " + usePurchase);
    }
}
