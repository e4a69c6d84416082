package app.billing.callback;

import com.android.billingclient.api.u2c6_2;

import java.util.List;

/**
 * Loaded purchases arrive as a list. A failure to load is reported only as a message.
 */
public interface PurchaseCallback extends BaseCallback {
    void onPurchasesLoaded(List<u2c6_2> resultList);

    void onPurchasesError(String message);
}
