package app.billing.callback;

/**
 * Parent of most callbacks here. Every implementation must also accept a failure message.
 */
public interface BaseCallback {
    void onFailure(String message);
}
