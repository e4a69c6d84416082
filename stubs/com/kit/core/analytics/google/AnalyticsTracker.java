package com.kit.core.analytics.google;

import android.content.Context;
import android.util.Log;

/** Stand-in for Google Analytics, which isn't served: screens go to the log only. */
public class AnalyticsTracker {

    public static void init(String trackingId) {
    }

    public static void trackScreen(Context context, String screen) {
        Log.d("Analytics", String.valueOf(screen));
    }
}
