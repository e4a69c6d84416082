/*
 * Callback separating error messages and cancellation from the inherited failure path.
 */
package app.billing.callback;

public interface ErrorCallback extends BaseCallback {
    void onError(String message);

    void onCancel();
}
