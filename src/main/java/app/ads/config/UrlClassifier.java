/*
 * Classifies URLs by looking up the string stored for each URL in a static cache and checking
 * which decoded marker it contains. putCached fills the cache, classify and hasMediaExtension read
 * it, and removeCached and clearCache drop entries. A URL therefore classifies as the default 3
 * until an entry has been put for it. The cache is a plain HashMap shared by all callers with no
 * locking. The markers, extensions and prefix are produced by StringDecoder when the class loads.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import app.util.text.StringDecoder;

public class UrlClassifier {

    private static HashMap<String, String> urlCache = new HashMap<>();


    public final static String firstMarker = StringDecoder.decode("");
    private final static String secondMarker = StringDecoder.decode("");
    public final static String thirdMarker = StringDecoder.decode("");
    private static final String excludeMarker = StringDecoder.decode("");
    private static final String excludeValue = StringDecoder.decode("");
    private static final String prefixBase = StringDecoder.decode("");
    private static final String[] extensionList = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    public static void removeCached(Context context, String url) {
        // An empty URL is ignored.
        if (TextUtils.isEmpty(url)) return;
        if (urlCache != null) {
            urlCache.remove(url);
        }
    }

    public static int classify(Context context, String url) {
        String kind = getCached(context, url);
        // 3 is the result for an empty URL or a URL with no entry.
        int ref = 3;
        if (TextUtils.isEmpty(kind)) {

        } else if (kind.contains(firstMarker)) {
            ref = 2;
        } else if (kind.contains(secondMarker)) {
            ref = 1;
        } else if (kind.contains(thirdMarker)) {
            ref = 4;
        } else if (hasMediaExtension(context, url)) {
            ref = 5;
        }
        return ref;
    }

    public static void clearCache(Context context) {
        if (urlCache != null) urlCache.clear();
    }

    public static void putCached(Context context, String target, String content) {
        // An empty key or value is ignored instead of stored, which leaves any earlier entry for
        // that URL in place.
        if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(content)) {
            if (urlCache != null) {
                urlCache.put(target, content);
            }
        }
    }


    public static boolean hasMediaExtension(Context context, String url) {
        try {
            String value = getCached(context, url);
            // A URL with no cached value gives false.
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(excludeMarker))
                return false;
            // Either of these two conditions gives true before the extension list is checked.
            if (value.contains(excludeMarker) || value.equals(excludeValue))
                return true;
            for (String ext : extensionList) {
                // Each extension is tried both as a prefix after prefixBase and, anywhere in the
                // value, wrapped in the two decoded delimiters. The first hit returns true.
                if (value.startsWith(prefixBase + ext) || value.contains(StringDecoder.decode("") + ext + StringDecoder.decode(""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean isHttpLike(String url) {
        try {
            // A URL counts when it starts with the first decoded string or contains the second. An
            // empty or null URL gives false.
            if (!TextUtils.isEmpty(url) && (url.startsWith(StringDecoder.decode("")) ||
                    url.contains(StringDecoder.decode(""))))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getCached(Context context, String url) {
        if (TextUtils.isEmpty(url)) return "";
        // An unknown URL gets null from HashMap.get, not "", so callers should test the result
        // with TextUtils.isEmpty and not with equals.
        if (urlCache == null) return "";
        else return urlCache.get(url);
    }


}
