package com.welvaren.third.af;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

/**
 * Adds the per-feature switch for AppsFlyer events on top of the base useSdk flag.
 */
public class AppsFlyerSdkState extends ThirdSdkInfo {
    /**
     * Volatile because refreshState may run on a different thread from the isUseEvent() readers.
     */
    public volatile boolean useEvent;

    public AppsFlyerSdkState(String name, String version, boolean useSDK) {
        super(name, version, useSDK);
        registerFuncKeys(new String[] {"funcEvent"});
    }

    @Override
    public void refreshState() {
        // Re-read on every refreshState call, so "funcEvent" can be switched at runtime.
        useEvent = isFuncEnabled("funcEvent");
        Ut.logCommonI("ThirdSdkState", sdkName + "-> isUseSdk = " + useSdk + ", isUseEvent = " + useEvent);
    }
}
