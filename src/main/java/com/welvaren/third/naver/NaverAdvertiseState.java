/*
 * Holds the Naver SDK's advertising switch. The constructor registers the funcAdvertise key, and
 * refreshState re-reads that key into the volatile useAdvertise, then logs it together with the
 * inherited useSdk flag.
 */
package com.welvaren.third.naver;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

public class NaverAdvertiseState extends ThirdSdkInfo {

    /** 是否可用广告 */
    public volatile boolean useAdvertise;

    public NaverAdvertiseState(String sdkName, String classPath, boolean usingBaseClass) {
        super(sdkName, classPath, usingBaseClass);
        registerFuncKeys(new String[]{"funcAdvertise"});
    }

    @Override
    public void refreshState() {
        useAdvertise = isFuncEnabled("funcAdvertise");
        Ut.logCommonI("ThirdSdkState", sdkName + "-> isUseSdk = " + useSdk + ", isUseAdvertise = " + useAdvertise);
    }
}
