/*
 * Checks a URL against a JSON array of substrings kept in SettingsCache, and lets callers replace
 * the cached data that isAllowed later parses.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

public class BlacklistUtils {
    /**
     * Returns false for an empty URL or when any non-empty array entry appears anywhere in it,
     * e.g. an entry "ads" blocks any URL containing that text. Unparsable or missing data is
     * logged and the URL is allowed.
     */
    public static boolean isAllowed(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String data = SettingsCache.getInstance(context).getData();
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                String w = array.getString(i);
                if (!TextUtils.isEmpty(w) && url.contains(w)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void addBlocked(Context context, String url) {
        // Passes the url to setData, then persists the cache with the same context; isAllowed
        // expects that data to parse as a JSON array.
        SettingsCache.getInstance(context).setData(url);
        SettingsCache.getInstance(context).persist(context);
    }
}
