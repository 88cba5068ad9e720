/*
 * Calls the two Naver functions of the FN plugin, each only when FNSDK reports it supported, so a
 * build without the plugin skips them silently. Both calls pass an empty FNParam, and neither uses
 * the activity argument.
 */
package com.welvaren.third.naver;

import android.app.Activity;

import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

/**
 * Starts the Naver ad plugin: its functions HwNaverAdvInit, then HwNaverAdvStart.
 */
class NaverAdvStarter {
    private static final String FUNC_INIT = "HwNaverAdvInit";
    private static final String FUNC_START = "HwNaverAdvStart";

    static void init(Activity activity) {
        if (FNSDK.isSupport(FUNC_INIT)) {
            FNSDK.invoke(FUNC_INIT, new FNParam());
        }
    }

    static void start(Activity activity) {
        if (FNSDK.isSupport(FUNC_START)) {
            FNSDK.invoke(FUNC_START, new FNParam());
        }
    }
}
