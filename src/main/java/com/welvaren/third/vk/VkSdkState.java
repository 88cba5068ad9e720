/*
 * Turns the two function keys it registers into volatile flags that VkEntry reads. refreshState
 * must run again after the enabled keys change, because the flags are copies and not live lookups.
 */
package com.welvaren.third.vk;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

/**
 * Switches of the VK SDK: login and social (group join).
 */
public class VkSdkState extends ThirdSdkInfo {
    public volatile boolean useLogin;
    public volatile boolean useSocial;

    public VkSdkState(String sdkName, String entryClass, boolean useSdk) {
        super(sdkName, entryClass, useSdk);
        // Only these two keys can be enabled for VK; any other configured key fails isFuncEnabled.
        registerFuncKeys("funcLogin", "funcSocial");
    }

    @Override
    public void refreshState() {
        useLogin = isFuncEnabled("funcLogin");
        useSocial = isFuncEnabled("funcSocial");
        Ut.logCommonI("ThirdSdkState", sdkName + "-> isUseSdk = " + useSdk + ", isUseLogin = " + useLogin
                + ", isUseSocial = " + useSocial);
    }
}
