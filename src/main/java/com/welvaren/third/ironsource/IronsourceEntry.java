/*
 * A singleton that exposes IronSource rewarded-video ads through the ThirdSdkBase contract. Of the
 * capability checks, only the ad one is overridden to look for the library; the others return
 * false. The ad implementation is created at construction only when the inherited hasAdLibs flag
 * is set. Every ad call goes through isAdReady, which also needs sdkInfo with useSdk on and the
 * advertise flag from IronsourceSdkState. When that check fails, ad methods do nothing or return
 * false.
 */
package com.welvaren.third.ironsource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.ironsource.core.IronsourceAdImpl;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;

public class IronsourceEntry extends ThirdSdkBase {
    private static IronsourceEntry ironsourceEntry;
    private IronsourceAdImpl adImpl;

    private IronsourceEntry() {
        if (hasAdLibs) {
            adImpl = new IronsourceAdImpl();
        }
    }

    /**
     * Creates the single instance lazily, taking the class lock only while none exists yet.
     */
    public static IronsourceEntry getInstance() {
        if (ironsourceEntry == null) {
            synchronized (IronsourceEntry.class) {
                if (ironsourceEntry == null) {
                    ironsourceEntry = new IronsourceEntry();
                }
            }
        }
        return ironsourceEntry;
    }

    @Override
    public void init(Context context) {
        // A missing sdkInfo is only logged here. isAdReady treats ads as off while sdkInfo is
        // missing.
        if (sdkInfo == null) {
            Ut.logCommonE("IronsourceEntry", "请检查第三方SDK清单是否有加入IronSource SDK");
        }
    }

    @Override
    public boolean hasLoginLibs() {
        return false;
    }

    @Override
    public boolean hasPurchaseLibs() {
        return false;
    }

    @Override
    public boolean hasSocialLibs() {
        return false;
    }

    @Override
    public boolean hasEventLibs() {
        return false;
    }

    /**
     * 是否包含广告库
     */
    @Override
    public boolean hasAdLibs() {
        // Reports the ad library as present exactly when the IronSource SDK class can be loaded.
        try {
            Class.forName("com.ironsource.mediationsdk.IronSource");
            return true;
        } catch (ClassNotFoundException e) {
            Ut.logCommonI("IronsourceEntry", "ironsource ads lib is not exist");
            return false;
        }
    }

    @Override
    public boolean hasPushLibs() {
        return false;
    }

    @Override
    public boolean hasCustomerServiceLibs() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent, PayCallback payCallback) {

    }

    /**
     * 初始化广告服务
     */
    public void initAdvertise(Activity activity) {
        if (isAdReady()) {
            // Initialised with no result or callback, so the outcome is only logged.
            if (adImpl.init(activity, null, null)) {
                Ut.logCommonI("IronsourceEntry", "ironsource初始化成功");
            } else {
                Ut.logCommonI("IronsourceEntry", "ironsource初始化失败");
            }
        }
    }

    public boolean isRewardedVideoAvailable() {
        if (isAdReady()) {
            return adImpl.isRewardedVideoAvailable();
        }
        return false;
    }

    /**
     * When ads are not ready, the callback is never invoked.
     */
    public void showRewardedVideoAd(String orderId, String token, PayCallback callback) {
        if (isAdReady()) {
            adImpl.showRewardedVideoAd(orderId, token, callback);
        }
    }

    public void onResume() {
        if (isAdReady()) {
            adImpl.onResume();
        }
    }

    public void onPause() {
        if (isAdReady()) {
            adImpl.onPause();
        }
    }

    /**
     * 广告模块是否打开
     */
    private boolean isAdReady() {
        // The cast requires sdkInfo to be an IronsourceSdkState; any other ThirdSdkInfo would
        // throw ClassCastException here.
        return adImpl != null && sdkInfo != null && sdkInfo.useSdk &&
                ((IronsourceSdkState) sdkInfo).advertiseEnabled;
    }
}
