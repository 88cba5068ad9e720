/*
 * Adapts the generic store strategy to the Catappult actions of FNSDK. Requests and results travel
 * separately: setPayListener registers an FNBack that hands each purchase result to the callback
 * through ThirdSdkStrategyUtils, and pay only forwards the product fields. The listener must
 * therefore be set before pay for a result to reach the caller. login and invoke do nothing here
 * and never call their callback.
 */
package com.lanvelor.common.thrid_sdk_factory.strategy;

import android.app.Activity;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCode;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;
import com.lanvelor.common.thrid_sdk_factory.utils.ThirdSdkStrategyUtils;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.lanvelor.fnsdk.lib.sdk.FNSDK;

public class CatappultSdkStrategy implements IThirdSdkStrategy {
    @Override
    public String getFNToolConfigClassName() {
        return "com.lanvelor.fnsdk.tool.catappult.FNToolConfig";
    }

    @Override
    public void setPayListener(final Activity activity, final FNThirdSdkParams params, final FNThirdSdkCallback callback) {

        // When the SDK lacks this action, nothing is registered and the callback is never told.
        if (FNSDK.isSupport("HwSetCatappultPayListener")) {
            FNSDK.invoke("HwSetCatappultPayListener", new FNParam(), new FNBack() {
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

        // No FNBack is passed, so the outcome arrives only through the listener. An unsupported
        // action is reported at once as CODE_FAILED with empty params.
        if (FNSDK.isSupport("HwCatappultPay")) {
            FNParam fnParam = new FNParam();
            fnParam.put("productId", product.productId);
            fnParam.put("token", product.token);
            fnParam.put("uid", product.uid);
            fnParam.put("roleId", product.roleId);
            fnParam.put("serverId", product.serverId);
            fnParam.put("callbackInfo", product.callbackInfo);
            fnParam.put("prePayUuid", product.prePayUuid);
            FNSDK.invoke("HwCatappultPay", fnParam);
        } else {
            if (callback != null) {
                callback.onCallback(FNThirdSdkCode.CODE_FAILED, "api is not supported", new FNThirdSdkParams());
            }
        }

    }

    @Override
    public void invoke(Activity activity, String action, FNThirdSdkParams params, FNThirdSdkCallback callback) {

    }

}
