/*
 * Adapts the generic store strategy to the OneStore actions of FNSDK. setPayListener registers an
 * FNBack that passes purchase results to the callback through ThirdSdkStrategyUtils, and pay only
 * sends the product fields, so the listener must be set first for a purchase outcome to reach the
 * caller. invoke runs any named SDK action and reports its own result, while login does nothing
 * and never calls back.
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

public class OneStoreSdkStrategy implements IThirdSdkStrategy {
    @Override
    public String getFNToolConfigClassName() {
        return "com.lanvelor.fnsdk.tool.haiwai_onestore.FNToolConfig";
    }

    @Override
    public void setPayListener(final Activity activity, final FNThirdSdkParams params, final FNThirdSdkCallback callback) {

        // Without this action nothing is registered, and the caller gets no error.
        if (FNSDK.isSupport("HwSetOneSPayListener")) {
            FNSDK.invoke("HwSetOneSPayListener", new FNParam(), new FNBack() {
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

        // The product fields are copied under the FNThirdSdkCode key names. The call has no
        // FNBack, so its result comes only through the listener; an unsupported action reports
        // CODE_FAILED at once.
        if (FNSDK.isSupport("HwOneSPay")) {
            FNParam fnParam = new FNParam();
            fnParam.put("productId", product.productId);
            fnParam.put("token", product.token);
            fnParam.put("uid", product.uid);
            fnParam.put("roleId", product.roleId);
            fnParam.put("serverId", product.serverId);
            fnParam.put("callbackInfo", product.callbackInfo);
            fnParam.put("prePayUuid", product.prePayUuid);
            FNSDK.invoke("HwOneSPay", fnParam);
        } else {
            if (callback != null) {
                callback.onCallback(FNThirdSdkCode.CODE_FAILED, "api is not supported", new FNThirdSdkParams());
            }
        }

    }

    @Override
    public void invoke(Activity activity, String action, FNThirdSdkParams params, final FNThirdSdkCallback callback) {
        // An unsupported action gets no callback at all, unlike pay, which reports CODE_FAILED.
        if (FNSDK.isSupport(action)) {
            FNSDK.invoke(action, FNThirdSdkParams.transformToFNParams(params), new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam fnParam) {
                    // SDK code SUCC maps to CODE_SUCCEED, and any other code to CODE_FAILED with a
                    // null params object.
                    if (code == FNCode.SUCC) {
                        if (callback != null) {
                            callback.onCallback(FNThirdSdkCode.CODE_SUCCEED, "consume success", null);
                        }
                    } else {
                        if (callback != null) {
                            callback.onCallback(FNThirdSdkCode.CODE_FAILED, msg, null);
                        }
                    }
                }
            });
        }
    }

}
