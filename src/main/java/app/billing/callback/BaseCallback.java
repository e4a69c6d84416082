package app.billing.callback;

/**
 * Parent of most callbacks here. Every implementation must also accept a plain result message.
 */
public interface BaseCallback {
    void onResult(String message);
}
