/*
 * Holds OneStore's purchase switch. The constructor registers the funcPurchase key, and
 * refreshState re-reads it into the volatile usePurchase, which OneStoreEntry.isUsePurchase checks
 * alongside useSdk, then logs both values.
 */
package com.welvaren.third.onestore;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

public class OneStorePurchaseState extends ThirdSdkInfo {
    /** 是否可用支付 */
    public volatile boolean usePurchase;
    public OneStorePurchaseState(String sdkName, String classPath, boolean usingBaseClass) {
        super(sdkName, classPath, usingBaseClass);
        registerFuncKeys(new String[]{"funcPurchase"});
    }

    @Override
    public void refreshState() {
        usePurchase = isFuncEnabled("funcPurchase");
        Ut.logCommonI("ThirdSdkState", sdkName+ "-> isUseSdk = " + useSdk + ",isUsePurchase = " + usePurchase);
    }
}
