/*
 * Callback with a no-argument success, a warning message and the inherited failure message.
 */
package app.billing.callback;

public interface SuccessCallback extends BaseCallback {
    void onSuccess();
    void onWarning(String message);
}
