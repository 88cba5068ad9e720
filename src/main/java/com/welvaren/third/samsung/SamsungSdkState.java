/*
 * Holds the Samsung SDK's purchase switch: the constructor registers the "funcPurchase" key, and
 * refreshState copies its enabled state into the volatile usePurchase flag that SamsungEntry reads
 * before each purchase call.
 */
package com.welvaren.third.samsung;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

public class SamsungSdkState extends ThirdSdkInfo {
    public volatile boolean usePurchase;

    public SamsungSdkState(String sdkName, String sdkAlias, boolean useSdk)
    {
        super(sdkName, sdkAlias, useSdk);
        registerFuncKeys(new String[] { "funcPurchase" });
    }

    @Override
    public void refreshState()
    {
        usePurchase = isFuncEnabled("funcPurchase");
        Ut.logCommonI("ThirdSdkState", sdkName + "-> isUseSdk = " + useSdk + ",isUsePurchase = " + usePurchase);
    }
}
