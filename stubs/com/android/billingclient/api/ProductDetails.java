package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product details (Play Billing isn't served): a product id and its
 * one-time offer, under the member names the app calls.
 */
public class ProductDetails {

    private final String productId;
    private final OneTimePurchaseOfferDetails offer;

    public ProductDetails(String productId, String formattedPrice) {
        this.productId = productId;
        this.offer = formattedPrice == null ? null : new OneTimePurchaseOfferDetails(formattedPrice);
    }

    /** The product id. */
    public String ٴ() {
        return productId;
    }

    /** The one-time purchase offer, or null. */
    public OneTimePurchaseOfferDetails ˑ() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** The formatted price. */
        public String ˑ() {
            return formattedPrice;
        }
    }
}
