/*
 * Callback reporting a boolean enabled state, plus the inherited failure message.
 */
package app.billing.callback;

public interface BooleanCallback extends BaseCallback {
    void onEnabledChanged(boolean enabled);
}
