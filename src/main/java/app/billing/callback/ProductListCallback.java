/*
 * Callback with separate methods for a loaded product list, product errors and inherited failures.
 */
package app.billing.callback;

import com.android.billingclient.api.u2c9_2;

import java.util.ArrayList;

public interface ProductListCallback extends BaseCallback {
    void onProductsLoaded(ArrayList<u2c9_2> productDetails);

    void onProductsError(String message);
}
