/* Stand-in for the billing client's purchase query (see WelrovanBillingClient). */
package com.welrovan.sdk.billing;

/**
 * The product type is kept, but the stub client ignores it.
 */
public class QueryPurchasesParams {
    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
