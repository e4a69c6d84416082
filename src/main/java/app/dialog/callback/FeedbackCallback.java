/*
 * Callback that reports an integer feedback value and a source string.
 */
package app.dialog.callback;

import android.content.Context;

public interface FeedbackCallback {
    void onFeedback(Context context, int value, String source);
}
