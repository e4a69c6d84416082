package app.videoplayer.base.util.stats;

import android.content.Context;

/**
 * Stand-in for the analytics service's event tracker. No such service is here; events are
 * dropped.
 */
public class EventTracker {
    public static void track(Context context, String category, String action, String label) {
    }
}
