/*
 * Runs a OneStore purchase end to end. pay first sends a pre-pay request under a fresh random
 * UUID, then launches the store purchase through the third-party SDK factory, passing the UUID
 * only if pre-pay succeeded. setPayListener registers one shared factory callback. On a completed
 * purchase, that callback posts the purchase token, signature and original data to the order URL,
 * together with fields unpacked from the pass-through callback string. The server's answer decides
 * whether the consume callback receives 0 (consume) or 1 (keep), and the caller's PayCallback gets
 * the same code. A 401 is retried once when the stored token for the pass-through uid has changed.
 */
package com.welvaren.third.onestore.core;

import android.app.Activity;
import android.content.Context;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkCallback;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkParams;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkProduct;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.third.bean.PayInfo;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.pay.PayFlowHelper;
import com.welvaren.third.pay.TokenHelper;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.UUID;

import org.json.JSONObject;

public class OneStorePurchaseImpl implements IPurchase {

    private static final String TAG = "OneStorePurchaseImpl";
    /**
     * Built by the first setPayListener call and reused afterwards. It captures the PayCallback
     * from that first call, so later calls re-register the same object and their listener argument
     * is not used.
     */
    private FNThirdSdkCallback mCallback;
    /** 订单接口的地址 */
    private String mOrderUrl = "";
    /**
     * Empty until setPrePayUrl is called; pay reads it each time it sends the pre-pay request.
     */
    private String mPrePayUrl = "";
    /**
     * Returns false without touching its arguments; purchases in this class go through pay and the
     * callback from setPayListener.
     */
    @Override
    public boolean init(Context context, PayResult payResult, PayCallback payCallback) {
        return false;
    }

    /**
     * Always returns false and ignores its arguments.
     */
    public boolean invoke(String methodName, PayResult payResult, PayCallback payCallback) {
        return false;
    }

    public void pay(final Context context, final PayInfo payInfo) {
        // Each call gets its own UUID to link the pre-pay record with this purchase. The result
        // handler later reads a prePayUuid back from the returned params.
        final String prePayUuid = UUID.randomUUID().toString();
        PayFlowHelper.prePay(context, mPrePayUrl, payInfo, prePayUuid, new PayFlowHelper.PayFlowCallback() {
            @Override
            public void onSuccess() {
                Ut.logCommonI(TAG, "pre pay request success, use uuid: " + prePayUuid);
                launchPay(context, payInfo, prePayUuid);
            }

            @Override
            public void onFailed(String msg) {
                ReportManager.getInstance().reportError(104023, Ut.isStringEmpty(msg) ? "onestore pre order failed" : msg);
                launchPay(context, payInfo, null);
            }
        });
    }

    /**
     * Copies the purchase fields from PayInfo into the factory's product object. The context must
     * be an Activity, because it is cast before the factory call.
     */
    private void launchPay(Context context, PayInfo payInfo, String prePayUuid) {
        FNThirdSdkProduct productInfo = new FNThirdSdkProduct();
        productInfo.productId = payInfo.getProductId();
        productInfo.token = payInfo.getToken();

        productInfo.uid = payInfo.getUid();
        productInfo.roleId = payInfo.getRoleId();
        productInfo.serverId = payInfo.getServerId();
        productInfo.callbackInfo = payInfo.getCallbackInfo();
        productInfo.prePayUuid = prePayUuid;
        // The listener argument is null here; the only result handler in this class is the
        // callback that setPayListener registers.
        FNThirdSdkFactory.getInstance().pay((Activity) context, FNThirdSdkType.ONESTORE, productInfo, new FNThirdSdkParams(), null);
    }

    public void setPayListener(Activity activity, final PayCallback purchaseListener) {
        if (mCallback == null) {
            mCallback = new FNThirdSdkCallback() {
                @Override
                public void onCallback(int resultCode, String resultMessage, FNThirdSdkParams params) {
                    // Code 0 is a completed purchase. pay_type "1" logs as a normal payment and
                    // any other value as a replenish flow, but both take the same order path.
                    if (resultCode == 0) {
                        if ("1".equals(params.get("pay_type"))) {
                            Ut.logBaseI(TAG, "OneStore pay success flow");
                        } else {
                            Ut.logBaseI(TAG, "OneStore replenish flow");
                        }
                        // The variable orderId holds the productId value and is posted as
                        // product_id.
                        String orderId = params.get("productId");
                        String purchaseToken = params.get("purchase_token");
                        String signature = params.get("signature");
                        String originalData = params.get("original_data");
                        String callbackInfo = params.get("callbackInfo");
                        String prePayUuid = params.get("prePayUuid");
                        params.get("purchase_time");
                        FNThirdSdkParams.TransformCallback consumeCallback = null;
                        // The consume listener is optional; without it, the order outcome reaches
                        // only purchaseListener.
                        Object callback = params.getObj("consume_listener");
                        if (callback != null) {
                            consumeCallback = (FNThirdSdkParams.TransformCallback) callback;
                        }
                        // retry is false on this first attempt, which leaves room for exactly one
                        // 401 retry.
                        sendOrderRequest(orderId, purchaseToken, signature, originalData, callbackInfo, prePayUuid, consumeCallback, purchaseListener, false);
                    } else if (resultCode == 1) {
                        if (purchaseListener != null) {
                            purchaseListener.onCallback(1, resultMessage, new PayResult());
                        }
                    } else {
                        Ut.logCommonI(TAG, "Other code: " + resultCode);
                        if (purchaseListener != null) {
                            purchaseListener.onCallback(resultCode, resultMessage, new PayResult());
                        }
                    }
                }
            };
        }
        // Registers with the factory on every call, even when mCallback already existed.
        FNThirdSdkFactory.getInstance().setPayListener(activity, FNThirdSdkType.ONESTORE, new FNThirdSdkParams(), mCallback);
    }

    private void sendOrderRequest(final String orderId,
                                  final String purchaseToken,
                                  final String signature,
                                  final String originalData,
                                  final String callbackInfo,
                                  final String prePayUuid,
                                  final FNThirdSdkParams.TransformCallback callbackConsumer,
                                  final PayCallback purchaseListener,
                                  final boolean retry) {
        // Starts from the shared common headers and params, then adds the purchase proof fields.
        // The raw callback string is not posted; parseDevelopmentPayload unpacks it instead.
        CommonRequestInfo requestInfo = CommonParamsManager.getInstance().getDefaultCommonParams();
        HttpInfo httpInfo = new HttpInfo.Builder().
                method(HttpInfo.HttpMethod.POST)
                .url(mOrderUrl)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .param("originalData", originalData)
                .param("purchaseToken", purchaseToken)
                .param("product_id", orderId)
                .param("signature", signature)
                .build();
        // parse returns null when the string lacks the separator. The same object drives both the
        // request fields and the 401 retry decision.
        final PassThroughInfo passThroughInfo = PassThroughInfo.parse(callbackInfo);
        parseDevelopmentPayload(httpInfo, passThroughInfo);
        // Adds uuid only when a non-empty prePayUuid came back, that is, when pre-pay succeeded.
        if (!Ut.isStringEmpty(prePayUuid)) {
            httpInfo.getParam().put("uuid", prePayUuid);
        }
        HttpHelper.createShortTimeout().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse result) {
                // Only a response marked successful is parsed, and the parser's outcome decides
                // whether the purchase is consumed.
                if (result.isSuccess()) {
                    ResponseParser.parse(result.getMessage(), new ResponseParser.ParseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // This is the only path that approves consumption: code 0 to the
                            // consumer means the server accepted the order.
                            Ut.logBaseI(TAG, "Order success, consume purchase");
                            if (callbackConsumer != null) {
                                callbackConsumer.onCallback(0, "pay suc", new FNThirdSdkParams());
                            }
                            if (purchaseListener != null) {
                                purchaseListener.onCallback(0, "pay suc", new PayResult());
                            }
                        }

                        @Override
                        public void onFailed(String message, JSONObject jsonObject) {
                            // A rejected order withholds consumption with code 1, so the purchase
                            // is left unconsumed.
                            Ut.logBaseE(TAG, "Order failed, do not consume");
                            if (callbackConsumer != null) {
                                callbackConsumer.onCallback(1, "pay failed: " + message, new FNThirdSdkParams());
                            }
                            if (purchaseListener != null) {
                                purchaseListener.onCallback(1, "pay failed: " + message, new PayResult());
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            // A parse exception is treated like a rejection: code 1 to both
                            // listeners, no consumption.
                            Ut.logBaseException(TAG, e);
                            if (callbackConsumer != null) {
                                callbackConsumer.onCallback(1, "pay exception", new FNThirdSdkParams());
                            }
                            if (purchaseListener != null) {
                                purchaseListener.onCallback(1, "pay exception: " + e.getMessage(), new PayResult());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(ErrorCodeException exception) {
                // Retries at most once: the first attempt passes retry=false and the recursive
                // call passes true, so a second 401 falls to the error branch. The resend rebuilds
                // the whole request, including a fresh Authorization header from
                // TokenHelper.resolveToken.
                if (!retry && exception != null && exception.getHttpStatus() == 401 && isUserTokenUpdate(passThroughInfo)) {
                    Ut.logBaseI(TAG, "Order 401, retry with updated token");
                    sendOrderRequest(orderId, purchaseToken, signature, originalData, callbackInfo, prePayUuid, callbackConsumer, purchaseListener, true);
                } else {
                    Ut.logBaseE(TAG, "Order failed, network error, do not consume");
                    if (callbackConsumer != null) {
                        callbackConsumer.onCallback(1, "pay internet error", new FNThirdSdkParams());
                    }
                    if (purchaseListener != null) {
                        purchaseListener.onCallback(1, "pay internet error: " + (exception != null ? exception.getMessage() : ""), new PayResult());
                    }
                }
            }
        });
    }

    /**
     * True only when the pass-through carries a uid and TokenHelper reports that uid's token
     * differs from the embedded one. A null info, an empty uid or any exception gives false.
     */
    private boolean isUserTokenUpdate(PassThroughInfo info) {
        try {
            if (info != null && !Ut.isStringEmpty(info.uid)) {
                String uid = info.uid;
                String originToken = info.token;
                if (TokenHelper.isTokenChanged(uid, originToken)) {
                    Ut.logBaseI(TAG, "Pass-through uid matches but token differs, retry with new token");
                    return true;
                } else {
                    Ut.logBaseI(TAG, "Token update not needed for retry");
                    return false;
                }
            } else {
                Ut.logBaseI(TAG, "Pass-through missing uid, legacy version");
                return false;
            }
        } catch (Exception e) {
            Ut.logBaseException(TAG, e);
        }
        return false;
    }

    /**
     * Null info sends an empty callback_info. Otherwise each non-empty field is added, so a parsed
     * pass-through with empty callback info sends no callback_info at all.
     */
    private void parseDevelopmentPayload(HttpInfo httpInfo, PassThroughInfo info) {
        if (info == null) {
            // 透传字段解析失败
            Ut.logBaseI("development payload is empty, use current params");
            httpInfo.getParam().put("callback_info", "");
        } else {
            if (!Ut.isStringEmpty(info.callbackInfo)) {
                httpInfo.getParam().put("callback_info", info.callbackInfo);
            }
            // Resolved for every parsed pass-through, even when uid or token is empty; the header
            // is set only when the result is non-empty, as "OAuth " plus the token.
            String accessToken = TokenHelper.resolveToken(info.uid, info.token);
            if (!Ut.isStringEmpty(accessToken)) {
                httpInfo.getHeads().put("Authorization", "OAuth " + accessToken);
            }
            if (!Ut.isStringEmpty(info.serverId)) {
                httpInfo.getParam().put("server_id", info.serverId);
            }
            if (!Ut.isStringEmpty(info.roleId)) {
                httpInfo.getParam().put("role_id", info.roleId);
            }
            if (!Ut.isStringEmpty(info.uid)) {
                httpInfo.getParam().put("uid", info.uid);
                Ut.logBaseI(TAG, "Parsed pass-through uid: " + info.uid);
            } else {
                Ut.logBaseI(TAG, "Pass-through missing uid");
            }
        }
    }

    /**
     * Read each time an order request is built, so a change applies to orders that complete
     * afterwards.
     */
    public void setOrderUrl(String orderUrl) {
        mOrderUrl = orderUrl;
    }

    public void setPrePayUrl(String prePayUrl) {
        mPrePayUrl = prePayUrl;
    }

    /**
     * Values unpacked from a purchase's callbackInfo string, which joins several fields with a
     * fixed separator.
     */
    private static final class PassThroughInfo {
        private final String callbackInfo;
        private final String token;
        private final String serverId;
        private final String roleId;
        private final String uid;

        private PassThroughInfo(String callbackInfo, String token, String serverId, String roleId, String uid) {
            this.callbackInfo = callbackInfo;
            this.token = token;
            this.serverId = serverId;
            this.roleId = roleId;
            this.uid = uid;
        }

        /**
         * Null input, or input without the separator, gives null. Segment 0 is skipped, segments 1
         * to 5 map to callback info, token, server id, role id and uid, and missing ones become
         * "". Example: "g_SSJJ_cb_SSJJ_tk" splits into 3 parts, so length is 2, callbackInfo is
         * "cb", token is "tk", and the rest are "". String.split drops trailing empty segments,
         * which also end up as "".
         */
        private static PassThroughInfo parse(String string) {
            if (string == null || !string.contains("_SSJJ_")) {
                return null;
            }
            String[] splits = string.split("_SSJJ_");
            int length = splits.length - 1;
            String callbackInfo = length >= 1 ? splits[1] : "";
            String token = length >= 2 ? splits[2] : "";
            String serverId = length >= 3 ? splits[3] : "";
            String roleId = length >= 4 ? splits[4] : "";
            String uid = length >= 5 ? splits[5] : "";
            return new PassThroughInfo(callbackInfo, token, serverId, roleId, uid);
        }
    }
}
