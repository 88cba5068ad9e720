/*
 * Maps the generic strategy calls onto the Huawei actions of FNSDK and turns the SDK's result
 * codes into FNThirdSdkCode values. Purchase results do not come back through pay: setPayListener
 * registers the FNBack that forwards them through ThirdSdkStrategyUtils, so it must run before pay
 * for the caller to learn the outcome. login and invoke each get their result from their own
 * FNBack, and any SDK code other than SUCC becomes CODE_FAILED.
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

public class HuaWeiSdkStrategy implements IThirdSdkStrategy {
    @Override
    public String getFNToolConfigClassName() {
        return "com.lanvelor.fnsdk.tool.haiwai_huawei.FNToolConfig";
    }

    @Override
    public void setPayListener(final Activity activity, final FNThirdSdkParams params, final FNThirdSdkCallback callback) {
        // If the listener action is missing, nothing is registered and the callback receives no
        // error.
        if (FNSDK.isSupport("HwSetPayListener")) {
            FNSDK.invoke("HwSetPayListener", new FNParam(), new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam fnParam) {
                    ThirdSdkStrategyUtils.fnPayCallbackToSdk(callback, code, msg, fnParam);
                }
            });
        }

    }

    @Override
    public void login(Activity activity, FNThirdSdkParams params, final FNThirdSdkCallback callback) {

        // The SDK params are converted before the code is checked, so both outcomes pass them on.
        // A failure reports "login failed:" followed by the SDK message.
        if (FNSDK.isSupport("HwHuaweiLogin_account_sign")) {
            FNSDK.invoke("HwHuaweiLogin_account_sign", new FNParam(), new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam fnParam) {
                    final FNThirdSdkParams sdkParams = FNThirdSdkParams.transformFromFNParams(fnParam);
                    if (code == FNCode.SUCC) {
                        if (callback != null) {
                            callback.onCallback(FNThirdSdkCode.CODE_SUCCEED, "login success", sdkParams);
                        }
                    } else {
                        if (callback != null) {
                            callback.onCallback(FNThirdSdkCode.CODE_FAILED, "login failed:" + msg, sdkParams);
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

    @Override
    public void pay(Activity activity, FNThirdSdkProduct product, FNThirdSdkParams params, FNThirdSdkCallback callback) {

        // Product fields go under the same key names as the FNThirdSdkCode constants. No FNBack is
        // given, so the result arrives only through the pay listener.
        if (FNSDK.isSupport("HwHuaweiPay")) {
            FNParam fnParam = new FNParam();
            fnParam.put("productId", product.productId);
            fnParam.put("token", product.token);
            fnParam.put("uid", product.uid);
            fnParam.put("roleId", product.roleId);
            fnParam.put("serverId", product.serverId);
            fnParam.put("callbackInfo", product.callbackInfo);
            fnParam.put("prePayUuid", product.prePayUuid);
            FNSDK.invoke("HwHuaweiPay", fnParam);
        } else {
            if (callback != null) {
                callback.onCallback(FNThirdSdkCode.CODE_FAILED, "api is not supported", new FNThirdSdkParams());
            }
        }
    }

    @Override
    public void invoke(Activity activity, String action, FNThirdSdkParams params, final FNThirdSdkCallback callback) {
        // Runs any SDK action by name with the params converted to FNParam; success reports
        // "consume success" with null params. An unsupported action is skipped and the callback is
        // never called.
        if (FNSDK.isSupport(action)) {
            FNSDK.invoke(action, FNThirdSdkParams.transformToFNParams(params), new FNBack() {
                @Override
                public void onBack(int code, String msg, FNParam fnParam) {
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
