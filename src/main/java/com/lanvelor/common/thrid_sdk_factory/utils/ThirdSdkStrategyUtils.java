/*
 * Converts an FNSDK answer (code, message, FNParam) into an FNThirdSdkCallback call. The params
 * are copied, a consume listener inside them is wrapped so that store code can answer it with
 * FNThirdSdkParams, and the code is mapped before the callback runs.
 */
package com.lanvelor.common.thrid_sdk_factory.utils;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCode;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

/**
 * Turns a plugin's pay answer (FNSDK codes) into the store callback's codes.
 */
public class ThirdSdkStrategyUtils {
    private static final String KEY_CONSUME_LISTENER = "consume_listener";

    /**
     * SUCC -> CODE_SUCCEED, FAIL -> CODE_FAILED, CANCEL -> CODE_CANCEL, other codes unchanged. The plugin's
     * "consume_listener" is handed on as a TransformCallback that passes its code straight back.
     */
    public static void fnPayCallbackToSdk(FNThirdSdkCallback callback, int code, String msg, FNParam fnParam) {
        // A null callback drops the whole answer, so a consume listener inside it is never called
        // from here.
        if (callback == null) {
            return;
        }
        FNThirdSdkParams params = FNThirdSdkParams.transformFromFNParams(fnParam);
        Object consumeListener = params.getObj(KEY_CONSUME_LISTENER);
        // Only an SsjjFNListener is wrapped; any other object under that key is passed on as it
        // is.
        if (consumeListener instanceof SsjjFNListener) {
            final SsjjFNListener listener = (SsjjFNListener) consumeListener;
            // Replaces the entry only in the copied params; the FNParam still holds the original
            // listener.
            params.addObj(KEY_CONSUME_LISTENER, new FNThirdSdkParams.TransformCallback() {
                @Override
                public void onCallback(int resultCode, String resultMsg, FNThirdSdkParams resultParams) {
                    SsjjFNParams coreParams = new SsjjFNParams();
                    // Only string values are carried back: resultParams' object map is not copied
                    // into coreParams.
                    coreParams.map().putAll(FNThirdSdkParams.transformToFNParams(resultParams).map());
                    listener.onCallback(resultCode, resultMsg, coreParams);
                }
            });
        }
        int sdkCode;
        if (code == FNCode.SUCC) {
            sdkCode = FNThirdSdkCode.CODE_SUCCEED;
        } else if (code == FNCode.FAIL) {
            sdkCode = FNThirdSdkCode.CODE_FAILED;
        } else if (code == FNCode.CANCEL) {
            sdkCode = FNThirdSdkCode.CODE_CANCEL;
        } else {
            // Codes that are not mapped pass through unchanged, so callers may see FNSDK codes
            // other than 0, 1 or 2.
            sdkCode = code;
        }
        callback.onCallback(sdkCode, msg, params);
    }
}
