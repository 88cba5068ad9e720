/*
 * Routes a purchase to the Amazon plugin of FNThirdSdkFactory when the plugin is present and the
 * config switched purchase on, copying PayInfo's fields into an FNThirdSdkProduct. Every other
 * capability reports false, and the release and activity-result hooks do nothing.
 */
package com.welvaren.third.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.bean.PayInfo;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.utils.Ut;

/**
 * Amazon store purchase through the Amazon FN plugin.
 */
public class AmazonEntry extends ThirdSdkBase {
    private static AmazonEntry instance;

    public static AmazonEntry getInstance() {
        if (instance == null) {
            synchronized (AmazonEntry.class) {
                if (instance == null) {
                    instance = new AmazonEntry();
                }
            }
        }
        return instance;
    }

    public boolean isUsePurchase() {
        // All four conditions must hold. sdkInfo is cast to AmazonSdkState, so the config's state
        // class for this entry must be that type or a ClassCastException is thrown.
        return hasPurchaseLibs && sdkInfo != null && sdkInfo.useSdk && ((AmazonSdkState) sdkInfo).usePurchase;
    }

    public void pay(Context context, PayInfo info) {
        // A disabled purchase or a non-Activity context returns silently, with no callback.
        if (!isUsePurchase() || !(context instanceof Activity)) {
            return;
        }
        FNThirdSdkProduct product = new FNThirdSdkProduct();
        product.productId = info.getProductId();
        product.token = info.getToken();
        product.uid = info.getUid();
        product.roleId = info.getRoleId();
        product.serverId = info.getServerId();
        product.callbackInfo = info.getCallbackInfo();
        // An empty FNThirdSdkParams and a null last argument are passed; nothing about the outcome
        // is returned through this method.
        FNThirdSdkFactory.getInstance().pay((Activity) context, FNThirdSdkType.AMAZON, product, new FNThirdSdkParams(), null);
    }

    @Override
    public void init(Context context) {
        if (sdkInfo == null) {
            // sdkInfo is null when ThirdSdkConfig never attached a state for this entry; init only
            // logs this and sets nothing up.
            Ut.logCommonE("AmazonEntry", "请检查第三方SDK清单是否有加入Amazon SDK");
        }
    }

    @Override
    public boolean hasLoginLibs() {
        return false;
    }

    @Override
    public boolean hasPurchaseLibs() {
        // Asks the factory at call time whether the Amazon plugin is present.
        return FNThirdSdkFactory.getInstance().isPluginExist(FNThirdSdkType.AMAZON);
    }

    @Override
    public boolean hasSocialLibs() {
        return false;
    }

    @Override
    public boolean hasEventLibs() {
        return false;
    }

    @Override
    public boolean hasAdLibs() {
        return false;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
    }
}
