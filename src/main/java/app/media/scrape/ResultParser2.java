/*
 * Shared base for the page parsers: it holds the public errorMessage field that subclasses fill,
 * plus helpers. Three helpers only delegate to VideoUrlParser, and qualityFromLabel maps quality
 * labels to numeric resolutions for parseLinks. parseStreams fetches a page and builds entries
 * from up to four regex matches, while parseLinks reads entries from elements of an HTML string
 * already in hand. Both catch every exception and return whatever entries were collected before
 * it.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.util.text.StringDecoder;
import app.net.client.HttpClients;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.config.VideoUrlParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import okhttp3.Response;
import okhttp3.Request;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Base parser with shared helpers for extracting streams from pages.
 */
public class ResultParser2 {

    /**
     * Left null until a subclass records a failure; no method in this class writes it.
     */
    public String errorMessage;

    /**
     * Map human-readable quality labels to numeric values
     */
    private int qualityFromLabel(String quality) {
        if (TextUtils.isEmpty(quality)) {
            // An empty or null label counts as 480, the same value the third named label gives.
            return 480;
        }

        // Uppercasing and trimming let a label in lower case or with surrounding spaces still
        // match the named labels.
        String upper = quality.toUpperCase().trim();

        if (upper.equals(StringDecoder.decode(""))) {
            return 720;
        } else if (upper.equals(StringDecoder.decode(""))) {
            return 540;
        } else if (upper.equals(StringDecoder.decode(""))) {
            return 480;
        } else if (upper.equals(StringDecoder.decode(""))) {
            return 360;
        } else if (upper.equals(StringDecoder.decode(""))) {
            return 240;
        }
        // Labels outside the five named ones are handed to StreamInfo.parseResolution.
        return StreamInfo.parseResolution(upper);
    }

    /**
     * Parses a duration token via VideoUrlParser
     */
    public int resolveToken(Context context, String token) {
        // JsonResultParser3 uses this to turn a duration field into the value attached to each of
        // its entries.
        return VideoUrlParser.parseMillis(context, token);
    }

    /**
     * Finds a field value in the parsed document
     */
    public String resolveField(Context context, Document doc, String key) {
        return VideoUrlParser.getFieldValue(context, doc, key);
    }

    /**
     * Returns the normalized form of an encoded URL
     */
    public String unescapeUrl(String escaped) {
        return VideoUrlParser.normalizeUrl(escaped);
    }

    /**
     * Fetches a page and extracts stream entries from it
     */
    protected ArrayList<StreamInfo> parseStreams(Context context, String pageUrl,
                                                 String title, String baseUrl) {
        ArrayList<StreamInfo> results = new ArrayList<>();

        try {
            Request.Builder builder = new Request.Builder();
            // The request carries no user agent or referer header, unlike the fetch in
            // JsonResultParser3.
            builder.url(baseUrl);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();

            if (response.isSuccessful()) {
                String html = response.body().string();
                String hlsUrl = "";

                java.util.regex.Matcher fileMatcher = Pattern.compile(StringDecoder.decode(""))
                        .matcher(html);
                // If this pattern is absent, hlsUrl stays empty, and that empty string is still
                // passed as the last argument of every entry below.
                if (fileMatcher.find()) {
                    hlsUrl = fileMatcher.group(1);
                    // The substring needs a match of at least four characters; a shorter one
                    // throws, and the catch swallows it, so the method returns the entries
                    // gathered so far. For example, a 10-character match keeps the six characters
                    // at indices 2 to 7.
                    if (!TextUtils.isEmpty(hlsUrl)) {
                        // Strip the two surrounding characters on each side
                        hlsUrl = hlsUrl.substring(2, hlsUrl.length() - 2);
                    }
                }

                java.util.regex.Matcher folderMatcher = Pattern.compile(StringDecoder.decode(""))
                        .matcher(html);
                if (folderMatcher.find()) {
                    String folderUrl = folderMatcher.group(1);
                    if (!TextUtils.isEmpty(folderUrl)) {
                        folderUrl = folderUrl.substring(2, folderUrl.length() - 2);

                        // Entries from this match get resolution 360, and those from the next
                        // match 250, both with duration 0; setAlias records baseUrl on each.
                        StreamInfo stream = MiscUtils.createRangedTask(folderUrl, pageUrl, title, 360, 0, hlsUrl);
                        stream.setAlias(baseUrl);
                        results.add(stream);
                    }
                }

                java.util.regex.Matcher secondaryMatcher = Pattern.compile(StringDecoder.decode(""))
                        .matcher(html);
                if (secondaryMatcher.find()) {
                    String secondaryUrl = secondaryMatcher.group(1);
                    if (!TextUtils.isEmpty(secondaryUrl)) {
                        secondaryUrl = secondaryUrl.substring(2, secondaryUrl.length() - 2);

                        StreamInfo stream = MiscUtils.createRangedTask(secondaryUrl, pageUrl, title, 250, 0, hlsUrl);
                        stream.setAlias(baseUrl);
                        results.add(stream);
                    }
                }

                java.util.regex.Matcher subtitleMatcher = Pattern.compile(StringDecoder.decode(""))
                        .matcher(html);
                if (subtitleMatcher.find()) {
                    String subsUrl = subtitleMatcher.group(1);
                    if (!TextUtils.isEmpty(subsUrl)) {
                        subsUrl = subsUrl.substring(2, subsUrl.length() - 2);

                        // The result list is passed in as well; each payload with a positive size
                        // becomes an entry whose resolution is the payload's count.
                        java.util.ArrayList<CryptoPayload> payloads =
                                SubscriptionParser.parseSubscription(context, 720, subsUrl, results);

                        if (payloads != null) {
                            for (CryptoPayload payload : payloads) {
                                if (payload.getSize() > 0) {
                                    StreamInfo stream = MiscUtils.createRangedTask(
                                            payload.toJsonString(), pageUrl, title, payload.getCount(), 0, hlsUrl);
                                    stream.setAlias(baseUrl);
                                    results.add(stream);
                                }
                            }
                        }
                    }
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Entries come in a fixed order: folder match, secondary match, then subscription
        // payloads.
        return results;
    }

    /**
     * Parse stream links from an HTML page
     * @param pageUrl Original page URL
     * @param html Raw HTML input
     * @param title Video title
     * @param duration Duration passed to each stream
     * @param thumbnail Thumbnail passed to each stream
     * @return List of detected stream URLs
     */
    public ArrayList<StreamInfo> parseLinks(String pageUrl, String html, String title,
                                            int duration, String thumbnail) {
        ArrayList<StreamInfo> results = new ArrayList<>();

        try {
            Document doc = Jsoup.parse(html);
            ArrayList<Element> elements = doc.select(StringDecoder.decode(""));

            // resolution is reassigned for every element before use, so its starting value never
            // reaches an entry; scale counts only unlabeled elements.
            int resolution = 480;
            int scale = 1;

            for (Element element : elements) {
                if (element != null) {
                    String src = element.attr(StringDecoder.decode(""));
                    String label = "";

                    // When both label attributes exist, only the first is read.
                    if (element.hasAttr(StringDecoder.decode(""))) {
                        label = element.attr(StringDecoder.decode(""));
                        resolution = qualityFromLabel(label);
                    }
                    else if (element.hasAttr(StringDecoder.decode(""))) {
                        label = element.attr(StringDecoder.decode(""));
                        resolution = qualityFromLabel(label);
                    }
                    // Else use scaled default value
                    else {
                        // Unlabeled elements get rising values: the first 480, the second 960, the
                        // third 1440. Labeled elements leave scale unchanged.
                        resolution = 480 * scale;
                        scale++;
                    }

                    // Elements with an empty src are skipped, though an unlabeled one has already
                    // advanced scale.
                    if (!TextUtils.isEmpty(src)) {
                        // A source whose lower-cased text starts with the first prefix is kept as
                        // is. Otherwise, the second prefix, also checked without case, sends it
                        // through unescapeUrl, and the third, checked with case, puts the page's
                        // base URL in front. A source matching none of them is kept unchanged.
                        if (!src.toLowerCase().startsWith(StringDecoder.decode(""))) {
                            if (src.toLowerCase().startsWith(StringDecoder.decode(""))) {
                                src = unescapeUrl(src);
                            } else if (src.startsWith(StringDecoder.decode(""))) {
                                // Prefix with the page's base URL
                                src = MiscUtils.getBaseUrl(pageUrl) + src;
                            }
                        }

                        StreamInfo stream = MiscUtils.createRangedTask(src, pageUrl, title, resolution, duration, thumbnail);
                        results.add(stream);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends the scan; entries added before it are still returned.
            e.printStackTrace();
        }

        return results;
    }
}
