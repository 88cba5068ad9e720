package com.welvaren.third.fb;

import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

/**
 * Facebook SDK 具体信息模型
 * 封装了 FB 所有子功能（登录、事件、分享）的开关状态。
 */
public class FacebookSdkInfo extends ThirdSdkInfo {

    /**
     * Volatile so flags written by refreshState are visible to other threads. Each flag stays
     * false until the first refresh.
     */
    public volatile boolean useLogin;   // FB 登录功能是否启用
    public volatile boolean useEvent;   // FB 事件（如 Purchase）功能是否启用
    public volatile boolean useSocial;  // FB 分享功能是否启用

    public FacebookSdkInfo(String sdk, String channel, boolean useSdk) {
        super(sdk, channel, useSdk);
        // These names must match the keys read in refreshState.
        registerFuncKeys(
                "funcLogin",
                "funcEvent",
                "funcSocial"
        );
    }

    @Override
    public void refreshState() {
        // Each flag is recomputed from the registered function switches every time this runs.
        this.useLogin = isFuncEnabled("funcLogin");
        this.useEvent = isFuncEnabled("funcEvent");
        this.useSocial = isFuncEnabled("funcSocial");
        Ut.logCommonI("ThirdSdkState",
                sdkName + "-> isUseSdk = " + useSdk
                        + ", isUseLogin = " + useLogin
                        + ", isUseEvent = " + useEvent
                        + ", isUseSocial = " + useSocial);
    }

}
