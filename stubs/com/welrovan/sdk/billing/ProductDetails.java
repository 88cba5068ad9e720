/* Stand-in for the billing client's product details (see WelrovanBillingClient): no price data. */
package com.welrovan.sdk.billing;

public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** The stand-in has no price list, so there are no offer details. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    public static class OneTimePurchaseOfferDetails {
        private String priceCurrencyCode;

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
