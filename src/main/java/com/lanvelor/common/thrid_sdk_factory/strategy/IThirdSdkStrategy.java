/*
 * Per-store operations that FNThirdSdkFactory delegates to once it has looked up a type; each
 * operation reports through the FNThirdSdkCallback it is given.
 */
package com.lanvelor.common.thrid_sdk_factory.strategy;

import android.app.Activity;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;

/**
 * One third store, reached through its FN tool plugin's function names.
 */
public interface IThirdSdkStrategy {
    /** The plugin's FNToolConfig class: present only when the plugin is built in. */
    String getFNToolConfigClassName();

    void setPayListener(Activity activity, FNThirdSdkParams params, FNThirdSdkCallback callback);

    void login(Activity activity, FNThirdSdkParams params, FNThirdSdkCallback callback);

    /**
     * product, params and callback come unchanged from FNThirdSdkFactory.pay.
     */
    void pay(Activity activity, FNThirdSdkProduct product, FNThirdSdkParams params, FNThirdSdkCallback callback);

    void invoke(Activity activity, String action, FNThirdSdkParams params, FNThirdSdkCallback callback);
}
