/*
 * Rewarded-video tool adapter that installs an AdvMax in its constructor and lists its functions
 * for the core.
 */
package com.lanvelor.fnsdk.tool.ad_max;

import com.lanvelor.fnsdk.tool.adv.FNAdvAdapter;

/**
 * Tool plugin for AppLovin MAX rewarded video, loaded by SsjjFNSDK by class name: the fnadv_*
 * functions go through AdvMgr to AdvMax.
 */
public class FNToolAdapter extends FNAdvAdapter {

    public FNToolAdapter() {
        setAdv(new AdvMax());
    }

    @Override
    public boolean isSurportFunc(String funcName) {
        return isIn(funcName, "fnadv_initAD", "fnadv_loadVideoAD", "fnadv_showVideoAD", "fnadv_hasLoadedVideo",
                "fnadv_muteAudio", "fnadv_setAdUid");
    }

    /** The logged-in uid becomes the AppLovin user identifier of the next shows. */
    @Override
    public void logLoginFinish(String uid) {
        super.logLoginFinish(uid);
        // The parent's login handling runs first, then the uid is stored through a static call on
        // AdvMax, so it is shared by every AdvMax.
        AdvMax.setUid(uid);
    }
}
