/*
 * Runs a Google Play in-app purchase in three steps. pay posts the order to prePayUrl and keeps
 * the returned billing_no. buy looks up the product and launches Play Billing with uid and
 * billing_no attached. The PurchasesUpdatedListener then sends each bought purchase to orderUrl
 * and consumes it once the server accepts. One BillingClient, built lazily by connect, and one
 * payCallback are shared by every flow, so a later pay replaces the callback that earlier
 * purchases and checkOrder report to.
 */
package com.welvaren.third.google.core;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.google.core.pay.core.GoogleStateCode;
import com.welvaren.third.google.core.pay.core.model.GooglePurchaseRequest;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Google Play purchases: the order is created at the pre-pay URL, then the product is bought through
 * Play Billing, and a bought purchase is redeemed at the order URL and consumed.
 */
public class GooglePurchaseImpl implements IPurchase {
    private static final String TAG = "GooglePurchaseImpl";

    private String orderUrl = "";
    private String promoUrl = "";
    private String prePayUrl = "";
    private String clientKey = "";
    private String uid = "";
    private String serverId = "";
    private String accessToken = "";
    private boolean enterGame;
    /**
     * Starts as an empty request info until setCommonParams replaces it; its headers and params
     * are added to both server requests.
     */
    private CommonRequestInfo commonParams = new CommonRequestInfo();
    /**
     * Created once by connect and dropped by release; connect builds a new one after that.
     */
    private BillingClient billingClient;
    /**
     * Callback of the latest pay call. answer and a successful redeem both report to it, and it is
     * null until pay runs.
     */
    private PayCallback payCallback;

    @Override
    public boolean init(Context context, PayResult extra, PayCallback callback) {
        // Connects early with no follow-up step, so a setup failure here reports nothing.
        connect(context, null);
        return true;
    }

    public void pay(final Context context, final GooglePurchaseRequest request, final PayCallback callback) {
        // Stored before the request so that failures from any later step, including purchases that
        // finish asynchronously, reach this caller.
        payCallback = callback;
        // The pre-pay request carries the request's own token and ids, unlike redeem, which uses
        // the values given to the setters.
        HttpInfo info = new HttpInfo.Builder().url(prePayUrl).method(HttpInfo.HttpMethod.POST)
                .addHead(commonParams.getHeaders()).param(commonParams.getParams())
                .addHead("Authorization", "OAuth " + request.getToken())
                .param("product_id", request.getProductId()).param("server_id", request.getServerId())
                .param("uid", request.getUid()).param("role_id", request.getRoleId())
                .param("role_level", request.getRoleLevel()).param("callback_info", request.getCallbackInfo())
                .param("did", request.getDid()).build();
        HttpHelper.createDefault().executeAsync(info, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                ResponseParser.parseJsonObject(response.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        request.setSignKey(Ut.getJsonString((JSONObject) data, "billing_no", ""));
                        buy(context, request);
                    }

                    // A server refusal, a parse error or a network failure here ends the flow with
                    // STATE_ORDER_UNSUCCESSFUL.
                    @Override
                    public void onFailed(String msg, JSONObject data) {
                        answer(msg, GoogleStateCode.STATE_ORDER_UNSUCCESSFUL);
                    }

                    @Override
                    public void onException(Exception e) {
                        answer(e.getMessage(), GoogleStateCode.STATE_ORDER_UNSUCCESSFUL);
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                answer(e.getMessage(), GoogleStateCode.STATE_ORDER_UNSUCCESSFUL);
            }
        });
    }

    private void buy(final Context context, final GooglePurchaseRequest request) {
        // Runs only once the client is ready; if setup fails, connect answers STATE_NOT_SUPPORTED
        // because a follow-up step was given.
        connect(context, new Runnable() {
            @Override
            public void run() {
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(request.getProductId()).setProductType(BillingClient.ProductType.INAPP).build())).build();
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                        // An empty or null list means Play returned no details for the id; the
                        // flow ends with STATE_ORDER_QUERY_PRODUCT_FAILED and Play's debug
                        // message.
                        if (list == null || list.isEmpty()) {
                            answer(result.getDebugMessage(), GoogleStateCode.STATE_ORDER_QUERY_PRODUCT_FAILED);
                            return;
                        }
                        // Only the first detail is used; uid and the sign key travel with the
                        // purchase as its account and profile ids.
                        BillingFlowParams flow = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build()))
                                .setObfuscatedAccountId(request.getUid()).setObfuscatedProfileId(request.getSignKey()).build();
                        // The context must be an Activity, since it is cast here. A launch that is
                        // not OK ends the flow, while an OK launch reports later through the
                        // PurchasesUpdatedListener.
                        BillingResult started = billingClient.launchBillingFlow((Activity) context, flow);
                        if (started.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            answer(started.getDebugMessage(), GoogleStateCode.STATE_ORDER_UNSUCCESSFUL);
                        }
                    }
                });
            }
        });
    }

    private void connect(Context context, final Runnable then) {
        if (billingClient == null) {
            // The listener is bound when the client is built and serves every purchase flow after
            // that.
            billingClient = BillingClient.newBuilder(context).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                    // Every purchase in an OK update is redeemed. A user cancel maps to
                    // STATE_ORDER_CLIENT_CANCEL; any other code, or an OK with a null list, maps
                    // to STATE_ORDER_UNSUCCESSFUL.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            redeem(purchase);
                        }
                    } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        answer(result.getDebugMessage(), GoogleStateCode.STATE_ORDER_CLIENT_CANCEL);
                    } else {
                        answer(result.getDebugMessage(), GoogleStateCode.STATE_ORDER_UNSUCCESSFUL);
                    }
                }
            }).enablePendingPurchases().build();
        }
        // A ready client runs the step at once, on the caller's thread, without reconnecting.
        if (billingClient.isReady()) {
            if (then != null) {
                then.run();
            }
            return;
        }
        // When the client is not ready, including after a disconnect, a new connection is started
        // and the step waits for its setup result.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A setup failure is reported only when a step was waiting, so the connect from
                // init stays silent.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (then != null) {
                        then.run();
                    }
                } else if (then != null) {
                    answer(result.getDebugMessage(), GoogleStateCode.STATE_NOT_SUPPORTED);
                }
            }

            // Nothing is done on disconnect; the next connect call sees the client is not ready
            // and starts again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void redeem(final Purchase purchase) {
        // Redeem uses uid, serverId and accessToken from the setters, not from the pay request. It
        // sends the first product id with the purchase's JSON, token and signature.
        HttpInfo info = new HttpInfo.Builder().url(orderUrl).method(HttpInfo.HttpMethod.POST)
                .addHead(commonParams.getHeaders()).param(commonParams.getParams())
                .addHead("Authorization", "OAuth " + accessToken)
                .param("uid", uid).param("server_id", serverId)
                .param("productId", purchase.getProducts().get(0)).param("originalData", purchase.getOriginalJson())
                .param("purchase_token", purchase.getPurchaseToken()).param("signature", purchase.getSignature()).build();
        HttpHelper.createDefault().executeAsync(info, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Any parsed success counts, and its data is not read.
                ResponseParser.parse(response.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // A purchase is consumed only after the server accepted it, so one the
                        // server refused stays unconsumed and checkOrder can send it again. The
                        // consume outcome is ignored, and success is reported without waiting for
                        // it.
                        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult result, String token) {
                            }
                        });
                        if (payCallback != null) {
                            payCallback.onCallback(0, "pay suc", new PayResult());
                        }
                    }

                    @Override
                    public void onFailed(String msg, JSONObject data) {
                        answer(msg, GoogleStateCode.STATE_ORDER_UNSUCCESSFUL);
                    }

                    @Override
                    public void onException(Exception e) {
                        answer(e.getMessage(), GoogleStateCode.STATE_ORDER_UNSUCCESSFUL);
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                answer(e.getMessage(), GoogleStateCode.STATE_ORDER_UNSUCCESSFUL);
            }
        });
    }

    /**
     * Logs the state code with the message and passes it to payCallback under the key "code"; if
     * no pay has been made yet, nothing is reported.
     */
    private void answer(String msg, GoogleStateCode state) {
        Ut.logCommonE(TAG, state.getCode() + ": " + msg);
        if (payCallback != null) {
            payCallback.onCallback(0, msg, new PayResult().put("code", state.getCode()));
        }
    }

    /** The product's price currency, as a JSON string under the product id. */
    public void checkPurchaseInfo(final Context context, final String productId, final PayCallback callback) {
        // Needs the billing client, so it goes through connect. The callback must be non-null, as
        // it is called directly.
        connect(context, new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build())).build(), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                        // When no details come back, the answer is code 1 with Play's debug
                        // message.
                        if (list == null || list.isEmpty()) {
                            callback.onCallback(1, result.getDebugMessage(), new PayResult());
                            return;
                        }
                        JSONObject info = new JSONObject();
                        Ut.putJsonString(info, "price_currency_code", list.get(0).getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                        // The result key is the product id itself, e.g. product "gem_1" priced in
                        // USD answers "gem_1" mapped to {"price_currency_code":"USD"}.
                        callback.onCallback(0, "", new PayResult().put(productId, info.toString()));
                    }
                });
            }
        });
    }

    public void getBillingCountryCode(Context context, PayCallback callback) {
        // Always answers code 1; no country is looked up, and the context is unused.
        callback.onCallback(1, "no billing country", new PayResult());
    }

    /** Purchases left unredeemed are redeemed again. */
    public void checkOrder(Context context) {
        connect(context, new Runnable() {
            @Override
            public void run() {
                // Every in-app purchase that Play still lists goes through redeem, which reports
                // to the current payCallback.
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        for (Purchase purchase : purchases) {
                            redeem(purchase);
                        }
                    }
                });
            }
        });
    }

    /**
     * orderUrl, prePayUrl, uid, serverId, accessToken and commonParams are read when each server
     * request is built, so a change applies to the next request.
     */
    public void setOrderUrl(String orderUrl) { this.orderUrl = orderUrl; }
    public void setPromoUrl(String promoUrl) { this.promoUrl = promoUrl; }
    public void setPrePayUrl(String prePayUrl) { this.prePayUrl = prePayUrl; }
    public void setClientKey(String clientKey) { this.clientKey = clientKey; }
    public void setUid(String uid) { this.uid = uid; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setEnterGame(boolean enterGame) { this.enterGame = enterGame; }
    public void setCommonParams(CommonRequestInfo commonParams) { this.commonParams = commonParams; }

    /**
     * Ends the connection and drops the client; the next connect builds a fresh one with a new
     * listener.
     */
    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
