/* Stand-in for the billing client's purchase request (see WelrovanBillingClient). */
package com.welrovan.sdk.billing;

import java.util.List;

/**
 * Build checks nothing; a paid launchBillingFlow in this stub reads only the first entry of the
 * product list.
 */
public class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;
    private final String developerPayload;
    private final boolean freeTrial;

    private BillingFlowParams(List<ProductDetailsParams> list, String developerPayload, boolean freeTrial) {
        this.productDetailsParamsList = list;
        this.developerPayload = developerPayload;
        this.freeTrial = freeTrial;
    }

    public List<ProductDetailsParams> getProductDetailsParamsList() {
        return productDetailsParamsList;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> list;
        private String developerPayload;
        private boolean freeTrial;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = list;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public Builder setFreeTrial(boolean freeTrial) {
            this.freeTrial = freeTrial;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(list, developerPayload, freeTrial);
        }
    }

    public static class ProductDetailsParams {
        private final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public ProductDetails getProductDetails() {
            return productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
