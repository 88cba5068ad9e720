/*
 * Wraps an in-app billing client for one-time ("inapp") products: it connects, finds unconsumed
 * purchases, launches new purchases and consumes purchases once the game confirms the order. Most
 * entry points first go through startConnect, which reuses the connection while mIsConnected is
 * set and otherwise starts one; the queries after it run as chained async callbacks. Purchase
 * results arrive in mPurchaseUpdatedListener, which hands them to sendOrder. sendOrder gives each
 * purchase to the pay listener along with a consume_listener, and only a zero code sent back
 * through that listener leads to consume. applicationInit must run first because it builds
 * mBillingClient, and init supplies the activity used for loading dialogs and toasts.
 */
package com.lanvelor.fnsdk.tool.catappult.core;

import android.app.Activity;
import android.content.Context;

import com.welrovan.sdk.billing.WelrovanBillingClient;
import com.welrovan.sdk.billing.BillingFlowParams;
import com.welrovan.sdk.billing.BillingResult;
import com.welrovan.sdk.billing.ConsumeParams;
import com.welrovan.sdk.billing.ProductDetails;
import com.welrovan.sdk.billing.ProductDetailsResponseListener;
import com.welrovan.sdk.billing.Purchase;
import com.welrovan.sdk.billing.PurchasesResponseListener;
import com.welrovan.sdk.billing.PurchasesUpdatedListener;
import com.welrovan.sdk.billing.QueryProductDetailsParams;
import com.welrovan.sdk.billing.QueryProductDetailsResult;
import com.welrovan.sdk.billing.QueryPurchasesParams;
import com.welrovan.sdk.billing.listeners.WelrovanBillingClientStateListener;
import com.welrovan.sdk.billing.listeners.ConsumeResponseListener;
import com.lanvelor.fnsdk.core.FNDialog;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.util.ThreadUtils;
import com.lanvelor.fnsdk.core.util.Ut;
import com.lanvelor.fnsdk.tool.catappult.core.interfaces.IConnectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance holds its own billing client, connection flag, current activity, pay listener and
 * the product of the last launched purchase, so calls meant to share a connection must go through
 * the same instance.
 */
public class CatappultPay {

    // ==================== 日志上报 key ====================
    public static final String FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_START     = "catappult_pay_start";     // 拉起 Catappult 支付
    public static final String FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_LAUNCH    = "catappult_pay_launch";    // 本地有未消耗缓存
    public static final String FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_FINISH    = "catappult_pay_finish";    // 支付回调
    /**
     * sendOrder logs this key for every list it forwards, whether the list comes from checkOrder,
     * the pre-pay check or a finished purchase.
     */
    public static final String FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_CHECK_ORDER = "catappult_pay_check_order"; // 未消耗订单列表
    public static final String FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_CONSUME   = "catappult_pay_consume";   // 相关订单消耗
    
    private static final String TAG = "CatappultPay";
    /**
     * Set by init and cleared by onRelease; while it is unset, showLoading, hideLoading and the
     * error toast in mPurchaseUpdatedListener pass null to ThreadUtils or skip the toast.
     */
    private Activity mActivity;
    private Context mApplicationContext;
    /**
     * Built once by applicationInit and null until then, which startConnect reports through
     * onFailed.
     */
    private WelrovanBillingClient mBillingClient;
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(3);

    /**
     * Receives the outcomes that reach the game: -1001 when the product already has an unconsumed
     * purchase, 0 with order params for each purchase from sendOrder, and 1 when a purchase ends
     * with an error code; while it is null these are dropped.
     */
    private SsjjFNListener mPayListener;
    /**
     * Written just before launchBillingFlow and read when a successful result arrives, to attach
     * that product's pre-pay uuid; it keeps the last launched product until the next launch
     * overwrites it.
     */
    private CatappultProduct mPayingProduct;

    public void setPayListener(SsjjFNListener payListener){
        this.mPayListener = payListener;
    }
    /**
     * @param context applicationContext
     * @param catappultPublicKey 初始化Application时使用的key
     */
    public void applicationInit(Context context, String catappultPublicKey) {
        this.mApplicationContext = context;
        // Registering mPurchaseUpdatedListener here means the result of every purchase launched
        // through this client comes back through that single listener.
        mBillingClient = WelrovanBillingClient.newBuilder(context)
                .setListener(mPurchaseUpdatedListener)
                .setPublicKey(catappultPublicKey)
                .build();
        // Connects eagerly, so a later pay or checkOrder can usually find mIsConnected already
        // set; the outcome is only logged.
        startConnect(new IConnectListener() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "startConnect successful");
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtil.i(TAG, "startConnect failed : " + errorMsg);
            }
        });
    }

    /**
     * With a null listener it does nothing at all; a missing client fails at once; an existing
     * connection reports success synchronously on the caller's thread; otherwise the listener
     * fires later from the client's setup callback.
     */
    private void startConnect(IConnectListener iConnectListener) {
        if (iConnectListener != null) {
            if (mBillingClient == null) {
                mIsConnected = false;
                iConnectListener.onFailed("mBillingClient is null");
                return;
            }
            if (mIsConnected) {
                LogUtil.i(TAG, "billing service has been connected");
                iConnectListener.onSuccess();
            } else {
                LogUtil.i(TAG, "billing service has not been connected, start connect");
                // This listener also stays attached to the connection, so a later disconnect
                // clears mIsConnected and calls onFailed on it, and the next startConnect call
                // connects again.
                mBillingClient.startConnection(new WelrovanBillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // Any non-zero code counts as a setup failure, and the code goes into the
                        // message, e.g. code 3 gives "Problem setting up in-app billing: 3".
                        if (billingResult.getResponseCode() != 0) {
                            mIsConnected = false;
                            iConnectListener.onFailed("Problem setting up in-app billing: " + billingResult.getResponseCode());
                            return;
                        }
                        LogUtil.i(TAG, "Setup successful.");
                        mIsConnected = true;
                        iConnectListener.onSuccess();
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                        mIsConnected = false;
                        iConnectListener.onFailed("Billing service disconnected");
                    }
                });
            }
        }
    }

    /**
     * Written only in startConnect and its callbacks; it decides whether startConnection is called
     * again.
     */
    private boolean mIsConnected = false;

    /**
     * Only stores the activity; connecting is left to applicationInit and startConnect.
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * After this, loading dialogs and error toasts have no activity until init runs again.
     */
    public void onRelease() {
        mActivity = null;
    }

    /**
     * 检查Catappult商品的未消耗交易
     * @param activity 当前进行操作的activity
     */
    public void checkOrder(Activity activity) {
        // Every unconsumed in-app purchase, of any product, is forwarded with pay type "3", which
        // sets these apart from the "1" used for purchases tied to a pay call.
        startConnect(new IConnectListener() {
            @Override
            public void onSuccess() {
                queryPurchase(new IQueryPurchaseListener() {
                    @Override
                    public void onSuccess(List<Purchase> purchasesList) {
                        sendOrder("3", purchasesList);
                        LogUtil.i("check order successful, unconsumed order size = " + purchasesList.size());
                    }

                    @Override
                    public void onEmpty() {
                        LogUtil.i("check order empty");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        LogUtil.e("check order failed: " + errorMsg);
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtil.e("check order connect failed: " + errorMsg);
            }
        });
    }

    /**
     * Lists the unconsumed in-app purchases and returns, as a one-element list, the first one
     * whose first product id equals productId; no match gives onEmpty. Example: purchases for ids
     * [a, b, b] and productId b yield only the first b purchase. The caller must already be
     * connected, because mBillingClient is used directly.
     */
    private void queryPurchaseByProductId(String productId, IQueryPurchaseListener iQueryPurchaseListener) {
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                // With a null listener a successful query does nothing, not even log.
                if (billingResult.getResponseCode() == 0) {
                    if (iQueryPurchaseListener != null) {
                        if (purchasesList.isEmpty()) {
                            iQueryPurchaseListener.onEmpty();
                            LogUtil.i("queryPurchaseByProductId: " + productId + " empty");
                        } else {
                            for (Purchase purchase : purchasesList) {
                                // Only the first product of each purchase is compared, and
                                // purchases with an empty product list are passed over.
                                if (!purchase.getProducts().isEmpty() && purchase.getProducts().get(0).equals(productId)) {
                                    List<Purchase> targetPurchaseList = new ArrayList<>();
                                    targetPurchaseList.add(purchase);
                                    iQueryPurchaseListener.onSuccess(targetPurchaseList);
                                    LogUtil.i("queryPurchaseByProductId: " + productId + " successful");
                                    return;
                                }
                            }
                            iQueryPurchaseListener.onEmpty();
                            LogUtil.i("queryPurchaseByProductId: " + productId + " empty");
                        }
                    }
                } else {
                    if (iQueryPurchaseListener != null) {
                        iQueryPurchaseListener.onFailed("queryPurchaseByProductId: " + productId + " error, code: " + billingResult.getResponseCode());
                    }
                }
            }
        });
    }


    /**
     * Returns the whole unconsumed list unfiltered; unlike queryPurchaseByProductId, it logs a
     * failed query even when no listener is given.
     */
    private void queryPurchase(IQueryPurchaseListener iQueryPurchaseListener) {
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                if (billingResult.getResponseCode() == 0) {
                    if (iQueryPurchaseListener != null) {
                        if (purchasesList.isEmpty()) {
                            iQueryPurchaseListener.onEmpty();
                            LogUtil.i("queryPurchase purchasesResult empty");
                        } else {
                            iQueryPurchaseListener.onSuccess(purchasesList);
                            LogUtil.i("queryPurchase purchasesResult successful");
                        }
                    }
                } else {
                    if (iQueryPurchaseListener != null) {
                        iQueryPurchaseListener.onFailed("purchasesResult error, code: " + billingResult.getResponseCode());
                    }
                    LogUtil.i("queryPurchase purchasesResult error, code: " + billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * A null activity or product is logged and reported as an event, but the pay listener gets no
     * callback.
     */
    public void pay(Activity activity, CatappultProduct product) {
        if (activity == null) {
            LogUtil.e(TAG, "activity is null");
            EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_START, "activity is null");
            return;
        }
        if (product == null) {
            LogUtil.e(TAG, "product is null");
            EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_START, "product is null");
            return;
        }

        // 显示 loading
        showLoading();

        // The loading shown above is hidden on each way out: a connect failure here, an existing
        // unconsumed purchase, a failed query, a missing product, an exception in launchBilling,
        // or the purchase result in mPurchaseUpdatedListener.
        startConnect(new IConnectListener() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "Launching purchase flow.");
                EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_START, "launch purchase: " + product.toString());
                checkProductAndLaunchBilling(activity, product);
            }

            @Override
            public void onFailed(String errorMsg) {
                hideLoading();
                LogUtil.e(TAG, "Billing service connect fail: " + errorMsg);
                EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_START, "Billing service connect fail: " + errorMsg);
            }
        });
    }

    /**
     * 在拉起支付前，先检查该商品是否存在未消耗缓存，仅无未消耗缓存时才支持继续支付
     *
     * @param activity 当前进行操作的activity
     * @param product 当前购买商品
     */
    private void checkProductAndLaunchBilling(Activity activity, CatappultProduct product) {
        // When the product already has an unconsumed purchase, the game first gets -1001 and then
        // that purchase through sendOrder with pay type "1" and no pre-pay uuid; a new purchase is
        // launched only on onEmpty.
        queryPurchaseByProductId(product.getProductId(), new IQueryPurchaseListener() {
            @Override
            public void onSuccess(List<Purchase> purchasesList) {
                hideLoading();
                EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_LAUNCH, "exist unconsumed product: " + product.getProductId());

                if (mPayListener != null){
                    mPayListener.onCallback(-1001,"unconsume product",new SsjjFNParams());
                }
                sendOrder("1",purchasesList);
            }

            @Override
            public void onEmpty() {
                launchBilling(activity, product);
            }

            // A failed query only hides loading; the pay listener is not told.
            @Override
            public void onFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    /**
     * 真正拉起支付的地方
     *
     * @param activity 当前进行操作的activity
     * @param product 当前购买商品
     */
    private void launchBilling(Activity activity, CatappultProduct product) {
        try {
            // queryProductDetails calls startConnect again, which normally finds the connection
            // pay just made, and supplies the ProductDetails that the billing flow needs.
            queryProductDetails(product.getProductId(), new IProductDetailsListener() {
                @Override
                public void onSuccess(ProductDetails productDetails) {
                    String productId = product.getProductId();
                    String callback = product.getCallback();
                    String callbackInfo = product.getToken();
                    String serverId = product.getSeverId();
                    String rolerId = product.getRoleId();
                    // The payload is the product id, a millisecond timestamp, then callback,
                    // token, server id, role id and uid, each joined by "_SSJJ_"; a value that
                    // itself contains "_SSJJ_" makes the fields ambiguous to split. Example:
                    // "p1_1700000000000_SSJJ_cb_SSJJ_tk_SSJJ_s1_SSJJ_r1_SSJJ_u1".
                    String passThrough = productId + "_" + System.currentTimeMillis()+"_SSJJ_"+callback+"_SSJJ_"+callbackInfo+"_SSJJ_"+serverId+"_SSJJ_"+rolerId+"_SSJJ_"+product.getUid();
                    // Stored before the launch, so that mPurchaseUpdatedListener can attach this
                    // product's pre-pay uuid when the result arrives.
                    mPayingProduct = product;

                    // 构建商品详情参数
                    BillingFlowParams.ProductDetailsParams productDetailsParams =
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build();

                    // 启动计费流程
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Arrays.asList(productDetailsParams))
                            .setDeveloperPayload(passThrough)
                            .setFreeTrial(false)
                            .build();

                    // This only opens the purchase UI; loading stays up until
                    // mPurchaseUpdatedListener hides it.
                    mBillingClient.launchBillingFlow(activity, billingFlowParams);
                }

                @Override
                public void onProductNotFound(String productId) {
                    hideLoading();
                    LogUtil.e(TAG, "Failed to query product details: product not found - " + productId);
                }

                @Override
                public void onFailed(String errorMsg) {
                    hideLoading();
                    LogUtil.e(TAG, "Failed to query product details: " + errorMsg);
                }
            });

        } catch (Exception e) {
            // Hides loading and logs; the pay listener is not called on this path.
            hideLoading();
            LogUtil.e(TAG, "launchBilling error: " + e.getMessage());
        }
    }

    /**
     * 重新发送未消耗订单
     * @param payType 订单类型
     * @param purchaseList 待发送的订单列表
     */
    private void sendOrder(String payType, List<Purchase> purchaseList){
        // Used for purchases found by a check rather than returned by a just-finished pay call, so
        // no prePayUuid key is added.
        sendOrder(payType, purchaseList, null);
    }

    /**
     * @param prePayUuid the pre-pay order uuid of the pay call these purchases answer, or null
     */
    private void sendOrder(String payType, List<Purchase> purchaseList, String prePayUuid){
        // Logs and reports the whole list as one string, then hands each purchase to the pay
        // listener with code 0 and its own consume_listener. Consumption starts only when the game
        // calls that listener back with code 0. A null list does nothing.
        if (purchaseList != null) {
            StringBuilder purchaseListStr = new StringBuilder();
            for (int i = 0; i < purchaseList.size(); i++) {
                if (purchaseList.get(i) != null) {
                    // Entries are joined with "|" and each carries its signature, e.g. two
                    // purchases give "json1, signature=s1|json2, signature=s2".
                    if (i == purchaseList.size() - 1) {
                        purchaseListStr.append(purchaseList.get(i).getOriginalJson()).append(", signature=").append(purchaseList.get(i).getSignature());
                    } else {
                        purchaseListStr.append(purchaseList.get(i).getOriginalJson()).append(", signature=").append(purchaseList.get(i).getSignature()).append("|");
                    }
                }
            }
            LogUtil.i("unconsumed product list size = " + purchaseList.size() + ", list: " + purchaseListStr);
            EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_CHECK_ORDER, "unconsumed product list size = " + purchaseList.size() + ", list: " + purchaseListStr);

            for(Purchase purchaseData : purchaseList){
                SsjjFNParams ssjjFNParams = new SsjjFNParams();
                ssjjFNParams.put("pay_type", payType);
                // callbackInfo is the purchase's developer payload; for purchases launched by
                // launchBilling, that is the passThrough string built there.
                ssjjFNParams.put("callbackInfo",purchaseData.getDeveloperPayload());
                ssjjFNParams.put("purchase_token",purchaseData.getPurchaseToken());
                // productId defaults to "" when the purchase lists no products, so the key is
                // always put.
                String productId = "";
                if (purchaseData.getProducts() != null && !purchaseData.getProducts().isEmpty()){
                    productId = purchaseData.getProducts().get(0);
                }
                ssjjFNParams.put("productId", productId);
                if (prePayUuid != null) {
                    ssjjFNParams.put("prePayUuid", prePayUuid);
                }
                // The listener captures this loop's purchase, so a zero callback consumes exactly
                // that purchase token.
                ssjjFNParams.putObj("consume_listener", new SsjjFNListener() {
                    @Override
                    public void onCallback(int errCode, String errMsg, SsjjFNParams params) {
                        if (errCode == 0){
                            // 下单上报请求成功后 立马进行消耗
                            LogUtil.i("下单成功，进行消费");
                            consume(purchaseData);
                        }else{
                            LogUtil.i("消费失败");
                        }
                    }
                });

                // With no pay listener set, the purchase is logged but never reaches consume.
                if (mPayListener != null){
                    mPayListener.onCallback(0,"repleinshOrder",ssjjFNParams);
                }
            }
        }
    }

    /**
     * The result is only logged and reported as an event; the game is not told. A failed consume
     * leaves the purchase unconsumed, so later purchase queries in checkOrder or the pre-pay check
     * return it again.
     */
    private void consume(Purchase purchaseData){
        LogUtil.i("进行商品消耗");
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseData.getPurchaseToken())
                .build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LogUtil.i(TAG, "Consumption finished. Purchase: " + purchaseToken + ", result: "
                        + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == 0) {
                    // Handle the success of the consume operation.
                    LogUtil.i("商品确认消费成功");

                    // ==================== 上报：消耗成功 ====================
                    EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_CONSUME,
                            "consume product " + purchaseData.getOriginalJson() + " success");
                } else {
                    LogUtil.e("Error while consuming token: " + purchaseToken);

                    // ==================== 上报：消耗失败 ====================
                    EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_CONSUME,
                            "consume product " + purchaseData.getOriginalJson() + "error, code:" + billingResult.getResponseCode());
                }
            }
        });
    }

    // sdk全局支付结果监听器
    private final PurchasesUpdatedListener mPurchaseUpdatedListener = new PurchasesUpdatedListener() {
        // applicationInit registers this listener once for the whole client, so mPayingProduct is
        // the only link from a result back to the pay call that started it.
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // 隐藏 loading
            hideLoading();

            // Response code 0 is success and 1 is user cancel; every other code is treated as an
            // error, shown as a toast when an activity is attached and told to the pay listener.
            if (billingResult.getResponseCode() == 0) {
                // 支付成功
                EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_FINISH, "Pay successful");
                // A null purchase list still reaches sendOrder, which then does nothing; when no
                // purchase was launched by this instance, no pre-pay uuid is attached.
                sendOrder("1",purchases, mPayingProduct == null ? null : mPayingProduct.getPrePayUuid());
            } else if (billingResult.getResponseCode() == 1) {
                // 用户取消支付
                EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_FINISH, "User canceled");
                // A cancel is recorded only in logs and events; the pay listener gets no callback
                // for it.
                LogUtil.i(TAG, "User canceled");
            } else {
                // 其他错误
                EventUtils.logPayEvent(FN_CUSTOM_LOG_KEY_PAY_CATAPPULT_PAY_FINISH, "error code:" + billingResult.getResponseCode());
                LogUtil.e(TAG, "Error purchasing with response code : " + billingResult.getResponseCode());
                if (mActivity != null) {
                    Ut.toastMsg(mActivity, "Error purchasing with response code : " + billingResult.getResponseCode());
                }
                if (mPayListener != null) {
                    mPayListener.onCallback(1, "error code:" + billingResult.getResponseCode(), new SsjjFNParams());
                }
            }
        }
    };

    /**
     * Posts to the UI thread through mActivity; exceptions from the dialog are printed and
     * swallowed so the billing steps after it still run.
     */
    private void showLoading() {
        ThreadUtils.runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                try{
                    FNDialog.getInstance().showLoadingDialog(mActivity,"loading...", null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Like showLoading, this depends on mActivity having been set by init.
     */
    private void hideLoading() {
        ThreadUtils.runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                try{
                    FNDialog.getInstance().hideLoadingDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Connects, then asks for exactly one in-app product id and reports the first details
     * returned. A non-zero code or a null result goes to onFailed, an empty list to
     * onProductNotFound, and a connect failure to onFailed with its message.
     */
    private void queryProductDetails(String productId, IProductDetailsListener listener) {
        startConnect(new IConnectListener() {
            @Override
            public void onSuccess() {
                QueryProductDetailsParams queryParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(
                                        Arrays.asList(
                                                QueryProductDetailsParams.Product.newBuilder()
                                                        .setProductId(productId)
                                                        .setProductType("inapp")
                                                        .build()
                                        )
                                )
                                .build();

                // 异步查询商品详情
                mBillingClient.queryProductDetailsAsync(queryParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                        // The null check must come before the list is read below.
                        if (billingResult.getResponseCode() != 0 ||
                                productDetailsResult == null) {
                            if (listener != null) {
                                listener.onFailed("Response code: " + billingResult.getResponseCode());
                            }
                            return;
                        }

                        List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                        if (productDetailsList == null || productDetailsList.isEmpty()) {
                            if (listener != null) {
                                listener.onProductNotFound(productId);
                            }
                            return;
                        }

                        // 取第一个商品
                        ProductDetails productDetails = productDetailsList.get(0);
                        if (listener != null) {
                            listener.onSuccess(productDetails);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                if (listener != null) {
                    listener.onFailed(errorMsg);
                }
            }
        });
    }

    /**
     * 查询商品币种ID
     * 
     * @param productId 商品ID
     * @param listener 查询结果监听器
     */
    public void queryProductCurrencyCode(String productId, com.lanvelor.fnsdk.core.SsjjFNListener listener) {
        // A null or empty id fails at once without touching the client. Replies use code 0 with
        // the currency under "hw_param_product_currency_code", or code 1 with a reason message.
        if (productId == null || productId.isEmpty()) {
            if (listener != null) {
                listener.onCallback(1, "get currency code failed: productId is empty", new com.lanvelor.fnsdk.core.SsjjFNParams());
            }
            LogUtil.e("CatappultPay", "queryProductCurrencyCode: productId is empty");
            return;
        }
        
        LogUtil.i("CatappultPay", "queryProductCurrencyCode: start query for productId=" + productId);
        
        queryProductDetails(productId, new IProductDetailsListener() {
            @Override
            public void onSuccess(ProductDetails productDetails) {
                // Only in-app products are queried, so the currency is read from the one-time
                // offer; a missing offer or a blank currency counts as failure.
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    String currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                    if (currencyCode != null && !currencyCode.isEmpty()) {
                        com.lanvelor.fnsdk.core.SsjjFNParams result = new com.lanvelor.fnsdk.core.SsjjFNParams();
                        result.put("hw_param_product_currency_code", currencyCode);
                        if (listener != null) {
                            listener.onCallback(0, "get currency code successful", result);
                        }
                        LogUtil.i("CatappultPay", "queryProductCurrencyCode successful: productId=" + productId + ", currency=" + currencyCode);
                    } else {
                        if (listener != null) {
                            listener.onCallback(1, "get currency code failed: currency is empty", new com.lanvelor.fnsdk.core.SsjjFNParams());
                        }
                        LogUtil.e("CatappultPay", "queryProductCurrencyCode failed: currency is empty");
                    }
                } else {
                    if (listener != null) {
                        listener.onCallback(1, "get currency code failed: offer details is null", new com.lanvelor.fnsdk.core.SsjjFNParams());
                    }
                    LogUtil.e("CatappultPay", "queryProductCurrencyCode failed: offer details is null");
                }
            }

            @Override
            public void onProductNotFound(String productId) {
                if (listener != null) {
                    listener.onCallback(1, "get currency code failed: product not found", new com.lanvelor.fnsdk.core.SsjjFNParams());
                }
                LogUtil.e("CatappultPay", "queryProductCurrencyCode failed: product not found for productId=" + productId);
            }

            @Override
            public void onFailed(String errorMsg) {
                if (listener != null) {
                    listener.onCallback(1, "get currency code failed: " + errorMsg, new com.lanvelor.fnsdk.core.SsjjFNParams());
                }
                LogUtil.e("CatappultPay", "queryProductCurrencyCode failed: " + errorMsg);
            }
        });
    }

    /**
     * Three outcomes keep "no matching purchase" apart from a query error, so
     * checkProductAndLaunchBilling can launch the purchase only on onEmpty.
     */
    private interface IQueryPurchaseListener {
        void onSuccess(List<Purchase> purchasesList);

        void onEmpty();

        void onFailed(String errorMsg);
    }

    /**
     * Used by launchBilling and queryProductCurrencyCode, which both map onProductNotFound and
     * onFailed to their own failure handling.
     */
    private interface IProductDetailsListener {
        void onSuccess(ProductDetails productDetails);
        void onProductNotFound(String productId);
        void onFailed(String errorMsg);
    }
}
