package lib.stats.event;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics event sender, which isn't served: events go to the log only. */
public class StatsSender {

    public static void send(Context context, String event, String value) {
        Log.d("Stats", event + ": " + value);
    }

    public static void send(Context context, String event, String[] keys, String[] values) {
        StringBuilder line = new StringBuilder(event == null ? "" : event);
        for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++) {
            line.append(' ').append(keys[i]).append('=').append(values[i]);
        }
        Log.d("Stats", line.toString());
    }
}
