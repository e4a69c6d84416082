/*
 * Callback interface with a no-argument completion hook and a boolean result hook.
 */
package app.dialog.callback;

public interface CompletionListener {
    void onComplete();
    void onResult(boolean result);
}
