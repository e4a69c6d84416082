/*
 * Callback for a billing result object, with a separate string error path.
 */
package app.billing.callback;

import com.android.billingclient.api.u2c8_2;

public interface BillingCallback {
    void onBillingResult(u2c8_2 billingResult);
    void onErrorMessage(String message);
}
