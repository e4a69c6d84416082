package app.util;

import rx.Subscription;

/**
 * Static helper for unsubscribing a Subscription that may be null.
 */
public final class SafeStopper {
    /** Handles null objects */
    public static void stopQuietly(Subscription task) {
        if (task != null) {
            task.unsubscribe();
        }
    }
}
