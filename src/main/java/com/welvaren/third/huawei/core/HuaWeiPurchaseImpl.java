/*
 * Runs a Huawei in-app purchase through the shared third-party SDK factory, then has the game
 * server verify the purchase before the item is consumed. pay first sends a pre-pay request tagged
 * with a fresh UUID, then launches the SDK purchase; if the pre-pay fails, the purchase is
 * launched anyway without the UUID. Purchase results arrive at the listener registered by
 * setPayListener. On success it builds the order request from the purchase data and the developer
 * payload, stores it in mHttpInfo, and verifyAndConsume posts it. A good server reply leads to
 * consuming the purchase and reporting the order id. orderUrl and prePayUrl start empty, so their
 * setters must run before pay or any result arrives.
 */
package com.welvaren.third.huawei.core;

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

public class HuaWeiPurchaseImpl implements IPurchase {
    /**
     * Endpoints for order verification and pre-pay; both stay empty until setOrderUrl and
     * setPrePayUrl are called.
     */
    private String orderUrl = "";
    private String prePayUrl = "";
    /**
     * Holds the most recently built order request; buildOrderRequest writes it and
     * verifyAndConsume sends it, and a reauth retry replaces it with a copy.
     */
    private HttpInfo mHttpInfo;

    /**
     * Does nothing and reports failure by returning false.
     */
    @Override
    public boolean init(Context context, PayResult result, PayCallback callback) {
        return false;
    }

    public boolean invoke(String function, PayResult result, PayCallback callback) {
        return false;
    }

    /**
     * Must be registered before pay, because launchPay gives the SDK no callback of its own. The
     * context is cast to Activity. Code 0 starts server verification, code 1 is reported as a
     * failure with an empty PayResult, and any other code is passed through unchanged. When code 0
     * comes with null params, no callback is made.
     */
    public void setPayListener(Context mContext, PayCallback mPayCallback) {
        FNThirdSdkFactory.getInstance().setPayListener((Activity) mContext, FNThirdSdkType.HUAWEI,
                new FNThirdSdkParams(), new FNThirdSdkCallback() {
                    @Override
                    public void onCallback(int errorCode, String msg, FNThirdSdkParams params) {
                        if (errorCode == 0) {
                            Ut.logCommonI("HuaWeiPurchaseImpl", "华为充值成功");
                            if (params != null) {
                                try {
                                    String inAppPurchaseData = params.get("inAppPurchaseData");
                                    String purchaseToken = params.get("purchaseToken");
                                    String productId = params.get("productId");
                                    String developerPayload = params.get("developerPayload");
                                    String prePayUuid = params.get("prePayUuid");
                                    Ut.logCommonI("HuaWeiPurchaseImpl", "inAppPurchaseData：" + inAppPurchaseData);
                                    // Building the request also stores it in mHttpInfo, which
                                    // verifyAndConsume reads next, so this call must come first.
                                    AuthInfo authInfo = buildOrderRequest(
                                            mContext,
                                            inAppPurchaseData,
                                            purchaseToken,
                                            productId,
                                            developerPayload,
                                            prePayUuid);
                                    verifyAndConsume(mContext, inAppPurchaseData, authInfo, mPayCallback, false);
                                } catch (Exception e) {
                                    if (mPayCallback != null) {
                                        mPayCallback.onCallback(1, e.getMessage(), null);
                                    }
                                }
                            }
                        } else if (errorCode == 1) {
                            if (mPayCallback != null) {
                                PayResult payResult = new PayResult();
                                mPayCallback.onCallback(1, msg, payResult);
                            }
                        } else {
                            Ut.logCommonI("HuaWeiPurchaseImpl", "其他code：" + errorCode);
                            if (mPayCallback != null) {
                                PayResult payResult = new PayResult();
                                mPayCallback.onCallback(errorCode, msg, payResult);
                            }
                        }
                    }
                });
    }

    public void pay(Context context, PayInfo payInfo) {
        // The UUID links the pre-pay record to the later order request, which carries it as "uuid"
        // once the listener reads it back from the SDK result.
        String prePayUuid = UUID.randomUUID().toString();
        PayFlowHelper.prePay(context, prePayUrl, payInfo, prePayUuid, new PayFlowHelper.PayFlowCallback() {
            @Override
            public void onSuccess() {
                Ut.logCommonI("HuaWeiPurchaseImpl", "pre pay request success, use uuid: " + prePayUuid);
                launchPay(context, payInfo, prePayUuid);
            }

            @Override
            public void onFailed(String message) {
                ReportManager.getInstance().reportError(104023, Ut.isStringEmpty(message) ?
                        "huawei pre order failed" : message);
                // After a failed pre-pay the purchase still goes ahead with a null UUID, so the
                // order request will carry no "uuid" param.
                launchPay(context, payInfo, null);
            }
        });
    }

    private void launchPay(Context context, PayInfo payInfo, String prePayUuid) {
        FNThirdSdkProduct product = new FNThirdSdkProduct();
        product.productId = payInfo.getProductId();
        product.token = payInfo.getToken();
        product.uid = payInfo.getUid();
        product.roleId = payInfo.getRoleId();
        product.serverId = payInfo.getServerId();
        product.callbackInfo = payInfo.getCallbackInfo();
        product.prePayUuid = prePayUuid;

        // No callback is passed here; the result reaches the listener set by setPayListener.
        FNThirdSdkFactory.getInstance().pay((Activity) context, FNThirdSdkType.HUAWEI, product, new FNThirdSdkParams(), null);
    }

    /**
     * Builds a POST to orderUrl from the common headers and params plus product id, purchase data
     * and purchase token. parseOrderParams adds the fields it finds in the developer payload. The
     * uuid and the auth header built from the payload's uid and token come after that.
     */
    private AuthInfo buildOrderRequest(Context context, String inAppPurchaseData, String purchaseToken,
                                       String productId, String developerPayload, String prePayUuid) {
        CommonRequestInfo commonRequestinfo = CommonParamsManager.getInstance().getCommonParams("");
        HttpInfo orderHttpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .url(orderUrl)
                .addHead(commonRequestinfo.getHeaders())
                .param(commonRequestinfo.getParams())
                .param("product_id", productId)
                .param("inAppPurchaseData", inAppPurchaseData)
                .param("purchaseToken", purchaseToken)
                .build();
        AuthInfo authInfo = parseOrderParams(orderHttpInfo, developerPayload);
        if (!Ut.isStringEmpty(prePayUuid)) {
            orderHttpInfo.getParam().put("uuid", prePayUuid);
        }
        if (authInfo != null) {
            PayFlowHelper.addAuthHeader(orderHttpInfo, authInfo.uid, authInfo.token);
        }
        mHttpInfo = orderHttpInfo;
        return authInfo;
    }

    /**
     * Reads the tagged fields from the developer payload, puts uid, role_id, server_id/serverId
     * and callback_info into the request params, and returns uid and token. A field is set only
     * when the part before it ends in the expected tag letter; otherwise it is skipped, and uid
     * and token stay empty.
     */
    private AuthInfo parseOrderParams(HttpInfo orderHttpInfo, String developerPayload) {
        String uid = "";
        String token = "";

        if (!Ut.isStringEmpty(developerPayload) &&
                developerPayload.contains("__")) {
            // parts are split by "__"; each part ends with the letter marking the field of the next part
            String developerPayloads[] = developerPayload.split("__");
            // This is the index of the last part. Example: "xt__abcu__42r__7s__3c__cb" splits into
            // six parts, so length is 5. That yields token "abc", uid "42", role "7", server "3"
            // and callback "cb". Trailing empty parts are dropped by split, so "xt__" gives length
            // 0.
            int length = developerPayloads.length - 1;
            if (length >= 1) {
                if (developerPayloads[0].endsWith("t")) {
                    token = developerPayloads[1].substring(0, developerPayloads[1].length() - 1);
                    Ut.logCommonI("HuaWeiPurchaseImpl", "token parsed");
                }
            }
            if (length >= 2) {
                if (developerPayloads[1].endsWith("u")) {
                    uid = developerPayloads[2].substring(0, developerPayloads[2].length() - 1);
                    // uid is sent as a param and also returned for the auth header, while the
                    // token is only returned for the header.
                    orderHttpInfo.getParam().put("uid", uid);
                    Ut.logCommonI("HuaWeiPurchaseImpl", "uid = " + uid);
                }
            }
            if (length >= 3) {
                if (developerPayloads[2].endsWith("r")) {
                    orderHttpInfo.getParam().put("role_id", developerPayloads[3].substring(0, developerPayloads[3].length() - 1));
                    Ut.logCommonI("HuaWeiPurchaseImpl", "role_id = " + developerPayloads[3].substring(0, developerPayloads[3].length() - 1));
                }
            }
            if (length >= 4) {
                if (developerPayloads[3].endsWith("s")) {
                    orderHttpInfo.getParam().put("server_id", developerPayloads[4].substring(0, developerPayloads[4].length() - 1));
                    // The server id is sent under both key spellings.
                    orderHttpInfo.getParam().put("serverId", developerPayloads[4].substring(0, developerPayloads[4].length() - 1));
                    Ut.logCommonI("HuaWeiPurchaseImpl", "server_id = " + developerPayloads[4].substring(0, developerPayloads[4].length() - 1));
                }
            }
            if (length >= 5) {
                if (developerPayloads[4].endsWith("c")) {
                    // The callback part is the last tagged field, so its final letter is stripped
                    // only when a seventh part follows it. In the example above, "cb" is kept
                    // as-is, but with a seventh part "cbp" would become "cb".
                    String calback = developerPayloads[5];
                    if (length >= 6 && calback.endsWith("p")) {
                        calback = calback.substring(0, calback.length() - 1);
                    }
                    orderHttpInfo.getParam().put("callback_info", calback);
                    Ut.logCommonI("HuaWeiPurchaseImpl", "callback_info = " + calback);
                }
            }
        }
        return new AuthInfo(uid, token);
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setPrePayUrl(String prePayUrl) {
        this.prePayUrl = prePayUrl;
    }

    /**
     * Sends mHttpInfo with a short timeout and hands the reply to ResponseParser. A parsed result
     * is taken as the order id, and the purchase is consumed through the SDK's
     * "HwHuaweiConsumePurchase" call. The caller gets code 0 with the order id only after a
     * successful consume. Request, parse and server failures are reported as code 1. hasRetried
     * limits the reauth path to the first attempt's decision.
     */
    private void verifyAndConsume(Context context, String inAppPurchaseData, AuthInfo authInfo,
                                  PayCallback mPayCallback, boolean hasRetried) {
        HttpHelper.createShortTimeout().executeAsync(mHttpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response != null) {
                    final HttpResponse mResponse = response;
                    ResponseParser.parse(mResponse.getMessage(), new ResponseParser.ParseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The parser's result is cast to String and used as the order id.
                            consumeItem((String) result);
                        }

                        public void consumeItem(final String orderId) {
                            Ut.logCommonI("HuaWeiPurchaseImpl", "服务端发货成功，开始消耗商品");
                            FNThirdSdkParams consumeParam = new FNThirdSdkParams();
                            consumeParam.add("inAppPurchaseData", inAppPurchaseData);
                            FNThirdSdkFactory.getInstance().invoke((Activity) context,
                                    "HwHuaweiConsumePurchase",
                                    FNThirdSdkType.HUAWEI, consumeParam,
                                    new FNThirdSdkCallback() {
                                        @Override
                                        public void onCallback(int code, String msg, FNThirdSdkParams params) {
                                            if (code == 0) {
                                                Ut.logCommonI("HuaWeiPurchaseImpl", "消耗商品成功");
                                                if (mPayCallback != null) {
                                                    mPayCallback.onCallback(0,
                                                            orderId, null);
                                                }
                                            } else {
                                                // A failed consume is only logged, so the caller
                                                // receives no callback in this case.
                                                Ut.logCommonE("HuaWeiPurchaseImpl", "消耗商品失败");
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onFailed(String errorMsg, JSONObject json) {
                            if (mPayCallback != null) {
                                mPayCallback.onCallback(1, errorMsg, null);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            if (mPayCallback != null) {
                                mPayCallback.onCallback(1,
                                        "request exception: " + e.getMessage(), null);
                            }
                        }
                    });
                } else {
                    if (mPayCallback != null) {
                        mPayCallback.onCallback(1, "request result is empty", null);
                    }
                }
            }

            @Override
            public void onFailure(ErrorCodeException exception) {
                // When PayFlowHelper.needsReauth says so, the auth header is added to a deep copy
                // of the request rather than the one just sent. The request is then sent again
                // with hasRetried set to true.
                if (authInfo != null && PayFlowHelper.needsReauth(exception, hasRetried, authInfo.uid, authInfo.token)) {
                    Ut.logBaseI("HuaWeiPurchaseImpl", "Order returned 401, retry with updated token");
                    mHttpInfo = mHttpInfo.deepCopy();
                    PayFlowHelper.addAuthHeader(mHttpInfo, authInfo.uid, authInfo.token);
                    verifyAndConsume(context, inAppPurchaseData, authInfo, mPayCallback, true);
                    return;
                }
                if (mPayCallback != null) {
                    // A null exception is reported as "unknown error".
                    mPayCallback.onCallback(1,
                            exception == null ? "unknown error" : exception.getMessage(), null);
                }
            }
        });
    }

    /**
     * uid and token taken from the developer payload; each is an empty string when the payload
     * lacks it.
     */
    private static final class AuthInfo {
        private final String uid;
        private final String token;

        private AuthInfo(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }
    }
}
