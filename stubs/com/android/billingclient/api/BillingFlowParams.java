package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's purchase-flow parameters (Play Billing isn't served): the product
 * that one purchase flow is for.
 */
public class BillingFlowParams {

    public static class ProductDetailsParams {
        private final ProductDetails productDetails;

        ProductDetailsParams(ProductDetails productDetails) {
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

            /**
             * Unset product details give params holding null here; Play Billing's builder throws
             * instead.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
