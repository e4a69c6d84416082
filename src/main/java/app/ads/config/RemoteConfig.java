package app.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values delivered by the remote config service, kept in the "remote_config" preferences and read
 * by key with the app's defaults.
 */
public class RemoteConfig {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    /** The source order (a JSON array of tokens) of a native placement; "" keeps the built order. */
    public static String getNormalSource(Context context, String placement) {
        return getString(context, placement, "");
    }

    public static String getBannerSource(Context context, String placement) {
        return getString(context, placement, "");
    }

    public static String getInterstitialSource(Context context, String placement) {
        return getString(context, placement, "");
    }

    public static String getSmallSource(Context context, String placement) {
        return getString(context, placement, "");
    }

    public static String getNoClickArea(Context context, String placement) {
        return getString(context, placement + "_no_click_area", "");
    }
}
