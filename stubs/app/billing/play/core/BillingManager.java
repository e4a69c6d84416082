package app.billing.play.core;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.u2c9_2;

import java.util.ArrayList;

import app.billing.callback.BooleanCallback;
import app.billing.callback.ErrorCallback;
import app.billing.callback.ProductListCallback;
import app.billing.callback.PurchaseCallback;
import app.billing.callback.SuccessCallback;

/**
 * Stand-in for the Play Billing manager (Play Billing isn't served). It answers UNPAID: no
 * purchases, no products for sale, and every purchase flow fails. Only a test's own call to
 * {@link #recordPurchaseForTest} may add a purchase.
 */
public class BillingManager {

    private static final BillingManager INSTANCE = new BillingManager();
    private final ArrayList<u2c9_2> purchases = new ArrayList<>();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public void recordPurchaseForTest(u2c9_2 purchase) {
        purchases.add(purchase);
    }

    public void checkBillingSupported(Context context, BooleanCallback callback) {
        callback.onEnabledChanged(false);
    }

    public void queryPurchases(Context context, ProductListCallback callback) {
        callback.onProductsLoaded(new ArrayList<>(purchases));
    }

    public void queryProductDetails(Context context, ArrayList<String> skus, String type, PurchaseCallback callback) {
        callback.onPurchasesLoaded(new ArrayList<ProductDetails>());
    }

    public void launchBillingFlow(Activity activity, ArrayList<BillingFlowParams.ProductDetailsParams> items,
                                  ErrorCallback callback) {
        callback.onError("Billing service unavailable");
    }

    public void consume(Context context, u2c9_2 purchase, SuccessCallback callback) {
        purchases.remove(purchase);
        callback.onSuccess();
    }

    public void release() {
    }

    public static boolean isPurchased(String sku, ArrayList<u2c9_2> purchases) {
        for (u2c9_2 purchase : purchases) {
            if (purchase.getProducts().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConsumable(u2c9_2 purchase) {
        return purchase.isConsumable();
    }
}
