/*
 * IronSource SDK state that registers a single function key, "funcAdvertise". On refreshState it
 * caches whether that key is enabled in the volatile advertiseEnabled flag, which IronsourceEntry
 * reads to gate its ad calls.
 */
package com.welvaren.third.ironsource;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

public class IronsourceSdkState extends ThirdSdkInfo {
    public volatile boolean advertiseEnabled;

    public IronsourceSdkState(String shortString, String sdkClassName, boolean isUseSdk) {
        super(shortString, sdkClassName, isUseSdk);
        registerFuncKeys(new String[]{"funcAdvertise"});
    }

    @Override
    public void refreshState() {
        advertiseEnabled = isFuncEnabled("funcAdvertise");
        Ut.logCommonI("ThirdSdkState", sdkName + "-> isUseSdk = "
                + useSdk + ", isUseAdvertise = " + advertiseEnabled);
    }
}
