/*
 * Ties Google Play billing to a component lifecycle for the one in-app product this class lists.
 * On ON_CREATE it may check billing support, then asks the shared BillingManager for existing
 * purchases. A found purchase sets the SettingsStore paid state to 2; otherwise the paid state
 * goes back to 0 and product details are queried so an offer value can be stored. Loaded details
 * are cached in skuDetailsMap, which launchPurchase needs before it can start a billing flow.
 * Results go to PurchaseListener, which ON_DESTROY clears while also releasing the BillingManager.
 */
package com.downloader.privatebrowser.self.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.u2c9_2;
import com.downloader.privatebrowser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.config.SettingsStore;
import app.ads.config.DialogUtils;
import app.ads.config.RemoteConfig;
import app.ads.config.ToastUtils;
import app.billing.play.core.BillingManager;
import app.billing.callback.BooleanCallback;
import app.billing.callback.ErrorCallback;
import app.billing.callback.ProductListCallback;
import app.billing.callback.PurchaseCallback;

public class IabLife implements LifecycleObserver {

    private PurchaseListener listener;
    private Context context;
    /**
     * Filled only by the queryInventory callbacks, so launchPurchase does nothing for a product
     * until its details have arrived here.
     */
    private HashMap<String, ProductDetails> skuDetailsMap = new HashMap<>();

    /**
     * Product ids queried with type "inapp"; the constructor adds the only entry.
     */
    private ArrayList<String> inAppSkus = new ArrayList<>();
    private ArrayList<String> subsSkus = new ArrayList<>();

    public IabLife(Context context, PurchaseListener listener) {
        // The application context is kept, so this observer holds no reference to the Activity or
        // other context passed in.
        this.context = context.getApplicationContext();
        this.listener = listener;

        inAppSkus.add("com.downloader.privatebrowser.removeads");

    }

    /**
     * Returns null for a null or empty id, and for any id whose details have not been loaded yet.
     */
    private ProductDetails getSkuDetails(String sku) {
        if (skuDetailsMap != null && !TextUtils.isEmpty(sku)) {
            return skuDetailsMap.get(sku);
        }
        return null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Billing support is checked only while the cached value is still 0 and the stored consent
        // state is not -1. The callback then caches 1 when enabled or -1 when not, so later
        // ON_CREATE calls skip the check.
        if (RemoteConfig.cachedConsent == 0
                && RemoteConfig.getConsentState(context) != -1) {
            BillingManager.getInstance().checkBillingSupported(context, new BooleanCallback() {
                @Override
                public void onFailure(String error) {

                }

                @Override
                public void onEnabledChanged(boolean enabled) {
                    RemoteConfig.cachedConsent = enabled ? 1 : -1;
                }
            });
        }

        BillingManager.getInstance().queryPurchases(context, new ProductListCallback() {

            @Override
            public void onFailure(String error) {
                Log.e("Billing..", error + ",,,");
            }

            @Override
            public void onProductsLoaded(ArrayList<u2c9_2> ads) {
                // The paid state from before this query decides whether a found purchase counts as
                // a restore: only a change from 0 calls onPurchaseRestored.
                int lastState = SettingsStore.getInstance(context).getPaidState();


                boolean founded = BillingManager.isPurchased("com.downloader.privatebrowser.removeads", ads);

                if (founded) {
                    SettingsStore.getInstance(context).setPaidState(2);
                }
                if (founded) {
                    SettingsStore.getInstance(context).save(context);
                    if (lastState == 0 && listener != null) {
                        listener.onPurchaseRestored();
                    }
                } else {
                    // Product details are fetched only when no purchase was found, so a paying
                    // user never fills skuDetailsMap. The paid state is written back to 0 only
                    // when it differs, which avoids a needless save.
                    queryInventory();
                    if (SettingsStore.getInstance(context).getPaidState() != 0) {
                        SettingsStore.getInstance(context).setPaidState(0);
                        SettingsStore.getInstance(context).save(context);
                    }
                }
            }

            @Override
            public void onProductsError(String error) {
                Log.e("Billing..", error + ",,,");
            }
        });
    }

    private void queryInventory() {
        BillingManager.getInstance().queryProductDetails(context, inAppSkus, "inapp", new PurchaseCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onPurchasesLoaded(List<ProductDetails> skuDetails) {

                // INAPP query details successfully loaded.
                if (skuDetails.size() != 0) {
                    for (ProductDetails detail : skuDetails) {
                        // Each detail replaces any earlier entry under the same key, so repeated
                        // queries keep one entry per product.
                        skuDetailsMap.put(detail.ٴ(), detail);
                        updateSkuState(detail);
                    }
                }
            }

            @Override
            public void onPurchasesError(String error) {
                // The error text is matched by substring. For a non-paying user with a stored
                // offer value, that value is cleared and saved, and onStatusChanged fires only
                // when something non-empty was actually cleared.
                if (!TextUtils.isEmpty(error) && error.contains("Feature not supported")) {
                    if (SettingsStore.getInstance(context).getPaidState() == 0
                            && !TextUtils.isEmpty(SettingsStore.getInstance(context).getOfferPrice())) {
                        SettingsStore.getInstance(context).setOfferPrice("");
                        SettingsStore.getInstance(context).save(context);
                        if (listener != null) {
                            listener.onStatusChanged();
                        }
                    }
                }
            }
        });
        BillingManager.getInstance().queryProductDetails(context, subsSkus, "subs", new PurchaseCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onPurchasesLoaded(List<ProductDetails> skuDetails) {
                if (skuDetails.size() != 0) {
                    for (ProductDetails detail : skuDetails) {
                        skuDetailsMap.put(detail.ٴ(), detail);
                        updateSkuState(detail);
                    }
                }
            }

            @Override
            public void onPurchasesError(String error) {
            }
        });
    }

    /**
     * A non-empty value stored through setOfferPrice counts as the offer being active, and the
     * store is saved for every detail. The listener hears onStatusChanged only on a change from
     * empty to non-empty. For example, if "" is stored and a value then loads, lastActive is false
     * and isActive is true, so there is one callback; a second load with the value already stored
     * gives none.
     */
    private void updateSkuState(ProductDetails skuDetails) {
        boolean lastActive = !TextUtils.isEmpty(SettingsStore.getInstance(context).getOfferPrice());
        if ("com.downloader.privatebrowser.removeads".equals(skuDetails.ٴ())) {
            ProductDetails.OneTimePurchaseOfferDetails offer = skuDetails.ˑ();
            if (offer != null) {
                SettingsStore.getInstance(context).setOfferPrice(offer.ˑ());
            }
        }
        SettingsStore.getInstance(context).save(context);
        boolean isActive = !TextUtils.isEmpty(SettingsStore.getInstance(context).getOfferPrice());
        if (!lastActive && isActive && listener != null) {
            listener.onStatusChanged();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Releases the shared BillingManager singleton and drops the listener. Every callback
        // checks listener for null, so replies that arrive after destroy notify nobody.
        BillingManager.getInstance().release();
        listener = null;
    }


    /**
     * Starts a billing flow for one product only when its details are cached; otherwise it returns
     * without any feedback.
     */
    public void launchPurchase(final Activity activity, final String sku) {
        ProductDetails skuDetail = getSkuDetails(sku);
        if (skuDetail != null) {
            // Ensures the activity holds a non-null Intent before the billing flow starts.
            if (activity.getIntent() == null) {
                activity.setIntent(new Intent());
            }

            ArrayList<BillingFlowParams.ProductDetailsParams> items = new ArrayList<>();
            BillingFlowParams.ProductDetailsParams.Builder purchaseParams = BillingFlowParams.ProductDetailsParams.newBuilder();
            purchaseParams.setProductDetails(skuDetail);
            items.add(purchaseParams.build());

            BillingManager.getInstance().launchBillingFlow(activity, items, new ErrorCallback() {

                @Override
                public void onFailure(String error) {

                }

                @Override
                public void onError(String error) {
                    // The failure dialog is shown only while the activity is not finishing, since
                    // a dialog needs a live window.
                    if (activity != null && !activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.purchased_failed_title);
                        builder.setMessage(R.string.purchased_failed);
                        builder.setPositiveButton(R.string.action_ok, null);
                        AlertDialog purchaseAlertDialog = builder.create();
                        DialogUtils.showDialog(activity, purchaseAlertDialog);
                    }
                }


                @Override
                public void onCancel() {
                    ToastUtils.showToast(context, R.string.purchased_success);
                    switch (sku) {
                        case "com.downloader.privatebrowser.removeads":
                            SettingsStore.getInstance(context).setPaidState(2);
                            break;
                    }
                    SettingsStore.getInstance(context).save(context);
                    if (listener != null) {
                        listener.onPurchaseSuccess();
                    }
                }
            });
        }
    }

    /**
     * onPurchaseRestored follows a purchase found while the paid state was 0. onStatusChanged
     * follows the stored offer value becoming non-empty or being cleared.
     */
    public interface PurchaseListener {
        void onPurchaseSuccess();

        void onPurchaseRestored();

        void onStatusChanged();
    }
}
