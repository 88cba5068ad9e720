/*
 * Stand-in for the billing service's client SDK (com.welrovan.sdk.billing, an AppCoins-style
 * wallet billing library that needs the wallet app and its servers). It connects, knows any
 * product asked for (in the locale's currency), keeps purchases in memory, and takes no payment:
 * launchBillingFlow answers "unpaid" (BILLING_UNAVAILABLE) unless a test calls setPaidForTest(true).
 */
package com.welrovan.sdk.billing;

import android.app.Activity;
import android.content.Context;

import com.welrovan.sdk.billing.listeners.ConsumeResponseListener;
import com.welrovan.sdk.billing.listeners.WelrovanBillingClientStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class WelrovanBillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_NOT_OWNED = 8;

    /**
     * Static, so it applies to every client in the process, while each client keeps its own
     * purchases.
     */
    private static boolean sPaid;

    private final PurchasesUpdatedListener listener;
    private final String publicKey;
    private final List<Purchase> unconsumed = new ArrayList<>();
    private final List<BillingFlowParams> launched = new ArrayList<>();

    private WelrovanBillingClient(PurchasesUpdatedListener listener, String publicKey) {
        this.listener = listener;
        this.publicKey = publicKey;
    }

    /** Test hook: whether launchBillingFlow completes the purchase. Off unless a test sets it. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;
        private String publicKey;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public WelrovanBillingClient build() {
            return new WelrovanBillingClient(listener, publicKey);
        }
    }

    /**
     * Reports OK at once on the calling thread; there is no service to bind, so it never fails.
     */
    public void startConnection(WelrovanBillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list;
        synchronized (unconsumed) {
            list = new ArrayList<>(unconsumed);
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(OK, ""), list);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        responseListener.onProductDetailsResponse(new BillingResult(OK, ""), new QueryProductDetailsResult(details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launched.add(params);
        if (!sPaid) {
            BillingResult result = new BillingResult(BILLING_UNAVAILABLE, "no payment taken");
            if (listener != null) {
                listener.onPurchasesUpdated(result, null);
            }
            return result;
        }
        // Only the first product of the flow is bought; an empty or null list throws here.
        Purchase purchase = new Purchase(params.getProductDetailsParamsList().get(0).getProductDetails().getProductId(),
                UUID.randomUUID().toString(), params.getDeveloperPayload());
        synchronized (unconsumed) {
            unconsumed.add(purchase);
        }
        BillingResult result = new BillingResult(OK, "");
        if (listener != null) {
            listener.onPurchasesUpdated(result, Collections.singletonList(purchase));
        }
        return result;
    }

    /** What launchBillingFlow was asked, oldest first. */
    public List<BillingFlowParams> getLaunchedFlows() {
        return launched;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean removed = false;
        synchronized (unconsumed) {
            for (int i = 0; i < unconsumed.size(); i++) {
                // Matches by token; a token not found, including a second consume of the same
                // purchase, gives ITEM_NOT_OWNED.
                if (unconsumed.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                    unconsumed.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        responseListener.onConsumeResponse(new BillingResult(removed ? OK : ITEM_NOT_OWNED, ""), params.getPurchaseToken());
    }
}
