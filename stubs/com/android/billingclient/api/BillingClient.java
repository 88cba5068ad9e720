/*
 * Stand-in for Google Play Billing (com.android.billingclient), which needs the Play Store app and
 * Google's servers. It connects, lists the products it is asked for (no price; the currency of
 * the device's locale), owns no purchases, and takes no payment: every purchase flow answers
 * "unpaid" (ERROR) unless a test calls setPurchaseAnswerForTest. Answers come on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static int sAnswerCode = BillingResponseCode.ERROR;
    private static List<Purchase> sAnswerPurchases = Collections.emptyList();

    /** Test only: what the next purchase flows answer (code and purchases). */
    public static void setPurchaseAnswerForTest(int responseCode, List<Purchase> purchases) {
        sAnswerCode = responseCode;
        sAnswerPurchases = purchases == null ? Collections.<Purchase>emptyList() : purchases;
    }

    /** Test only: back to "unpaid". */
    public static void resetForTest() {
        setPurchaseAnswerForTest(BillingResponseCode.ERROR, null);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library keeps it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub; in the library it turns on delivery of pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // In this stub isReady is true at once, before the setup callback runs. The library's
        // isReady stays false until the service has connected.
        ready = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> list = new ArrayList<>();
        String currency = currencyCode();
        // Every requested id gets details here, with no price and the locale's currency. The
        // library returns only products set up in the Play Console.
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            list.add(new ProductDetails(product.getProductId(), product.getProductType(), currency));
        }
        final BillingResult result = result();
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(result, result.getResponseCode() == BillingResponseCode.OK ? list : new ArrayList<ProductDetails>());
            }
        });
    }

    /** The flow starts; the purchase it ends with is the answer a test set, else "unpaid". */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown here, unlike the library. The outcome is whatever
        // setPurchaseAnswerForTest last set, else ERROR.
        BillingResult started = result();
        if (started.getResponseCode() != BillingResponseCode.OK) {
            return started;
        }
        final BillingResult answer = new BillingResult(sAnswerCode, sAnswerCode == BillingResponseCode.OK ? "" : "not paid");
        final List<Purchase> purchases = sAnswerCode == BillingResponseCode.OK ? new ArrayList<>(sAnswerPurchases) : null;
        if (purchases != null) {
            owned.addAll(purchases);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(answer, purchases);
                }
            }
        });
        return started;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final BillingResult result = result();
        final List<Purchase> list = new ArrayList<>(owned);
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result, list);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        Purchase found = null;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                found = purchase;
            }
        }
        owned.remove(found);
        final BillingResult result = !ready ? result() : new BillingResult(found != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, params.getPurchaseToken());
            }
        });
    }

    private BillingResult result() {
        return ready ? new BillingResult(BillingResponseCode.OK, "") : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    private static String currencyCode() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
