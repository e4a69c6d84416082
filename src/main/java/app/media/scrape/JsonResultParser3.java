/*
 * Extracts stream entries from a page whose HTML embeds a JSON object. parse reads title,
 * thumbnail and duration from the Jsoup document into instance fields, then captures the JSON with
 * a regex and tries sources in order: resolution-named keys, then a sources array, then either a
 * remote JSON list fetched by parseJsonSources or a subscription resolved through
 * SubscriptionParser. Each later step runs only while the result list is still empty, and failures
 * go into the inherited errorMessage field instead of being thrown.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.text.StringDecoder;
import app.ads.config.ErrorReporter;
import app.net.client.HttpClients;
import app.config.AppSettings;
import app.config.FileTypeDetector;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import okhttp3.Response;
import okhttp3.Request;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Parser for pages that embed their stream data as JSON.
 */
public class JsonResultParser3 extends ResultParser2 implements ResultParser {

    /**
     * These fields are overwritten by each parse call and read later by parseJsonSources, which
     * sends referer as a header, so that method relies on parse having run first.
     */
    private String referer = "";
    private String thumbnail = "";
    private String title = "";
    private int duration = 0;

    @Override
    public ArrayList<StreamInfo> parse(Context context, String peturl,
                                                   String referer, String html) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        this.referer = referer;
        Document doc = Jsoup.parse(html);

        // Extract metadata
        title = resolveField(context, doc, StringDecoder.decode(""));
        if (TextUtils.isEmpty(title)) {
            // With no title in the document, the page URL stands in for it.
            title = peturl;
        }

        thumbnail = resolveField(context, doc, StringDecoder.decode(""));
        String durationStr = resolveField(context, doc, StringDecoder.decode(""));
        // The duration text is converted by resolveToken, and the same value is attached to every
        // entry created below.
        duration = resolveToken(context, durationStr);

        // DOTALL lets the pattern cross line breaks, so a JSON object spread over several lines
        // can still be captured as group 1.
        java.util.regex.Matcher matcher = Pattern.compile(StringDecoder.decode(""),
                Pattern.DOTALL).matcher(html);

        if (matcher.find()) {
            try {
                // Invalid JSON in group 1 throws here, and the catch below reports it and returns
                // the empty list.
                JSONObject json = new JSONObject(matcher.group(1));
                Iterator<String> keys = json.keys();
                Pattern resPattern = Pattern.compile(StringDecoder.decode(""));

                // Keys that carry a resolution map directly to stream URLs
                while (keys.hasNext()) {
                    String key = keys.next();
                    java.util.regex.Matcher resMatcher = resPattern.matcher(key);

                    if (resMatcher.find()) {
                        int res = StreamInfo.parseResolution(resMatcher.group(1));
                        String url = json.optString(key);

                        // A key is kept only when its value starts with the decoded prefix and its
                        // extension, taken from the URL by MimeTypeMap, is one FileTypeDetector
                        // treats as video; an empty extension skips the key.
                        if (!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode(""))) {
                            String ext = MimeTypeMap.getFileExtensionFromUrl(url);

                            if (!TextUtils.isEmpty(ext) && FileTypeDetector.getInstance().isVideo(ext)) {
                                results.add(MiscUtils.createRangedTask(url, referer, peturl, res, duration, thumbnail));
                            }
                        }
                    }
                }

                // Otherwise fall back to the array of source entries
                String m3u8Url = "";
                String subscriptionUrl = "";

                if (results.isEmpty()) {
                    // getJSONArray throws when the key is missing, so an object with neither
                    // resolution keys nor this array ends in the catch block with an empty list.
                    JSONArray sources = json.getJSONArray(StringDecoder.decode(""));

                    for (int i = 0; i < sources.length(); i++) {
                        JSONObject source = sources.getJSONObject(i);
                        String src = source.optString(StringDecoder.decode(""));
                        String type = source.optString(StringDecoder.decode(""));
                        boolean isM3u8 = source.optBoolean(StringDecoder.decode(""));

                        // Each flagged entry overwrites m3u8Url, so only the last one is kept;
                        // subscriptionUrl is overwritten the same way.
                        if (isM3u8) {
                            m3u8Url = source.optString(StringDecoder.decode(""));
                        } else if (!TextUtils.isEmpty(src)) {
                            if (StringDecoder.decode("").equals(type)) {
                                int res = StreamInfo.parseResolution(
                                        source.optString(StringDecoder.decode("")));
                                results.add(MiscUtils.createRangedTask(src, referer, peturl, res, duration, thumbnail));
                            } else if (StringDecoder.decode("").equals(type) &&
                                    source.opt(StringDecoder.decode("")) instanceof JSONArray) {
                                subscriptionUrl = src;
                            }
                        }
                    }
                }

                // Error reporting
                if (results.isEmpty() && TextUtils.isEmpty(m3u8Url)) {
                    errorMessage = StringDecoder.decode("");
                }

                // The remote list is tried before the subscription URL; if it adds entries, the
                // subscription step is skipped.
                if (results.isEmpty() && !TextUtils.isEmpty(m3u8Url)) {
                    parseJsonSources(context, m3u8Url, results);
                }

                // Parse subscription
                if (results.isEmpty() && !TextUtils.isEmpty(subscriptionUrl)) {
                    ArrayList<CryptoPayload> payloads =
                            SubscriptionParser.parseSubscription(context, 720, subscriptionUrl, results);

                    if (payloads != null) {
                        for (CryptoPayload payload : payloads) {
                            // Payloads with a size of zero or less are dropped; each kept payload
                            // is serialized with toJsonString and its count fills the resolution
                            // position.
                            if (payload.getSize() > 0) {
                                results.add(MiscUtils.createRangedTask(payload.toJsonString(), referer, peturl,
                                        payload.getCount(), duration, thumbnail));
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.getInstance().report(context, e);
            }
        } else {
            errorMessage = StringDecoder.decode("");
        }

        return results;
    }

    /**
     * Sends a synchronous GET with the user agent and the stored referer as headers, parses the
     * body as a JSON array and appends one entry per element whose src is not empty to the
     * caller's list.
     */
    private void parseJsonSources(Context context, String url, ArrayList<StreamInfo> results) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.header(StringDecoder.decode(""), AppSettings.getUserAgent(context));
            builder.header(StringDecoder.decode(""), referer);
            Request request = builder.build();

            Response response = HttpClients.getDefaultClient().newCall(request).execute();

            if (response.isSuccessful()) {
                // OkHttp's string() reads the whole body and closes it, so this path needs no
                // explicit close.
                String jsonStr = response.body().string();
                JSONArray streams = new JSONArray(jsonStr);

                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream = streams.getJSONObject(i);
                    String src = stream.optString(StringDecoder.decode(""));

                    if (!TextUtils.isEmpty(src)) {
                        int res = StreamInfo.parseResolution(
                                stream.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                        results.add(MiscUtils.createRangedTask(src, referer, title, res, duration, thumbnail));
                    }
                }
            } else {
                response.close();
                // On a non-success status no entries are added and the status message is appended
                // to a decoded prefix.
                errorMessage = StringDecoder.decode("") + response.message();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
            // The exception text replaces any earlier errorMessage; entries added before the
            // failure stay in the list.
            errorMessage = e.toString();
        }
    }
}
