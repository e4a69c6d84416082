package app.util;

import app.task.LoadTask;

/**
 * Static helper for cancelling a LoadTask reference that may be null.
 */
public final class SafeStopper {
    /** Handles null objects */
    public static void stopQuietly(LoadTask task) {
        if (task != null) {
            task.cancel();
        }
    }
}
