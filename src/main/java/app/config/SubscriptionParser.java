/*
 * Reads an HLS playlist over HTTP with optional Referer, Cookie and User-Agent headers, and turns
 * it into CryptoPayloads. Every public overload funnels into the eight-argument parseSubscription.
 * That method fetches the playlist and checks the #EXTM3U header. A master playlist yields one
 * payload per #EXT-X-STREAM-INF entry, expanded by fetching that variant's media playlist when
 * asked. A media playlist yields a single payload. selectBest then picks one payload by count and
 * segment number; the class keeps no state between calls.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads an HLS playlist into CryptoPayloads: one per variant of a master playlist, or one for a
 * media playlist. Each payload holds the segment URLs ("ts"), the playlist's base ("prefix"), the
 * AES key URL and IV, and as count the variant's height (the given quality when the playlist
 * names none).
 */
public class SubscriptionParser {
    /**
     * Captures the height after the "x", so "RESOLUTION=1280x720" yields 720.
     */
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=\\d+x(\\d+)");
    /**
     * Takes the quoted key URI of an #EXT-X-KEY line, which may be relative and is resolved
     * against the playlist URL later.
     */
    private static final Pattern KEY_URI = Pattern.compile("URI=\"([^\"]+)\"");
    /**
     * Keeps the IV as written, "0x" prefix and hex digits included, and does not convert it to
     * bytes.
     */
    private static final Pattern KEY_IV = Pattern.compile("IV=(0[xX][0-9a-fA-F]+)");

    public static ArrayList<CryptoPayload> parseSubscription(Context context, String url, String referer, String cookie) {
        // Passes quality 0, a fresh results list, an empty user agent and variant expansion on.
        return parseSubscription(context, 0, url, new ArrayList<StreamInfo>(), referer, cookie, "", true);
    }

    public static ArrayList<CryptoPayload> parseSubscription(Context context, int quality, String url, List<StreamInfo> results) {
        return parseSubscription(context, quality, url, results, "", "", "", true);
    }

    public static ArrayList<CryptoPayload> parseSubscription(Context context, int quality, String url, List<StreamInfo> results, String cookie) {
        return parseSubscription(context, quality, url, results, "", cookie, "", true);
    }

    /**
     * Same result as the four-argument parseSubscription with these arguments.
     */
    public static ArrayList<CryptoPayload> parseSubscriptionLink(Context context, String url, String referer, String cookie) {
        return parseSubscription(context, url, referer, cookie);
    }

    /**
     * Returns null when the playlist can't be fetched or isn't one. With expandVariants false a
     * master playlist's variants are listed without fetching their segments.
     */
    public static ArrayList<CryptoPayload> parseSubscription(Context context, int quality, String url, List<StreamInfo> results,
                                                             String referer, String cookie, String userAgent, boolean expandVariants) {
        String playlist = fetch(url, referer, cookie, userAgent);
        // Leading whitespace is trimmed before the header check; a failed fetch and a non-playlist
        // body both return null rather than an empty list.
        if (playlist == null || !playlist.trim().startsWith("#EXTM3U")) {
            return null;
        }
        ArrayList<CryptoPayload> payloads = new ArrayList<>();
        // Splitting on an optional carriage return handles both LF and CRLF line endings.
        String[] lines = playlist.split("\\r?\\n");
        // Any #EXT-X-STREAM-INF tag marks a master playlist; without one the body is read as a
        // media playlist.
        if (playlist.contains("#EXT-X-STREAM-INF")) {
            for (int i = 0; i < lines.length; i++) {
                if (!lines[i].startsWith("#EXT-X-STREAM-INF")) continue;
                Matcher resolution = RESOLUTION.matcher(lines[i]);
                // A variant with no RESOLUTION attribute takes the quality passed in as its
                // height.
                int height = resolution.find() ? Integer.parseInt(resolution.group(1)) : quality;
                String variantUrl = nextUri(lines, i);
                // A tag with no URI line after it is skipped, so fewer payloads than tags can be
                // returned.
                if (variantUrl == null) continue;
                variantUrl = resolve(url, variantUrl);
                CryptoPayload payload = null;
                if (expandVariants) {
                    String media = fetch(variantUrl, referer, cookie, userAgent);
                    if (media != null) payload = readMediaPlaylist(variantUrl, media);
                }
                // When expansion is off or the variant fetch fails, the payload holds just the
                // variant URL as its one item, with empty key and IV.
                if (payload == null) {
                    payload = new CryptoPayload();
                    payload.setPrefix(base(variantUrl));
                    payload.addItem(variantUrl);
                    payload.setKeyAndIv("", "");
                }
                // The count is set after either branch, so a variant's height replaces anything
                // readMediaPlaylist set.
                payload.setCount(height);
                payloads.add(payload);
            }
        } else {
            CryptoPayload payload = readMediaPlaylist(url, playlist);
            payload.setCount(quality);
            payloads.add(payload);
        }
        return payloads;
    }

    /**
     * The payload with the highest count; on equal counts the one with more segments. Null for
     * a null or empty list.
     */
    public static CryptoPayload selectBest(List<CryptoPayload> payloads) {
        CryptoPayload best = null;
        if (payloads == null) return null;
        for (CryptoPayload payload : payloads) {
            // The higher count wins, e.g. 1080 over 720. At equal count the payload with more
            // items wins, and on a full tie the earlier one stays.
            if (best == null || payload.getCount() > best.getCount()
                    || (payload.getCount() == best.getCount() && payload.getSize() > best.getSize())) {
                best = payload;
            }
        }
        return best;
    }

    private static CryptoPayload readMediaPlaylist(String url, String playlist) {
        CryptoPayload payload = new CryptoPayload();
        payload.setPrefix(base(url));
        String key = "", iv = "";
        // Every #EXT-X-KEY line overwrites key and iv, so the last key tag in the playlist applies
        // to all segments.
        for (String line : playlist.split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-KEY")) {
                Matcher uri = KEY_URI.matcher(line);
                if (uri.find()) key = resolve(url, uri.group(1));
                Matcher ivMatcher = KEY_IV.matcher(line);
                if (ivMatcher.find()) iv = ivMatcher.group(1);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                payload.addItem(resolve(url, line));
            }
        }
        payload.setKeyAndIv(key, iv);
        return payload;
    }

    private static String nextUri(String[] lines, int from) {
        for (int j = from + 1; j < lines.length; j++) {
            String line = lines[j].trim();
            // Blank lines and other tags between the stream tag and its URI are skipped.
            if (!line.isEmpty() && !line.startsWith("#")) return line;
        }
        return null;
    }

    private static String base(String url) {
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    private static String resolve(String url, String ref) {
        try {
            // URI.create throws on text it cannot parse, such as unescaped spaces. In that case
            // the reference is returned unchanged, still relative.
            return URI.create(url).resolve(ref.trim()).toString();
        } catch (Exception e) {
            return ref;
        }
    }

    private static String fetch(String url, String referer, String cookie, String userAgent) {
        // Each header is sent only when its value is non-empty. Any non-2xx status, missing body
        // or exception gives null.
        if (TextUtils.isEmpty(url)) return null;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (!TextUtils.isEmpty(referer)) builder.header("Referer", referer);
            if (!TextUtils.isEmpty(cookie)) builder.header("Cookie", cookie);
            if (!TextUtils.isEmpty(userAgent)) builder.header("User-Agent", userAgent);
            // try-with-resources closes the response after the body is read, returning its
            // connection to the client.
            try (Response response = HttpClients.getDefaultClient().newCall(builder.build()).execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().string() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
