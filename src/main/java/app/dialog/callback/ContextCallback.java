/*
 * Single-method callback that receives an Android Context to act on.
 */
package app.dialog.callback;

import android.content.Context;

public interface ContextCallback {
    void apply(Context context);
}
