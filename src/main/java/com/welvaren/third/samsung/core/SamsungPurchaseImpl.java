/*
 * Drives a Samsung in-app purchase in two halves joined by the third-party SDK factory. pay sends
 * a pre-pay request with a fresh UUID, then launches the store purchase with that UUID, or with
 * none if pre-pay failed. Purchase outcomes handled here arrive through the listener installed by
 * setPayListener, which on success submits the receipt to the order server via submitOrder. Once
 * the server accepts the order, the purchase is consumed through the SDK and the app's PayCallback
 * gets code 0; server, parse or network failures give code 1. orderUrl and prePayUrl start empty
 * and are read when each request is built, so their setters must run first.
 */
package com.welvaren.third.samsung.core;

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
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.UUID;

import org.json.JSONObject;

public class SamsungPurchaseImpl implements IPurchase {

    private String orderUrl = "";
    private String prePayUrl = "";

    @Override
    public boolean init(Context context, PayResult result, PayCallback callback) {
        return false;
    }

    public boolean invoke(String name, PayResult result, PayCallback callback) {
        return false;
    }

    /**
     * Registers one listener with the factory for Samsung; the activity and callback are captured
     * and reused for each order the listener submits.
     */
    public void setPayListener(final Activity activity, final PayCallback callback) {
        FNThirdSdkParams params = new FNThirdSdkParams();
        FNThirdSdkFactory.getInstance().setPayListener(activity, FNThirdSdkType.SAMSUNG, params, new FNThirdSdkCallback() {
            @Override
            public void onCallback(int i, String s, FNThirdSdkParams fnThirdSdkParams) {
                // Code 0 means the store reported a purchase to deliver. pay_type "1" is a fresh
                // recharge, and any other value, including "2" and "3", is treated as a
                // replenishment of an earlier purchase. The two cases differ only in logging and
                // in whether the pre-pay UUID is sent.
                if (i == 0) {
                    String payType = fnThirdSdkParams.get("pay_type");
                    if("1".equals(payType)){
                        Ut.logBaseI("SmPay", "SM充值成功流程");
                    }else{
                        Ut.logBaseI("SmPay", "SM补单流程");
                        if("3".equals(payType)){
                            Ut.logBaseI("SmPay", "查单SM补单流程");
                        }else if("2".equals(payType)){
                            Ut.logBaseI("SmPay", "支付SM补单流程");
                        }
                    }

                    // These values come back from the SDK as strings and are passed to the order
                    // request without checks, so an absent key reaches the server as whatever get
                    // returns.
                    String productId = fnThirdSdkParams.get("productId");
                    String callbackInfo = fnThirdSdkParams.get("callbackInfo");
                    String roleId = fnThirdSdkParams.get("roleId");
                    String serverId = fnThirdSdkParams.get("serverId");
                    String purchaseId = fnThirdSdkParams.get("purchase_id");
                    String transactionId = fnThirdSdkParams.get("payment_id");
                    String token = fnThirdSdkParams.get("token");
                    String prePayUuid = fnThirdSdkParams.get("prePayUuid");

                    String sdkChannel = CommonParamsManager.getInstance().getSdkChannel();
                    // Only pay_type "1" counts as a recharge, so a replenished order never carries
                    // the pre-pay uuid even if the SDK returned one.
                    boolean isRecharge = "1".equals(payType);

                    // The final false marks this as the first attempt, which leaves room for one
                    // reauthentication retry inside submitOrder.
                    submitOrder(activity, productId, purchaseId, transactionId, callbackInfo, roleId, serverId, sdkChannel, token, prePayUuid, callback, isRecharge, false);

                } else if (i == 1) {
                    // Code 1 is forwarded as a failure with the SDK's message and an empty
                    // PayResult, since no order was submitted.
                    if (callback != null) {
                        callback.onCallback(1, s, new PayResult());
                    }
                } else {
                    // Any other code is passed to the caller unchanged, so callers must handle
                    // codes beyond 0 and 1.
                    Ut.logCommonI("SmPay", "其他code：" + i);
                    if (callback != null) {
                        callback.onCallback(i, s, new PayResult());
                    }
                }
            }
        });
    }

    public void setOrderUrl(String url) {
        orderUrl = url;
    }

    public void setPrePayUrl(String prePayUrl) {
        this.prePayUrl = prePayUrl;
    }

    public void pay(final Context context, final PayInfo info) {
        // A new random UUID per pay call links the pre-pay record to the later order submission,
        // which sends it as "uuid" for recharges.
        final String uuid = UUID.randomUUID().toString();

        PayFlowHelper.prePay(context, prePayUrl, info, uuid, new PayFlowHelper.PayFlowCallback() {
            @Override
            public void onSuccess() {
                Ut.logCommonI("SmPay", "pre pay request success, use uuid: " + uuid);
                launchPay(context, info, uuid);
            }

            @Override
            public void onFailed(String message) {
                // A pre-pay failure is reported with error code 104023, using a fallback text when
                // the message is empty, but it does not stop payment. The purchase is launched
                // with a null UUID, so the later order goes out without a uuid parameter.
                ReportManager.getInstance().reportError(104023, Ut.isStringEmpty(message) ? "samsung pre order failed" : message);
                launchPay(context, info, null);
            }
        });
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    private void launchPay(Context context, PayInfo info, String prePayUuid) {
        FNThirdSdkProduct product = new FNThirdSdkProduct();
        product.productId = info.getProductId();
        product.token = info.getToken();
        product.uid = info.getUid();
        product.roleId = info.getRoleId();
        product.serverId = info.getServerId();
        product.callbackInfo = info.getCallbackInfo();
        product.prePayUuid = prePayUuid;

        FNThirdSdkParams params = new FNThirdSdkParams();

        // No callback is passed here; in the shown code, purchase results are handled only by the
        // listener from setPayListener, which reads a "prePayUuid" value from its params.
        FNThirdSdkFactory.getInstance().pay((Activity) context, FNThirdSdkType.SAMSUNG, product, params, null);
    }

    private void submitOrder(final Activity activity, final String productId, final String purchaseId, final String transactionId, final String callbackInfo, final String roleId, final String serverId, final String sdkChannel,
                             final String token, final String prePayUuid, final PayCallback callback, final boolean isRecharge, final boolean isRetry) {
        CommonRequestInfo commonRequestInfo = CommonParamsManager.getInstance().getDefaultCommonParams();

        // The common headers and params go in first, then the purchase fields; purchaseId is sent
        // under both receipt_data and receiptData.
        HttpInfo httpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(orderUrl)
                .addHead(commonRequestInfo.getHeaders())
                .param(commonRequestInfo.getParams())
                .param("product_id", productId)
                .param("receipt_data", purchaseId)
                .param("receiptData", purchaseId)
                .param("transaction_id", transactionId)
                .param("callback_info", callbackInfo)
                .param("roleId", roleId)
                .param("server_id", serverId)
                .build();

        // The auth header is built from the channel and token, and the same pair is handed to
        // needsReauth if the request fails.
        PayFlowHelper.addAuthHeader(httpInfo, sdkChannel, token);

        // Example: a recharge launched after a successful pre-pay carries the UUID from pay, so
        // "uuid" is added; after a failed pre-pay prePayUuid is null and the key is omitted.
        if (isRecharge && !Ut.isStringEmpty(prePayUuid)) {
            httpInfo.getParam().put("uuid", prePayUuid);
        }

        HttpHelper.createShortTimeout().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // A delivered response that is not a success is reported as code 1 without parsing
                // its body.
                if (response.isSuccess()) {
                    ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {

                            final FNThirdSdkParams params = new FNThirdSdkParams();
                            params.add("productId", productId);
                            params.add("original_data", purchaseId);

                            // Consumption's outcome is only logged; the app callback below does
                            // not depend on it, so code 0 means the server accepted the order, not
                            // that consumption finished.
                            FNThirdSdkFactory.getInstance().invoke(activity, "HwSMConsumePurchase", FNThirdSdkType.SAMSUNG, params, new FNThirdSdkCallback() {
                                @Override
                                public void onCallback(int i, String s, FNThirdSdkParams fnThirdSdkParams) {
                                    if (i == 0) {
                                        Ut.logBaseI("SmPay", "SM消费成功：" + s);
                                    } else {
                                        Ut.logBaseE("SmPay", "SM消费失败：" + s);
                                    }
                                }
                            });

                            if (callback != null) {
                                callback.onCallback(0, "pay suc", new PayResult());
                            }
                        }

                        @Override
                        public void onFailed(String error, JSONObject errorObject) {
                            // A parsed error body is reported to the caller as code 1 with the
                            // server's error text.
                            Ut.logBaseE("SmPay", "SM下单失败: " + error);
                            if (callback != null) {
                                callback.onCallback(1, "pay failed: " + error, new PayResult());
                            }
                        }

                        @Override
                        public void onException(Exception exception) {
                            Ut.logBaseException(exception);
                            Ut.logBaseE("SmPay", "SM下单异常：" + exception.getMessage());
                            if (callback != null) {
                                callback.onCallback(1, "pay exception: " + exception.getMessage(), new PayResult());
                            }
                        }
                    });
                } else if (callback != null) {
                    callback.onCallback(1, "pay failed: http response not success", new PayResult());
                }
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                // The retry reuses every argument but sets isRetry to true, which lets needsReauth
                // limit reauthentication to one attempt; the return skips the failure callback for
                // the first try.
                if (PayFlowHelper.needsReauth(e, isRetry, sdkChannel, token)) {
                    Ut.logBaseI("SmPay", "Order returned 401, retry with updated token");
                    submitOrder(activity, productId, purchaseId, transactionId, callbackInfo, roleId, serverId, sdkChannel, token, prePayUuid, callback, isRecharge, true);
                    return;
                }

                // e may be null, so both the log and the callback message substitute "unknown
                // error".
                Ut.logBaseE("SmPay", "SM下单失败，网络异常：" + (e == null ? "unknown error" : e.getMessage()));
                if (callback != null) {
                    callback.onCallback(1, "pay internet error: " + (e != null ? e.getMessage() : "unknown error"), new PayResult());
                }
            }
        });
    }
}
