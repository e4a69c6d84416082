package lib.stats.event;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics tracker, which isn't served: events go to the log only. */
public class Tracker {

    public static void track(Context context, String event) {
        Log.d("Tracker", String.valueOf(event));
    }
}
