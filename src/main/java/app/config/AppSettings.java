/*
 * Serves app and ad settings read from RemoteHostingConfig. Most values are cached in static
 * fields, so each is fetched once until reset clears it. Many string getters go through
 * getStringOrDefault, which falls back to a device string built once from a template. That
 * template is filled with the device model and, when a remote int allows, the OS release. URL
 * checks parse JSON arrays of keywords or regular expressions. Parse and regex failures are caught
 * and become a false or empty result.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.remoteconfig.RemoteHostingConfig;

import app.util.text.StringDecoder;
import app.ads.config.ErrorReporter;

public class AppSettings {

    private static String userAgent;
    private static String cachedUserAgent;
    private static String blockList;
    private static String allowList;
    private static String appName;
    /**
     * Starts empty rather than null because getQueryPattern and reset both use emptiness to decide
     * whether to reload.
     */
    private static String deviceId = "";
    private static String patternMap;
    private static String serverHost;
    private static String channelId;

    /**
     * Tri-state caches: 0 means not yet loaded, 1 means true, and any other value means false.
     */
    private static int osVersionFlag;
    private static int enabledFlag;

    public static String getUserAgent(Context context) {
        return getStringOrDefault(context, StringDecoder.decode(""));
    }

    public static boolean isEnabled(Context context) {
        // Zero means not yet asked; the remote boolean, defaulting to true, is stored as 1 or -1
        // so later calls skip the lookup.
        if (enabledFlag == 0) {
            boolean isEnabled = RemoteHostingConfig.getInstance().getBoolean(context, StringDecoder.decode(""), true);
            enabledFlag = isEnabled ? 1 : -1;
        }
        return enabledFlag == 1;
    }

    private static boolean shouldIncludeOsVersion(Context context) {
        if (osVersionFlag == 0) {
            osVersionFlag = RemoteHostingConfig.getInstance().getInt(context, StringDecoder.decode(""), 1);
            // A remote 0 is mapped to 1 so the flag never stays at the not-loaded value; for
            // example 0 becomes 1 and gives true, while 2 stays 2 and gives false.
            if (osVersionFlag == 0) {
                osVersionFlag = 1;
            }
        }
        return osVersionFlag == 1;
    }

    public static String getChannelId(Context context) {
        // Only a non-empty value counts as cached, so reset, which sets this to empty, forces a
        // fresh lookup.
        if (TextUtils.isEmpty(channelId)) {
            channelId = RemoteHostingConfig.getInstance().getCachedString(context, StringDecoder.decode(""), "");
            if (TextUtils.isEmpty(channelId)) {
                channelId = StringDecoder.decode("");
            }
        }
        return channelId;
    }

    public static boolean containsAnyKeyword(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Read on every call, not cached; the value must be a JSON array of strings.
                String keywordJson = RemoteHostingConfig.getInstance().getString(context, StringDecoder.decode(""), "");
                if (!TextUtils.isEmpty(keywordJson)) {
                    JSONArray keywords = new JSONArray(keywordJson);
                    for (int i = 0; i < keywords.length(); i++) {
                        String keyword = keywords.optString(i);
                        if (!TextUtils.isEmpty(keyword) && url.toLowerCase().contains(keyword.toLowerCase())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON lands here, and the method then answers false.
            e.printStackTrace();
        }
        return false;
    }

    public static String getRegion(Context context) {
        return getStringOrDefault(context, StringDecoder.decode(""));
    }

    public static String getMatchingValue(Context context, String key) {
        // Cached as soon as it is non-null, so an empty remote value also stays until reset.
        if (patternMap == null) {
            patternMap = RemoteHostingConfig.getInstance().getString(context, StringDecoder.decode(""), "");
        }
        if (!TextUtils.isEmpty(patternMap)) {
            try {
                JSONObject patternObject = new JSONObject(patternMap);
                Iterator<String> keys = patternObject.keys();
                while (keys.hasNext()) {
                    String pattern = keys.next();
                    // Each JSON key is a regular expression that must match the whole key, and the
                    // first match in the object's iteration order wins. A null key throws here and
                    // is reported, giving an empty result.
                    if (!TextUtils.isEmpty(pattern) && key.matches(pattern)) {
                        return patternObject.optString(pattern);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.getInstance().report(context, e);
            }
        }
        // Returned when the map is empty, nothing matches, or parsing fails.
        return "";
    }

    public static String getAppVersion(Context context) {
        return getStringOrDefault(context, StringDecoder.decode(""));
    }

    public static String getQueryPattern(Context context) {
        try {
            // Reloaded only while empty; a failing lookup is reported and left to the local
            // default below.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = RemoteHostingConfig.getInstance().getString(context, StringDecoder.decode(""), "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.getInstance().report(context, ex);
        }
        if (TextUtils.isEmpty(deviceId)) {
            // Falls back to ConfigStore's default, which is then cached too when non-empty.
            deviceId = ConfigStore.getDefaultDeviceId(context);
        }
        return deviceId;
    }

    public static String getSessionId(Context context) {
        return getStringOrDefault(context, StringDecoder.decode(""));
    }

    /**
     * Same case-insensitive keyword test as containsAnyKeyword, also reading its array on each
     * call.
     */
    public static boolean hasAnyKeyword(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                String keywordJson = RemoteHostingConfig.getInstance().getString(context, StringDecoder.decode(""), "");
                if (!TextUtils.isEmpty(keywordJson)) {
                    JSONArray keywords = new JSONArray(keywordJson);
                    for (int i = 0; i < keywords.length(); i++) {
                        String keyword = keywords.optString(i);
                        if (!TextUtils.isEmpty(keyword) && url.toLowerCase().contains(keyword.toLowerCase())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getBrand(Context context) {
        return getStringOrDefault(context, StringDecoder.decode(""));
    }

    public static String getAppUserAgent(Context context) {
        // The lookup key is a base key with getKeySuffix appended, the same suffix
        // getCachedUserAgent uses.
        return getStringOrDefault(context, StringDecoder.decode("") + getKeySuffix());
    }

    private static String getStringOrDefault(Context context, String key) {
        String value = "";
        // With a null context the remote lookup is skipped and the built device string is returned
        // directly.
        if (context != null) {
            value = RemoteHostingConfig.getInstance().getString(context, key, "");
        }
        // An empty remote value falls back to buildUserAgent, so every getter using this helper
        // shares one fallback string.
        if (TextUtils.isEmpty(value)) {
            value = buildUserAgent(context);
        }
        return value;
    }

    public static String getLanguage(Context context) {
        return getStringOrDefault(context, StringDecoder.decode(""));
    }

    private static String buildUserAgent(Context context) {
        // Built once and then returned from the static cache on later calls.
        if (userAgent == null) {
            userAgent = StringDecoder.decode("");
            String modelName = Build.MODEL;
            if (!TextUtils.isEmpty(modelName)) {
                // Placeholders are replaced textually; an empty model or release leaves its
                // placeholder in the string.
                userAgent = userAgent.replace(StringDecoder.decode(""), modelName);
            }
            // The OS release is inserted only when the remote flag read by shouldIncludeOsVersion
            // is true.
            if (AppSettings.shouldIncludeOsVersion(context)) {
                String osVerName = Build.VERSION.RELEASE;
                if (!TextUtils.isEmpty(osVerName)) {
                    userAgent = userAgent.replace(StringDecoder.decode(""), osVerName);
                }
            }
        }
        return userAgent;
    }

    /**
     * Clears the lazily loaded values so the next getter call reads remote config again. deviceId
     * and channelId go to empty because their getters reload on emptiness; the rest go to null or
     * 0.
     */
    public static void reset() {
        blockList = null;
        allowList = null;
        deviceId = "";
        patternMap = null;
        cachedUserAgent = null;
        appName = null;

        osVersionFlag = 0;
        enabledFlag = 0;
        channelId = "";
    }

    public static boolean isAllowed(Context context, String url) {
        // Cached even when empty, so an empty allow list matches nothing until reset.
        if (allowList == null) {
            allowList = RemoteHostingConfig.getInstance().getString(context, StringDecoder.decode(""), "");
        }
        return matchesAnyPattern(url, allowList);
    }

    /**
     * Each array entry is a regular expression matched against the whole URL through
     * String.matches. Bad JSON or an invalid regex is caught and yields false.
     */
    public static boolean matchesAnyPattern(String url, String patternJson) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(patternJson)) {
                JSONArray patterns = new JSONArray(patternJson);
                for (int i = 0; i < patterns.length(); i++) {
                    String pattern = patterns.optString(i);
                    if (!TextUtils.isEmpty(pattern) && url.matches(pattern)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getCachedUserAgent(Context context) {
        if (cachedUserAgent == null) {
            // Uses the suffixed key. An empty result falls back to buildUserAgent; otherwise the
            // remote template gets the same model and OS substitutions below.
            cachedUserAgent = RemoteHostingConfig.getInstance().getCachedString(context, StringDecoder.decode("") + getKeySuffix(), "");
            if (TextUtils.isEmpty(cachedUserAgent)) {
                cachedUserAgent = buildUserAgent(context);
            } else {
                String modelName = Build.MODEL;
                if (!TextUtils.isEmpty(modelName)) {
                    cachedUserAgent = cachedUserAgent.replace(StringDecoder.decode(""), modelName);
                }
                if (shouldIncludeOsVersion(context)) {
                    String osVerName = Build.VERSION.RELEASE;
                    if (!TextUtils.isEmpty(osVerName)) {
                        cachedUserAgent = cachedUserAgent.replace(StringDecoder.decode(""), osVerName);
                    }
                }
            }
        }
        return cachedUserAgent;
    }

    /**
     * Shared by getAppUserAgent and getCachedUserAgent to form their lookup keys.
     */
    private static String getKeySuffix() {
        return StringDecoder.decode("");
    }

    public static String getAppName(Context context) {
        // Loaded once; an empty remote value is replaced by the built-in name before caching.
        if (appName == null) {
            appName = RemoteHostingConfig.getInstance().getCachedString(context, StringDecoder.decode(""), "");
            if (TextUtils.isEmpty(appName)) {
                appName = StringDecoder.decode("");
            }
        }
        return appName;
    }

    public static boolean isBlocked(Context context, String url) {
        if (blockList == null) {
            blockList = RemoteHostingConfig.getInstance().getString(context, StringDecoder.decode(""), "");
        }
        // An empty block list becomes a one-element JSON array holding ConfigStore's default. For
        // a default d, the stored list is ["d"] and d is then used as a regex.
        if (TextUtils.isEmpty(blockList)) {
            JSONArray defaultBlockArray = new JSONArray();
            defaultBlockArray.put(ConfigStore.getDefaultDeviceId(context));
            blockList = defaultBlockArray.toString();
        }
        return matchesAnyPattern(url, blockList);
    }

    public static String getOsName(Context context) {
        return getStringOrDefault(context, StringDecoder.decode(""));
    }

    public static String getServerHost(Context context) {
        // Cached even when empty and has no local fallback, so callers may receive an empty
        // string.
        if (serverHost == null) {
            serverHost = RemoteHostingConfig.getInstance().getString(context, StringDecoder.decode(""), "");
        }
        return serverHost;
    }
}
