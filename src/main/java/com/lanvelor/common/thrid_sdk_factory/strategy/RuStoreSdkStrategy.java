/*
 * Adapts the generic store strategy to the RuStore actions of FNSDK. setPayListener registers an
 * FNBack that passes purchase results to the callback through ThirdSdkStrategyUtils. pay only
 * sends the product fields, so the listener must be set first for a purchase outcome to reach the
 * caller. invoke always runs one fixed action, and login does nothing and never calls back.
 */
package com.lanvelor.common.thrid_sdk_factory.strategy;

import android.app.Activity;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCode;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;
import com.lanvelor.common.thrid_sdk_factory.utils.ThirdSdkStrategyUtils;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class RuStoreSdkStrategy implements IThirdSdkStrategy {
    @Override
    public String getFNToolConfigClassName() {
        return "com.lanvelor.fnsdk.tool.haiwai_rustore.FNToolConfig";
    }

    @Override
    public void setPayListener(final Activity activity, final FNThirdSdkParams params, final FNThirdSdkCallback callback) {

        // If the SDK lacks this action, nothing is registered and the callback is never told.
        if (FNSDK.isSupport("HwSetRuSPayListener")) {
            FNSDK.invoke("HwSetRuSPayListener", new FNParam(), new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam fnParam) {
                    ThirdSdkStrategyUtils.fnPayCallbackToSdk(callback, code, msg, fnParam);
                }
            });
        }

    }

    @Override
    public void login(Activity activity, FNThirdSdkParams params, FNThirdSdkCallback callback) {

    }

    @Override
    public void pay(Activity activity, FNThirdSdkProduct product, FNThirdSdkParams params, FNThirdSdkCallback callback) {

        // The product fields go under the FNThirdSdkCode key names. No FNBack is passed, so the
        // result comes only through the listener; an unsupported action reports CODE_FAILED with
        // empty params.
        if (FNSDK.isSupport("HwRuSPay")) {
            FNParam fnParam = new FNParam();
            fnParam.put("productId", product.productId);
            fnParam.put("token", product.token);
            fnParam.put("uid", product.uid);
            fnParam.put("roleId", product.roleId);
            fnParam.put("serverId", product.serverId);
            fnParam.put("callbackInfo", product.callbackInfo);
            fnParam.put("prePayUuid", product.prePayUuid);
            FNSDK.invoke("HwRuSPay", fnParam);

        } else {
            if (callback != null) {
                callback.onCallback(FNThirdSdkCode.CODE_FAILED, "api is not supported", new FNThirdSdkParams());
            }
        }

    }

    @Override
    public void invoke(Activity activity, String action, FNThirdSdkParams params, final FNThirdSdkCallback callback) {

        // The action and params arguments are ignored: every invoke runs "rustoreGuide" with an
        // empty FNParam. The SDK's replies carry null params, but the unsupported case passes an
        // empty params object.
        if (FNSDK.isSupport("rustoreGuide")) {

            FNSDK.invoke("rustoreGuide", new FNParam(), new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam fnParam) {

                    if (callback != null) {
                        // SDK code SUCC maps to CODE_SUCCEED, and the SDK's own message is passed on
                        // in both cases.
                        if (code == FNCode.SUCC) {
                            callback.onCallback(FNThirdSdkCode.CODE_SUCCEED, msg, null);
                        } else {
                            callback.onCallback(FNThirdSdkCode.CODE_FAILED, msg, null);
                        }
                    }
                }
            });

        } else {
            if (callback != null) {
                callback.onCallback(FNThirdSdkCode.CODE_FAILED, "api is not supported", new FNThirdSdkParams());
            }
        }

    }

}
