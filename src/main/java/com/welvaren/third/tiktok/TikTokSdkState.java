/*
 * Holds TikTok's event switch: the constructor registers "funcEvent", and refreshState copies its
 * enabled state into volatile useEvent, which TikTokEntry.isUseEvent reads before forwarding any
 * event.
 */
package com.welvaren.third.tiktok;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

public class TikTokSdkState extends ThirdSdkInfo {
    public volatile boolean useEvent;

    public TikTokSdkState(String sdkName, String sdkAlias, boolean useSdk)
    {
        super(sdkName, sdkAlias, useSdk);
        registerFuncKeys(new String[] { "funcEvent" });
    }

    @Override
    public void refreshState()
    {
        useEvent = isFuncEnabled("funcEvent");
        Ut.logCommonI("ThirdSdkState", sdkName + "-> isUseSdk = " + useSdk + ", isUseEvent = " + useEvent);
    }
}
