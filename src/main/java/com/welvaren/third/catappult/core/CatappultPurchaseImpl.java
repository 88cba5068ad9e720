/*
 * Runs a Catappult purchase in two halves that are linked through the third-party SDK factory. pay
 * first sends a pre-order request tagged with a fresh UUID, then launches the Catappult payment
 * through the factory, passing the UUID only when the pre-order succeeded. Purchase results come
 * back through the listener installed by setPayListener. A success code triggers a POST to
 * orderUrl, and the server's answer is relayed to the factory's consume listener and to the
 * caller's PayCallback. Both URLs start empty, so the setters and setPayListener are expected to
 * be called before pay.
 */
package com.welvaren.third.catappult.core;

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
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Catappult支付相关
 */

public class CatappultPurchaseImpl implements IPurchase {

    /**
     * Both URLs are read when a request is built, not when they are set, so a change applies to
     * the next request, including a re-authentication retry.
     */
    private String orderUrl = "";
    private String prePayUrl = "";

    /**
     * Created on the first setPayListener call only; later calls reuse this object, so it keeps
     * the Activity and PayCallback captured the first time while being registered with the factory
     * again.
     */
    private FNThirdSdkCallback payCallback;

    @Override
    public boolean init(Context context, PayResult payResult, PayCallback callback) {
        // Does no setup and reports false; purchases go through pay and setPayListener instead.
        return false;
    }

    public boolean invoke(String method, PayResult payResult, PayCallback callback) {
        return false;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setPrePayUrl(String prePayUrl) {
        this.prePayUrl = prePayUrl;
    }

    public void pay(final Context context, final PayInfo payInfo) {
        // 先请求前置订单，再拉起支付；
        // 若前置订单请求失败，仍以 uuid=null 拉起支付，保证支付流程不中断。
        final String uuid = UUID.randomUUID().toString();
        // The UUID is fixed before the request, so the same value identifies the pre-order and, on
        // success, the payment launched from onSuccess.
        PayFlowHelper.prePay(context, prePayUrl, payInfo, uuid, new PayFlowHelper.PayFlowCallback() {
            @Override
            public void onSuccess() {
                Ut.logCommonI("CatappultPay", "pre pay request success, use uuid: " + uuid);
                startPay(context, payInfo, uuid);
            }

            @Override
            public void onFailed(String msg) {
                // A failed pre-order is reported with a fixed error code, with a generic message
                // when msg is empty, and the payment still goes ahead.
                ReportManager.getInstance().reportError(104023,
                        Ut.isStringEmpty(msg) ? "catappult pre order failed" : msg);
                startPay(context, payInfo, null);
            }
        });
    }

    /**
     * 拉起 Catappult 支付；prePayUuid 经 FNThirdSdkProduct 透传至 catappult 组件，为空时传 null。
     */
    private void startPay(Context context, PayInfo payInfo, String prePayUuid) {
        // Copies the order fields from payInfo into the product handed to the factory; prePayUuid
        // travels inside it, and the listener later reads a prePayUuid param from the result.
        FNThirdSdkProduct sdkProduct = new FNThirdSdkProduct();
        sdkProduct.productId = payInfo.getProductId();
        sdkProduct.token = payInfo.getToken();
        sdkProduct.uid = payInfo.getUid();
        sdkProduct.roleId = payInfo.getRoleId();
        sdkProduct.serverId = payInfo.getServerId();
        sdkProduct.callbackInfo = payInfo.getCallbackInfo();
        sdkProduct.prePayUuid = prePayUuid;
        // context must be an Activity, since it is cast here; no listener is passed, so results
        // are expected through the one set in setPayListener.
        FNThirdSdkFactory.getInstance().pay((Activity) context, FNThirdSdkType.CATAPPULT,
                sdkProduct, new FNThirdSdkParams(), null);
    }

    public void setPayListener(final Activity activity, final PayCallback payCallback) {
        if (this.payCallback == null) {
            this.payCallback = new FNThirdSdkCallback() {
                @Override
                public void onCallback(int purchaseCode, String message, FNThirdSdkParams params) {
                    // Code 0 means a purchase to record on the server, 1 means a failure, and any
                    // other code is passed to the caller unchanged with an empty PayResult.
                    if (purchaseCode == 0) {
                        //表示为充值成功回调
                        boolean isNormal = false;
                        String payType = params.get("pay_type");
                        // pay_type "1" marks a purchase from the current flow; anything else,
                        // including a missing value, is treated as a re-delivered purchase, which
                        // later leaves the pre-order UUID out of the order request.
                        if ("1".equals(payType)) {
                            isNormal = true;
                            Ut.logBaseI("CatappultPay", "Catappult充值成功流程");
                        } else {
                            Ut.logBaseI("CatappultPay", "Catappult补单流程");
                        }
                        //开始消掉
                        String productId = params.get("productId");
                        String purchaseToken = params.get("purchase_token");
                        String prePayUuid = params.get("prePayUuid");
                        CallbackInfo callbackInfo = CallbackInfo.parse(params.get("callbackInfo"));
                        FNThirdSdkParams.TransformCallback transformCallback = null;
                        // The consume listener is optional; when present, it is told the order
                        // result, and success there signals that the purchase may be consumed.
                        if (params.getObj("consume_listener") != null) {
                            transformCallback = (FNThirdSdkParams.TransformCallback) params.getObj("consume_listener");
                        }
                        // The first attempt passes isRetry as false, so one re-authentication
                        // retry remains available.
                        requestOrder(activity, productId, purchaseToken, callbackInfo, prePayUuid, transformCallback, payCallback, isNormal, false);
                    } else if (purchaseCode == 1) {
                        //表示为充值失败回调
                        if (payCallback != null) {
                            payCallback.onCallback(1, message, new PayResult());
                        }
                    } else {
                        //表示为其他回调
                        Ut.logCommonI("CatappultPay", "其他code：" + purchaseCode);
                        if (payCallback != null) {
                            payCallback.onCallback(purchaseCode, message, new PayResult());
                        }
                    }
                }
            };
        }
        FNThirdSdkFactory.getInstance().setPayListener(activity, FNThirdSdkType.CATAPPULT, new FNThirdSdkParams(), this.payCallback);
    }

    private void addCallbackParams(HttpInfo httpInfo, CallbackInfo info) {
        // When no callback info was parsed, the field is sent empty and no auth header is added.
        if (info == null) {
            Ut.logBaseI("developmentpayload为空,使用当前参数");
            httpInfo.getParam().put("callback_info", "");
        } else {
            httpInfo.getParam().put("callback_info", info.callbackInfo);
            // Optional ids are added only when non-empty, so an empty part of callbackInfo never
            // overwrites a value the common params may already hold.
            if (!Ut.isStringEmpty(info.serverId)) {
                httpInfo.getParam().put("server_id", info.serverId);
            }
            if (!Ut.isStringEmpty(info.roleId)) {
                httpInfo.getParam().put("role_id", info.roleId);
            }
            if (!Ut.isStringEmpty(info.uid)) {
                httpInfo.getParam().put("uid", info.uid);
            }
            // The auth header uses the uid and session token parsed from callbackInfo, the same
            // pair that needsReauth checks later.
            PayFlowHelper.addAuthHeader(httpInfo, info.uid, info.sessionToken);
        }
    }

    /**
     * @param prePayUuid 前置订单的 uuid，仅在充值成功流程（isNormal）且非空时随下单请求提交。
     */
    private void requestOrder(final Context context, final String productId, String purchaseToken, final CallbackInfo info, final String prePayUuid, final FNThirdSdkParams.TransformCallback transformCallback, final PayCallback payCallback, final boolean isNormal, final boolean isRetry) {

        //开始下单
        CommonRequestInfo commonRequestInfo = CommonParamsManager.getInstance().getDefaultCommonParams();

        String url = orderUrl;
        HttpInfo httpInfo = new HttpInfo.Builder().method(HttpInfo.HttpMethod.POST).url(url)
                .addHead(commonRequestInfo.getHeaders())
                .param(commonRequestInfo.getParams())
                .param("purchaseToken", purchaseToken)
                .param("product_id", productId)
                .build();
        addCallbackParams(httpInfo, info);
        // Only purchases from the current flow carry the pre-order UUID; re-delivered purchases
        // and those whose pre-order failed send none.
        if (isNormal && !Ut.isStringEmpty(prePayUuid)) {
            httpInfo.getParam().put("uuid", prePayUuid);
        }
        HttpHelper.createShortTimeout().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // An HTTP success is not enough: ResponseParser decides from the body whether the
                // order was accepted, and only its onSuccess reports code 0.
                if (response.isSuccess()) {
                    ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback<String>() {
                        @Override
                        public void onSuccess(String str) {
                            Ut.logBaseI("CatappultPay", "下单成功，进行消费");
                            // In each branch that ends the flow, the consume listener is notified
                            // before the caller's PayCallback.
                            if (transformCallback != null) {
                                transformCallback.onCallback(0, "pay suc", new FNThirdSdkParams());
                            }
                            if (payCallback != null) {
                                payCallback.onCallback(0, "pay suc", new PayResult());
                            }
                        }

                        @Override
                        public void onFailed(String msg, JSONObject jsonObject) {
                            Ut.logBaseE("CatappultPay", "下单失败，不进行消费: " + msg);
                            if (transformCallback != null) {
                                transformCallback.onCallback(1, "pay failed: " + msg, new FNThirdSdkParams());
                            }
                            if (payCallback != null) {
                                payCallback.onCallback(1, "pay failed: " + msg, new PayResult());
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            Ut.logBaseException("CatappultPay", e);
                            if (transformCallback != null) {
                                transformCallback.onCallback(1, "pay exception: " + e.getMessage(), new FNThirdSdkParams());
                            }
                            if (payCallback != null) {
                                payCallback.onCallback(1, "pay exception: " + e.getMessage(), new PayResult());
                            }
                        }
                    });
                } else {
                    Ut.logBaseE("CatappultPay", "下单失败，不进行消费: http response not success");
                    if (transformCallback != null) {
                        transformCallback.onCallback(1, "pay failed: http response not success", new FNThirdSdkParams());
                    }
                    if (payCallback != null) {
                        payCallback.onCallback(1, "pay failed: http response not success", new PayResult());
                    }
                }
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                // 需要重新认证时（如 401）用更新后的 token 重试一次下单。
                if (info != null && PayFlowHelper.needsReauth(e, isRetry, info.uid, info.sessionToken)) {
                    Ut.logBaseI("CatappultPay", "Order returned 401, retry with updated token");
                    requestOrder(context, productId, purchaseToken, info, prePayUuid, transformCallback, payCallback, isNormal, true);
                    return;
                }
                // A null exception falls back to the "unknown error" text.
                String mErrorMsg = "unknown error";
                if (e != null) {
                    mErrorMsg = e.getMessage();
                }
                Ut.logBaseE("CatappultPay", "下单失败，网络错误,不进行消费");
                if (transformCallback != null) {
                    transformCallback.onCallback(1, "pay internet error: " + mErrorMsg, new FNThirdSdkParams());
                }
                if (payCallback != null) {
                    payCallback.onCallback(1, "pay internet error: " + mErrorMsg, new PayResult());
                }
            }
        });
    }

    // 由 "_SSJJ_" 分隔的 callbackInfo 解析出的支付参数。
    private static final class CallbackInfo {
        /**
         * Each field holds an empty string rather than null when its part is absent, so callers
         * can test it with isStringEmpty.
         */
        private final String callbackInfo;
        private final String sessionToken;
        private final String serverId;
        private final String roleId;
        private final String uid;

        private CallbackInfo(String callbackInfo, String sessionToken, String serverId, String roleId, String uid) {
            this.callbackInfo = callbackInfo;
            this.sessionToken = sessionToken;
            this.serverId = serverId;
            this.roleId = roleId;
            this.uid = uid;
        }

        /**
         * Example: "x_SSJJ_cb_SSJJ_tok_SSJJ_s1_SSJJ_r9_SSJJ_u7" splits into six parts; part 0 is
         * ignored, which gives callbackInfo "cb", sessionToken "tok", serverId "s1", roleId "r9"
         * and uid "u7".
         */
        private static CallbackInfo parse(String raw) {
            String[] parts;
            // Null input, or input without the separator, yields null, which addCallbackParams
            // treats as having no callback info.
            if (raw != null && raw.contains("_SSJJ_")) {
                parts = raw.split("_SSJJ_");
            } else {
                return null;
            }

            // Missing trailing parts default to the empty string; split also drops trailing empty
            // parts, so "x_SSJJ_cb_SSJJ_" has two parts and every field after callbackInfo is
            // empty.
            int lastIndex = parts.length - 1;
            String uid = "";
            String callbackInfo = lastIndex >= 1 ? parts[1] : "";
            String sessionToken = lastIndex >= 2 ? parts[2] : "";
            String serverId = lastIndex >= 3 ? parts[3] : "";
            String roleId = lastIndex >= 4 ? parts[4] : "";
            if (lastIndex >= 5) {
                uid = parts[5];
            }

            return new CallbackInfo(callbackInfo, sessionToken, serverId, roleId, uid);
        }
    }
}
