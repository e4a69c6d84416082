package app.videoplayer.base.util.stats;

/**
 * Stand-in for the analytics service that the video player reports to. No such service is here;
 * events are dropped.
 */
public class Analytics {
    public static void onPageStart(String page) {
    }

    public static void logEvent(String category, String event) {
    }

    public static void logAction(String category, String action) {
    }

    public static void logError(String category, String error) {
    }
}
