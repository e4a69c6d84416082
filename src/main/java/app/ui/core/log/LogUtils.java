package app.ui.core.log;

import android.util.Log;

/**
 * Debug logging of the more-apps screen.
 */
public final class LogUtils {
    private static final String TAG = "MoreApps";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
