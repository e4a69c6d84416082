/*
 * Callback receiving a list of ProductDetails, with separate purchase-error and inherited failure
 * methods.
 */
package app.billing.callback;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface PurchaseCallback extends BaseCallback {
    void onPurchasesLoaded(List<ProductDetails> resultList);

    void onPurchasesError(String message);
}
