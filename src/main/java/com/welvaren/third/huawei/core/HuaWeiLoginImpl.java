/*
 * Adapts HuaWeiSdkStrategy's login to ILogin. login hands the strategy an empty FNThirdSdkParams,
 * and when the plugin calls back it copies every returned key into a PayResult and reduces the
 * plugin code to 0 or 1. init always reports success, and logout and onLoginResult do nothing, so
 * the whole flow rests on the strategy's asynchronous callback.
 */
package com.welvaren.third.huawei.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCode;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.strategy.HuaWeiSdkStrategy;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;

import java.util.Map;

/**
 * Huawei account login through the Huawei FN plugin: code 0 with what the plugin answers
 * (huaWeiToken), 1 on failure.
 */
public class HuaWeiLoginImpl implements ILogin {
    /**
     * One strategy is created with the object, and every login call reuses it.
     */
    private final HuaWeiSdkStrategy strategy = new HuaWeiSdkStrategy();

    @Override
    public boolean init(Context context, PayResult extra, PayCallback callback) {
        return true;
    }

    @Override
    public void login(Activity activity, PayResult extra, final PayCallback callback) {
        strategy.login(activity, new FNThirdSdkParams(), new FNThirdSdkCallback() {
            @Override
            public void onCallback(int code, String msg, FNThirdSdkParams params) {
                // With no callback there is no listener, so the result is dropped before any
                // PayResult is built.
                if (callback == null) {
                    return;
                }
                PayResult result = new PayResult();
                // Copies the plugin's params entry by entry, so every key the plugin returned
                // reaches the caller unchanged.
                for (Map.Entry<String, String> entry : FNThirdSdkParams.transformToFNParams(params).map().entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
                // Only FNThirdSdkCode.CODE_SUCCEED becomes 0; every other plugin code collapses to
                // 1, while msg passes through as given.
                callback.onCallback(code == FNThirdSdkCode.CODE_SUCCEED ? 0 : 1, msg, result);
            }
        });
    }

    @Override
    public void logout() {
    }

    @Override
    public void onLoginResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
    }
}
