/*
 * Reads typed values from the "remote_config" SharedPreferences on every call, except a few
 * strings kept in a memo map until reset. Private helpers shape the raw values: flag, number and
 * text read a key with a default, list splits a comma string, and containsAny and matchesAny test
 * a value against those items by substring or by regex. Nearly every public getter is a one-line
 * binding of a key and its default to one of these helpers. The key string, not the method name,
 * decides what is read, and two counters are also written back into the same file.
 */
package app.ads.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Values delivered by the remote config service, kept in the "remote_config" preferences and read
 * by key with the app's defaults. The hosted config (app.remoteconfig.RemoteHostingConfig) falls
 * back to these. Tri-state caches (0 = not computed, 1 = true, -1 = false) and cached strings are cleared by
 * {@link #reset()} once a newer hosted config arrives.
 */
public class RemoteConfig {

    public static int cachedConsent;
    public static int loadCount;
    public static int adCount;
    public static int sessionTimeout;
    /**
     * This is the memo behind getCachedString. Once a key is read, later calls return the stored
     * value even if the preferences change, until reset() clears the map. The map is guarded by
     * its own monitor.
     */
    private static final Map<String, String> cachedStrings = new HashMap<>();

    /**
     * Zeroing puts each counter back to its not-computed state. Clearing the map makes
     * getCachedString read the preferences again on its next call for each key.
     */
    public static void reset() {
        cachedConsent = 0;
        loadCount = 0;
        adCount = 0;
        sessionTimeout = 0;
        // This locks the same monitor as getCachedString, so a clear can never fall between that
        // method's lookup and its put.
        synchronized (cachedStrings) {
            cachedStrings.clear();
        }
    }

    /**
     * The preferences are looked up on each call. Android hands back the same instance for a name
     * within a process, so repeated lookups share one store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // The default comes back only when the key is absent. A value stored under the key with
        // another type makes the preferences throw ClassCastException; this holds for getInt and
        // getBoolean below as well.
        return prefs(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static String getCachedString(Context context, String key, String defaultValue) {
        synchronized (cachedStrings) {
            // On a miss, the default is stored too, so a later call with a different default still
            // gets the first result. For example, with "k" unset, getCachedString(c, "k", "a")
            // caches "a", and getCachedString(c, "k", "b") then returns "a". A null result is
            // stored but reads as a miss next time, so it is fetched again.
            String value = cachedStrings.get(key);
            if (value == null) {
                value = getString(context, key, defaultValue);
                cachedStrings.put(key, value);
            }
            return value;
        }
    }

    /**
     * These wrappers let each getter below name only its key and its default.
     */
    private static boolean flag(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    private static int number(Context context, String key, int defaultValue) {
        return getInt(context, key, defaultValue);
    }

    /**
     * A missing key reads as the empty string. list turns that into no items, and getLocalizedText
     * treats it as unset.
     */
    private static String text(Context context, String key) {
        return getString(context, key, "");
    }

    /** A comma-separated list under the key, blanks dropped. */
    private static List<String> list(Context context, String key) {
        // String.split drops trailing empty parts, and the check below drops blank ones. For
        // example, " a, ,b," splits into " a", " " and "b", which gives ["a", "b"]. The empty
        // string splits into one blank item, so it gives an empty list.
        List<String> items = new ArrayList<>();
        for (String item : text(context, key).split(",")) {
            // The item is trimmed once for the check and again for the add. An item made only of
            // spaces is dropped.
            if (!TextUtils.isEmpty(item.trim())) {
                items.add(item.trim());
            }
        }
        return items;
    }

    /**
     * A null or empty value is always false. Because list drops blank items, no item can match
     * every value, and an unset key gives false for any value.
     */
    private static boolean containsAny(Context context, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (String item : list(context, key)) {
            // The item is searched for inside the value, not the other way round. For example,
            // value "abcdef" matches item "cde", but value "cd" does not match item "abc". The
            // first hit ends the loop.
            if (value.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesAny(Context context, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (String item : list(context, key)) {
            try {
                // find() matches anywhere in the value, so the unanchored item "ab" matches
                // "xaby". Each item is compiled again on every call.
                if (Pattern.compile(item).matcher(value).find()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Update prompts
    public static String getUpdateConfig(Context context) { return text(context, "update_config"); }
    public static String fetchJson(Context context) { return text(context, "update_json"); }
    /**
     * Unlike the getters around them, this counter and the saved update version are written by the
     * app itself, under their own keys in the same preferences file as the remote values.
     */
    public static int getUpdateCheckCounter(Context context) { return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).getInt("update_check_counter", 0); }
    public static void setUpdateCheckCounter(Context context, int count) { context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putInt("update_check_counter", count).apply(); }
    public static int getSavedUpdateVersion(Context context) { return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).getInt("update_version", 0); }
    /**
     * apply() writes to disk in the background, but the next read in this process already sees the
     * new value.
     */
    public static void setSavedUpdateVersion(Context context, int version) { context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putInt("update_version", version).apply(); }

    // Texts and addresses
    public static String getLocalizedText(Context context, int resId, String key) {
        // A missing or empty remote value falls back to the string resource, so the remote text
        // overrides only when it has content.
        String value = text(context, key);
        return TextUtils.isEmpty(value) ? context.getString(resId) : value;
    }
    public static String getEndpoint(Context context) { return text(context, "share_image_url"); }
    public static String getHostUrl(Context context) { return text(context, "host_url"); }
    /**
     * These three go through the memo, so a changed preference is not seen until reset() runs.
     */
    public static String getCachedIdentifier(Context context) { return getCachedString(context, "identifier", ""); }
    public static String getCachedBundleId(Context context) { return getCachedString(context, "bundle_id", ""); }
    public static String getCachedUserAgent(Context context) { return getCachedString(context, "user_agent", ""); }
    public static String getRawValue(Context context) { return text(context, "shortcuts"); }

    /** The source order (a JSON array of tokens) of a native placement; "" keeps the built order. */
    public static String getNormalSource(Context context, String placement) {
        // The placement string itself is the preference key. This getter and the banner,
        // interstitial and small ones below all read that same key, so for one placement they
        // return the same value.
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
        // The key is the placement plus a suffix. For example, placement "home" reads
        // "home_no_click_area", with "" when it is unset.
        return getString(context, placement + "_no_click_area", "");
    }

    // Lists and patterns
    public static List<String> getTrackingHosts(Context context) { return list(context, "tracking_hosts"); }
    public static List<String> getDefaultEntries(Context context) { return list(context, "excluded_patterns"); }
    public static boolean isSkippedKeyword(Context context, String text) { return containsAny(context, "skipped_keywords", text); }
    public static boolean isBlockedKeyword(Context context, String url) { return containsAny(context, "blocked_keywords", url); }
    /**
     * This uses the same key and the same substring test as isBlockedKeyword, so the two always
     * agree.
     */
    public static boolean containsBlockedKeyword(Context context, String url) { return containsAny(context, "blocked_keywords", url); }
    public static boolean containsBlockedTerm(Context context, String text) { return containsAny(context, "blocked_terms", text); }
    public static boolean isBlockedAgent(Context context, String url) { return containsAny(context, "blocked_agents", url); }
    /**
     * This duplicates isBlockedAgent: same key, same test, same answer.
     */
    public static boolean containsBlockedAgent(Context context, String url) { return containsAny(context, "blocked_agents", url); }
    public static boolean containsAdvertiser(Context context, String url) { return containsAny(context, "advertisers", url); }
    /**
     * This uses exact equality with each item, unlike the substring checks above. For example,
     * host "a.b.c" does not match item "b.c", and a null host matches nothing.
     */
    public static boolean isWhitelistedHost(Context context, String host) { return list(context, "whitelisted_hosts").contains(host); }
    public static boolean matchesConfiguredPattern(Context context, String url) { return matchesAny(context, "page_patterns", url); }
    public static boolean matchesPatternCache(Context context, String url) { return matchesAny(context, "url_patterns", url); }
    /**
     * Returns the 1-based position of the first pattern found in the message, or 0 when none is
     * found or the message is empty. For example, with "timeout,refused", the message "connection
     * refused" scores 2.
     */
    public static int getScoreByPattern(Context context, String message) {
        List<String> patterns = list(context, "error_patterns");
        for (int i = 0; i < patterns.size(); i++) {
            // The emptiness check sits inside the loop, so an empty message scans the whole list
            // and then returns 0.
            if (!TextUtils.isEmpty(message) && message.contains(patterns.get(i))) {
                return i + 1;
            }
        }
        return 0;
    }
    /**
     * Build.BRAND is compared with each item by exact, case-sensitive equality.
     */
    public static boolean isBrandMatched(Context context) { return list(context, "prompt_brands").contains(Build.BRAND); }
    /**
     * Both parts are needed: API level 30 or higher and the flag, which is on when the key is
     * unset.
     */
    public static boolean isAndroid11Brand(Context context) { return Build.VERSION.SDK_INT >= 30 && flag(context, "android11_status", true); }
    public static boolean isVendorDevice(Context context) { return list(context, "vendor_brands").contains(Build.BRAND); }

    // Numbers
    public static int getRequestRetries(Context context) { return number(context, "satisfaction_open_count", 3); }
    /**
     * Each number getter returns its default when the key was never delivered.
     */
    public static int getRetryCount(Context context) { return number(context, "satisfaction_show_count", 1); }
    public static int getMaxAdsPerPage(Context context) { return number(context, "event_sample_percent", 100); }
    /**
     * The default 60 * 60 * 1000 = 3,600,000 ms is one hour. Values are ints, so a stored
     * millisecond span tops out near 24.8 days.
     */
    public static int getFormatCode(Context context) { return number(context, "long_video_ms", 60 * 60 * 1000); }
    public static int getRateShowMaxTimes(Context context) { return number(context, "rate_show_max_times", 1); }
    public static int getLoadTimeout(Context context) { return number(context, "ad_load_timeout_ms", 30 * 1000); }
    public static int getReportIntervalMs(Context context) { return number(context, "ad_interval_ms", 60 * 1000); }
    /**
     * This and the next three keys share the one-hour default.
     */
    public static int getSyncIntervalMs(Context context) { return number(context, "ad_cooldown_ms", 60 * 60 * 1000); }
    public static int getSessionTimeoutMs(Context context) { return number(context, "ad_session_ms", 60 * 60 * 1000); }
    public static int getAdCacheMs(Context context) { return number(context, "ad_cache_ms", 60 * 60 * 1000); }
    /**
     * The default 60 * 1000 = 60,000 ms is one minute, the same as ad_interval_ms.
     */
    public static int getRefreshIntervalMs(Context context) { return number(context, "ad_refresh_ms", 60 * 1000); }
    public static int getCacheExpiryMs(Context context) { return number(context, "ad_cache_expiry_ms", 60 * 60 * 1000); }
    /**
     * An unset key gives 0 here.
     */
    public static int getMaxAdWidth(Context context) { return number(context, "banner_min_height", 0); }
    public static int getConsentState(Context context) { return number(context, "consent_state", 0); }
    /**
     * The default is 3000 ms, three seconds.
     */
    public static int getTimeoutByFormat(Context context) { return number(context, "splash_timeout_ms", 3000); }

    // Switches
    public static boolean isFlagP(Context context) { return flag(context, "share_dialog", false); }
    /**
     * Each switch returns its own default when the key is unset. Some default to true, so they
     * stay on until a delivered value turns them off.
     */
    public static boolean isFlagU(Context context) { return flag(context, "web_flag_u", false); }
    public static boolean isFlagM(Context context) { return flag(context, "file_flag_m", false); }
    /**
     * This and download_flag_l default to true.
     */
    public static boolean isFlagW(Context context) { return flag(context, "download_flag_w", true); }
    public static boolean isFlagL(Context context) { return flag(context, "download_flag_l", true); }
    public static boolean isFlagQ(Context context) { return flag(context, "dialog_flag_q", false); }
    public static boolean isFlagAc(Context context) { return flag(context, "crash_report", false); }
    public static boolean isFlagH(Context context) { return flag(context, "shortcut_flag_h", false); }
    public static boolean isFlagV(Context context) { return flag(context, "scheduler_flag_v", true); }
    public static boolean isFlagAe(Context context) { return flag(context, "scheduler_flag_ae", false); }
    public static boolean isFlagE(Context context) { return flag(context, "content_flag_e", false); }
    /**
     * This defaults to true, unlike splash_flag_ab next to it.
     */
    public static boolean isFlagG(Context context) { return flag(context, "splash_flag_g", true); }
    public static boolean isFlagAb(Context context) { return flag(context, "splash_flag_ab", false); }
    public static boolean isAnimationEnabled(Context context) { return flag(context, "animation", true); }
    public static boolean isSdkEnabled(Context context) { return flag(context, "web_sdk", false); }
    public static boolean isTrackingAllowed(Context context) { return flag(context, "tracking_allowed", true); }
    public static boolean isCompliant(Context context) { return flag(context, "ad_block_tip", true); }
    public static boolean isDefaultEntry(Context context) { return flag(context, "download_tip", true); }
    public static boolean isCachedSkipped(Context context) { return flag(context, "feedback_skip", false); }
    public static boolean isDefaultEnabled(Context context) { return flag(context, "notification_default", true); }
    /**
     * Unset means accepted, since the default is true.
     */
    public static boolean isPolicyAccepted(Context context) { return flag(context, "policy_accepted", true); }
    public static boolean isLegacyEnabled(Context context) { return flag(context, "feedback_legacy", false); }
    public static boolean isCompletionEventEnabled(Context context) { return flag(context, "completion_event", true); }
    public static boolean isWifiTipsEnabled(Context context) { return flag(context, "wifi_tips", true); }
    public static boolean isAutoDownloadEnabled(Context context) { return flag(context, "auto_download", true); }
    public static boolean isWebLoadEnabled(Context context) { return flag(context, "web_load", false); }
    /**
     * This is on by default, like the other true-default switches in this block.
     */
    public static boolean isRetryEnabled(Context context) { return flag(context, "download_retry", true); }
    public static boolean isFeatureEnabled(Context context) { return flag(context, "task_tracker", true); }
    public static boolean isIdHistoryEnabled(Context context) { return flag(context, "id_history", true); }
    public static boolean isEntryAEnabled(Context context) { return flag(context, "entry_a", false); }
    public static boolean isEntryBEnabled(Context context) { return flag(context, "entry_b", false); }
    public static boolean isRatePromptEnabled(Context context) { return flag(context, "rate_prompt", true); }
    public static boolean isWatermarkEnabled(Context context) { return flag(context, "watermark_enabled", true); }
    public static boolean isTrackingOverridden(Context context) { return flag(context, "tracking_overridden", false); }
    public static boolean isConsentCached(Context context) { return flag(context, "consent_cached", false); }
    public static boolean isDrinkFeatureEnabled(Context context) { return flag(context, "drink_feature", false); }
    public static boolean isWalkFeatureEnabled(Context context) { return flag(context, "walk_feature", false); }
    public static boolean isCommonFeatureEnabled(Context context) { return flag(context, "common_feature", false); }
    public static boolean isRegionForced(Context context) { return flag(context, "region_forced", false); }
    public static boolean shouldPostKeyboardHide(Context context) { return flag(context, "post_keyboard_hide", false); }
    public static boolean isRoundCornerEnabled(Context context) { return flag(context, "round_corner", false); }
    public static boolean isPersonalizedAds(Context context) { return flag(context, "personalized_ads", false); }
    public static boolean isExtendedCheckDisabled(Context context) { return flag(context, "extended_check_disabled", false); }
    public static boolean isAppOpenAdEnabled(Context context) { return flag(context, "app_open_ad", false); }
    public static boolean isOpenAdEnabled(Context context) { return flag(context, "open_ad", false); }
    /**
     * The key "hosting_config" defaults to true.
     */
    public static boolean isAdsOverride(Context context) { return flag(context, "hosting_config", true); }
    public static boolean isStatusThree(Context context) { return flag(context, "status_three", false); }
    public static boolean isAdsAllowed(Context context) { return flag(context, "web_ads", false); }
    public static boolean isTwitterPromptDisabled(Context context) { return flag(context, "twitter_prompt_disabled", false); }
    /**
     * The default is true, so crash recovery stays on when no remote value exists.
     */
    public static boolean isCrashRecoveryEnabled(Context context) { return flag(context, "crash_recovery", true); }
}
