package com.welvaren.third.huawei;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

public class HuaWeiSdkState extends ThirdSdkInfo{

    /**
     * Feature names registered with the base info. refreshState copies their enabled state into
     * the volatile fields, so callers on other threads see updates.
     */
    private static final String FUNC_LOGIN = "funcLogin";
    private static final String FUNC_PURCHASE = "funcPurchase";
    public volatile boolean loginEnabled;
    public volatile boolean purchaseEnabled;

    public HuaWeiSdkState(String name, String version, boolean enabled) {
        super(name, version, enabled);
        registerFuncKeys(FUNC_LOGIN);
        registerFuncKeys(FUNC_PURCHASE);
    }

    @Override
    public void refreshState() {
        loginEnabled = isFuncEnabled(FUNC_LOGIN);
        purchaseEnabled = isFuncEnabled(FUNC_PURCHASE);

        Ut.logCommonI("ThirdSdkState", sdkName+"-> isUseSdk = " + useSdk
                + ", isUseLogin = " + loginEnabled
                + ", isUsePurchase = " + purchaseEnabled);
    }
}
