/*
 * Turns a fetched page, a player JSON string or a tweet lookup into lists of StreamInfo download
 * candidates, with one parser for each page layout. Each parser reads a title, a poster and a
 * duration using regexes and attribute names produced by StringDecoder and the getFieldValue
 * lookups. It uses the caller's fallbackName when no title is found and builds entries through the
 * MiscUtils factories. Most parsers catch exceptions and return whatever they collected before the
 * failure, so the result can be partial or empty. parsePlayerJson and parseMatchingUrl block on
 * OkHttp execute calls through parseStreamInfo and appendJsonItems, while parseTweetMedia queries
 * the Twitter API asynchronously and reports through a ResultCallback.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.media.downloader.DownloadDispatcher;
import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.ads.config.ErrorReporter;
import app.twitter.core.ApiCallback;
import app.twitter.core.ApiException;
import app.twitter.core.ApiManager;
import app.twitter.core.ApiResult;
import app.twitter.core.TwitterAuthConfig;
import app.twitter.core.TwitterInitializer;
import app.twitter.core.config.TwitterConfigBuilder;
import app.util.text.StringDecoder;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.TweetEntities;
import com.twitter.sdk.android.core.models.VideoInfo;

import okhttp3.Response;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * Holds only static methods and no fields, so the parsers share no state with each other. The only
 * shared state they touch lives outside the class: the DownloadTaskManager task lists,
 * DownloadDispatcher.credentials and the Twitter API singleton configured in parseTweetMedia.
 */
public class VideoUrlParser {

    /**
     * Receives the result of parseTweetMedia. Every exit path of that method calls it when it is
     * non-null, including missing credentials, an unparseable id, an API failure and a thrown
     * exception, so an empty list means no media was found.
     */
    public interface ResultCallback {
        void onResult(List<StreamInfo> items);
    }

    /**
     * Reads the poster and a JSON blob from the page with regexes, then builds a main entry and up
     * to two variant entries from that blob. A meta-field lookup is used only when nothing was
     * built. The collected list always goes through pickBest before it is returned, so normally
     * only the widest entry survives.
     */
    public static List<StreamInfo> parseItemsJson(Context context, String fallbackName,
                                                  String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            String poster = "";
            // The poster stays empty when the pattern finds nothing. normalizeUrl runs only on a
            // captured group, so it never sees null here.
            Matcher posterMatcher = Pattern.compile(StringDecoder.decode(""))
                    .matcher(html);
            if (posterMatcher.find()) {
                poster = normalizeUrl(posterMatcher.group(1));
            }
            String blob = "";
            Matcher blobMatcher = Pattern.compile(StringDecoder.decode(""))
                    .matcher(html);
            if (blobMatcher.find()) {
                // The first pattern's capture has a decoded substring stripped from it. The DOTALL
                // fallback below keeps its capture unchanged and lets the pattern span line breaks
                // in the script text.
                blob = blobMatcher.group(1).replace(StringDecoder.decode(""), "");
            } else {
                blobMatcher = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL)
                        .matcher(html);
                if (blobMatcher.find()) {
                    blob = blobMatcher.group(1);
                }
            }
            String poster2 = "";
            String videoTitle = fallbackName;
            int duration = 0;
            // With no blob found, poster2 stays empty, the title stays fallbackName and the
            // duration stays 0. The meta-field fallback further down is then the only way to get
            // an entry.
            if (!TextUtils.isEmpty(blob)) {
                // getJSONObject throws when the key is missing. That jumps straight to the catch,
                // which also skips the meta-field fallback, so a malformed blob yields an empty
                // list.
                JSONObject root = new JSONObject(blob).getJSONObject(StringDecoder.decode(""));
                if (root.has(StringDecoder.decode(""))) {
                    poster2 = root.getString(StringDecoder.decode(""));
                    // When both keys are present, the second key's value overwrites the first
                    // because it is read later.
                    if (root.has(StringDecoder.decode(""))) {
                        poster2 = root.getString(StringDecoder.decode(""));
                    }
                }
                JSONObject media = root.getJSONObject(StringDecoder.decode(""));
                String url = normalizeUrl(media.getString(StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), StringDecoder.decode("")));
                if (media.has(StringDecoder.decode(""))) {
                    // The stored value is in seconds and is scaled to milliseconds, so 95 becomes
                    // 95000.
                    duration = media.getInt(StringDecoder.decode("")) * 1000;
                }
                if (media.has(StringDecoder.decode("")) &&
                        !TextUtils.isEmpty(media.getString(StringDecoder.decode("")))) {
                    videoTitle = media.getString(StringDecoder.decode(""));
                }
                // The quality defaults to 240 when the media object has no quality key. The main
                // entry is added before the variants, so it sits at index 0 for pickBest's
                // fallback choice.
                items.add(MiscUtils.createRangedTaskWithExtra(url, pageUrl, videoTitle,
                        media.has(StringDecoder.decode("")) ? media.getInt(StringDecoder.decode("")) : 240,
                        duration, poster, poster2));
                // Variant entries are appended after the main one and reuse its title, duration
                // and both posters; only the URL and quality differ.
                if (media.has(StringDecoder.decode(""))) {
                    JSONObject variants = media.getJSONObject(StringDecoder.decode(""));
                    if (variants.has(StringDecoder.decode(""))) {
                        JSONObject mp4 = variants.getJSONObject(StringDecoder.decode(""));
                        items.add(MiscUtils.createRangedTaskWithExtra(mp4.getString(StringDecoder.decode(""))
                                        .replace(StringDecoder.decode(""), StringDecoder.decode("")),
                                pageUrl, videoTitle,
                                mp4.has(StringDecoder.decode("")) ? mp4.getInt(StringDecoder.decode("")) : 240,
                                duration, poster, poster2));
                    }
                    if (variants.has(StringDecoder.decode(""))) {
                        JSONObject mp4 = variants.getJSONObject(StringDecoder.decode(""));
                        items.add(MiscUtils.createRangedTaskWithExtra(mp4.getString(StringDecoder.decode(""))
                                        .replace(StringDecoder.decode(""), StringDecoder.decode("")),
                                pageUrl, videoTitle,
                                mp4.has(StringDecoder.decode("")) ? mp4.getInt(StringDecoder.decode("")) : 240,
                                duration, poster, poster2));
                    }
                }
            }
            // The fallback runs only when the JSON path added nothing. It needs a fresh jsoup
            // parse because the JSON path never built a Document.
            if (items.isEmpty()) {
                String fallbackUrl = getFieldValue(context, Jsoup.parse(html), StringDecoder.decode(""));
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    // The quality is fixed at 480 because a meta tag carries no resolution.
                    items.add(MiscUtils.createRangedTaskWithExtra(fallbackUrl, pageUrl, videoTitle, 480,
                            duration, poster, poster2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pickBest also receives the partial list left after a caught exception.
        return pickBest(items);
    }

    // Keeps only the widest entry unless the first entry is of kind 3.
    public static List<StreamInfo> pickBest(List<StreamInfo> items) {
        // A null or empty list is returned unchanged, so a null input stays null. The list is also
        // returned untouched when its first entry reports quality 3.
        if (items == null || items.size() == 0 || items.get(0).getQuality() == 3) {
            return items;
        }
        List<StreamInfo> best = new ArrayList<>();
        int maxResolution = 0;
        int index = 0;
        // The strict greater-than keeps the earliest entry on ties. If every width is 0 or
        // negative, index stays 0 and the first entry is kept. Example: widths 640, 1280, 1280
        // give index 1.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getWidth() > maxResolution) {
                maxResolution = items.get(i).getWidth();
                index = i;
            }
        }
        // The result is a new single-element list; the caller's list is not changed.
        best.add(items.get(index));
        return best;
    }

    /**
     * Builds one entry per element of a decoded tag name. Each entry takes its URL from one
     * attribute and its resolution from another, defaulting to 480. All entries share the
     * meta-derived title, poster and regex-derived duration. Every entry then has
     * AppSettings.getAppUserAgent stored through setCookie.
     */
    public static List<StreamInfo> parseEmbeddedJson(Context context, String fallbackName,
                                                     String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(html);
            // A missing meta field gives an empty string, not null, so isEmpty alone decides the
            // fallback.
            String videoTitle = getFieldValue(context, doc, StringDecoder.decode(""));
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = fallbackName;
            }
            String poster = getFieldValue(context, doc, StringDecoder.decode(""));
            int durationMillis = 0;
            Matcher durationMatcher = Pattern.compile(StringDecoder.decode(""))
                    .matcher(html);
            if (durationMatcher.find()) {
                try {
                    // Three decoded substrings are stripped before splitting, so only the
                    // separated minute and second numbers remain.
                    String[] clean = durationMatcher.group(1)
                            .replace(StringDecoder.decode(""), "")
                            .replace(StringDecoder.decode(""), "")
                            .replace(StringDecoder.decode(""), "")
                            .split(StringDecoder.decode(""));
                    // clean[0] is minutes and clean[1] is seconds: 3 and 25 give (180 + 25) * 1000
                    // = 205000. Fewer than two parts or a non-number throws, and duration goes
                    // back to 0.
                    durationMillis = (Integer.parseInt(clean[0]) * 60 + Integer.parseInt(clean[1])) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                    durationMillis = 0;
                }
            }
            for (Node src : doc.getElementsByTag(StringDecoder.decode(""))) {
                if (src == null) {
                    continue;
                }
                String url = src.attr(StringDecoder.decode(""));
                int quality = src.hasAttr(StringDecoder.decode("")) ?
                        StreamInfo.parseResolution(src.attr(StringDecoder.decode("")))
                        : 480;
                // Elements with an empty URL attribute are skipped, so the list can be shorter
                // than the element count.
                if (!TextUtils.isEmpty(url)) {
                    items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, quality, durationMillis, poster));
                }
            }
        } catch (Exception e) {
            // Failures here are also passed to ErrorReporter, unlike parseItemsJson, which only
            // prints them.
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
        // This runs outside the try, so entries collected before an exception also get the value.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCookie(AppSettings.getAppUserAgent(context));
        }
        return items;
    }

    /**
     * Builds at most one entry from meta fields. When the meta URL is empty, it reads an attribute
     * of the first element of a decoded class name. Duration is always 0 and quality is always
     * 480.
     */
    public static List<StreamInfo> parseFallback(Context context, String fallbackName,
                                                 String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(html);
            String videoTitle = getFieldValue(context, doc, StringDecoder.decode(""));
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = fallbackName;
            }
            // Both poster values come from different meta fields and are passed to the factory as
            // separate extras.
            String poster2 = getFieldValue(context, doc, StringDecoder.decode(""));
            String poster = getFieldValue(context, doc, StringDecoder.decode(""));
            String fallbackUrl = getFieldValue(context, doc, StringDecoder.decode(""));
            if (TextUtils.isEmpty(fallbackUrl)) {
                // get(0) throws when no element has that class. The catch then returns the empty
                // list.
                fallbackUrl = doc.getElementsByClass(StringDecoder.decode("")).get(0)
                        .attr(StringDecoder.decode(""));
            }
            if (!TextUtils.isEmpty(fallbackUrl)) {
                items.add(MiscUtils.createRangedTaskWithExtra(fallbackUrl, pageUrl, videoTitle, 480, 0, poster, poster2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads duration, thumbnail, title and a JSON array of sources with regexes. It adds one entry
     * per array element that has a URL, with quality parsed from its label. Only the number parse
     * and the two JSON parses are inside try blocks.
     */
    public static List<StreamInfo> parseSourceList(Context context, String fallbackName,
                                                   String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        int duration = 0;
        Matcher durationMatcher = Pattern.compile(StringDecoder.decode(""))
                .matcher(html);
        if (durationMatcher.find()) {
            try {
                // The capture is whole seconds, so 42 becomes 42000. A non-numeric capture resets
                // duration to 0.
                duration = Integer.parseInt(durationMatcher.group(1)) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
                duration = 0;
            }
        }
        String imageThumb = "";
        Matcher sourceListMatcher = Pattern.compile(StringDecoder.decode(""))
                .matcher(html);
        if (sourceListMatcher.find()) {
            String json = sourceListMatcher.group(1);
            try {
                JSONObject obj = new JSONObject(json);
                // The first present key among the four wins, in the order checked. optString gives
                // an empty string if the value is missing.
                if (obj.has(StringDecoder.decode(""))) {
                    imageThumb = obj.optString(StringDecoder.decode(""));
                } else if (obj.has(StringDecoder.decode(""))) {
                    imageThumb = obj.optString(StringDecoder.decode(""));
                } else if (obj.has(StringDecoder.decode(""))) {
                    imageThumb = obj.optString(StringDecoder.decode(""));
                } else if (obj.has(StringDecoder.decode(""))) {
                    imageThumb = obj.optString(StringDecoder.decode(""));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A malformed thumbnail object only clears the thumbnail; the video list below is
                // still parsed.
                imageThumb = "";
            }
        }
        String bigTitle = "";
        Matcher bigTitleMatcher = Pattern.compile(StringDecoder.decode(""))
                .matcher(html);
        if (bigTitleMatcher.find()) {
            bigTitle = bigTitleMatcher.group(1);
        }
        if (TextUtils.isEmpty(bigTitle)) {
            bigTitle = fallbackName;
        }
        Matcher videoInfoMatcher = Pattern.compile(StringDecoder.decode(""))
                .matcher(html);
        if (videoInfoMatcher.find()) {
            // Pages whose URL contains a decoded marker have their previous tasks cleared before
            // new entries are built. The clearing happens only when a video array was found.
            if (pageUrl.contains(StringDecoder.decode(""))) {
                DownloadTaskManager.getInstance().clearTasks(pageUrl);
            }
            String json = videoInfoMatcher.group(1);
            try {
                JSONArray videos = new JSONArray(json);
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject v = videos.getJSONObject(i);
                    String url = v.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(url)) {
                        // A decoded default label is used when the element has none.
                        // parseResolution turns the label into the quality number.
                        String label = v.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                        int quality = StreamInfo.parseResolution(label);
                        items.add(MiscUtils.createRangedTask(url, pageUrl, bigTitle, quality, duration, imageThumb));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Scans elements of a decoded class for a config URL attribute. The first normalized URL that
     * fully matches the regex from ConfigStore.getConfigValue55 is fetched by appendJsonItems,
     * which fills the list over a blocking HTTP call. The method returns after that first match,
     * even when the fetch added nothing.
     */
    public static List<StreamInfo> parseMatchingUrl(Context context, String fallbackName,
                                                    String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(html);
            // doc.title() gives an empty string when the page has no title element, which triggers
            // the fallback.
            String videoTitle = doc.title();
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = fallbackName;
            }
            for (Node playerElement : doc.getElementsByClass(StringDecoder.decode(""))) {
                if (playerElement != null && playerElement.hasAttr(StringDecoder.decode(""))) {
                    String dataConfigUrl = normalizeUrl(playerElement.attr(StringDecoder.decode("")));
                    // String.matches needs the whole URL to match the configured pattern, not just
                    // a part of it.
                    if (!TextUtils.isEmpty(dataConfigUrl) && dataConfigUrl.matches(ConfigStore.getConfigValue55(context))) {
                        appendJsonItems(context, dataConfigUrl, items, pageUrl, videoTitle);
                        return items;
                    }
                }
            }
            return items;
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Resolves value against base by choosing a decoded prefix. An empty value gives an empty
     * string. A value that already starts with a decoded prefix, checked case-insensitively, is
     * returned unchanged. Otherwise one of three decoded prefixes is prepended, chosen by whether
     * base is empty or starts with a decoded prefix.
     */
    public static String resolveUrl(String base, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.toLowerCase().startsWith(StringDecoder.decode(""))) {
            return value;
        }
        if (TextUtils.isEmpty(base)) {
            return StringDecoder.decode("") + value;
        } else if (base.toLowerCase().startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("") + value;
        }
        return StringDecoder.decode("") + value;
    }

    /**
     * Passes an empty base, so a value without the leading prefix always takes the empty-base
     * branch of resolveUrl.
     */
    public static String normalizeUrl(String value) {
        return resolveUrl("", value);
    }

    /**
     * Splits the URL by a decoded separator, takes the sixth piece and cuts it at a second
     * separator. It parses what remains as the status id. Too few pieces, a non-numeric id or a
     * null URL all return 0, which callers treat as "no id".
     */
    public static long parseStatusId(Context context, String pageUrl) {
        try {
            return Long.parseLong(pageUrl.split(StringDecoder.decode(""))[5].split(StringDecoder.decode(""))[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Turns a separated time string into milliseconds. Three parts are read as hours, minutes and
     * seconds: 1, 2, 3 give 3723 seconds, so 3723000. Two parts are read as minutes and seconds.
     * Any other count gives 0.
     */
    private static int parseDuration(Context context, String raw) {
        if (TextUtils.isEmpty(raw)) {
            return 0;
        }
        int duration = 0;
        try {
            String[] parts = raw.split(StringDecoder.decode(""));
            if (parts.length == 3) {
                // If a part is not a number, the assignment never completes and the method returns
                // 0.
                duration = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
            } else if (parts.length == 2) {
                duration = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
            }
            duration *= 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Extracts the first number captured by a decoded pattern. It starts from the value
     * parseResolution gives for an empty label, and that default is returned for empty input, no
     * match or a number that does not parse.
     */
    private static int parseNumber(String raw) {
        int number = StreamInfo.parseResolution("");
        if (TextUtils.isEmpty(raw)) {
            return number;
        }
        try {
            Matcher m = Pattern.compile(StringDecoder.decode("")).matcher(raw);
            if (m.find()) {
                number = Integer.parseInt(m.group(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * Converts a whole-second string to milliseconds: 90 gives 90000. Empty or non-integer text,
     * such as a decimal value, gives 0.
     */
    public static int parseMillis(Context context, String raw) {
        if (TextUtils.isEmpty(raw)) {
            return 0;
        }
        int duration = 0;
        try {
            duration = Integer.parseInt(raw) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Walks a fixed path into the first element of a JSON array to reach one media object, then
     * takes the first matching branch. The first branch fetches a playlist. The second builds one
     * type-3 entry per source. The third builds a single ranged source. The last reads a media
     * array with fallbacks. Any failure on the outer path is reported and yields the list as built
     * so far.
     */
    public static List<StreamInfo> parsePlayerJson(Context context, String pageUrl, String json) {
        List<StreamInfo> items = new ArrayList<>();
        String videoUrl = "";
        try {
            JSONObject obj = new JSONArray(json).getJSONObject(0)
                    .getJSONObject(StringDecoder.decode(""))
                    .getJSONArray(StringDecoder.decode("")).getJSONObject(0)
                    .getJSONObject(StringDecoder.decode(""));
            String videoTitle = obj.optString(StringDecoder.decode(""));
            String poster = obj.optString(StringDecoder.decode(""));
            if (obj.optBoolean(StringDecoder.decode(""))) {
                String manifestUrl = obj.getString(StringDecoder.decode(""));
                // A decoded suffix is appended when missing. parseStreamInfo joins this base
                // directly with relative paths from the playlist.
                if (!manifestUrl.endsWith(StringDecoder.decode(""))) {
                    manifestUrl = manifestUrl + StringDecoder.decode("");
                }
                JSONObject playlist = obj.getJSONObject(StringDecoder.decode(""))
                        .getJSONObject(StringDecoder.decode(""));
                String playlistUrl = playlist.getString(StringDecoder.decode(""))
                        .replace(StringDecoder.decode(""), "");
                // optInt gives 0 for a missing key, so the duration is 0 ms rather than a failure.
                int duration = playlist.optInt(StringDecoder.decode("")) * 1000;
                // This replaces the empty list with the entries from a blocking playlist fetch,
                // which may also be empty.
                items = parseStreamInfo(pageUrl, playlistUrl, manifestUrl, videoTitle, poster, duration);

                String url = playlist.optString(StringDecoder.decode("")).replace(StringDecoder.decode(""), "");
                if (!TextUtils.isEmpty(url)) {
                    boolean hasItem = false;
                    for (int i = 0; i < items.size(); i++) {
                        // The extra URL is skipped when it contains the getRawJson value of an
                        // entry already built, so the playlist's own stream is not listed twice.
                        if (url.contains(items.get(i).getRawJson())) {
                            hasItem = true;
                            break;
                        }
                    }
                    if (!hasItem) {
                        // The quality defaults to 240 when the playlist object lacks the key.
                        items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, playlist.optInt(StringDecoder.decode(""), 240), duration, poster));
                    }
                }
                return items;
            } else if (obj.has(StringDecoder.decode(""))) {
                JSONObject sourceMap = obj.getJSONObject(StringDecoder.decode(""));
                // Each key of the source map gives one entry. getJSONObject or getString throws on
                // a malformed source, which ends the whole method with the entries added so far.
                Iterator<String> sources = sourceMap.keys();
                while (sources.hasNext()) {
                    JSONObject source = sourceMap.getJSONObject(sources.next());
                    String url = source.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""), "");
                    // These entries use kind 3 and are marked enabled; they carry no duration or
                    // poster.
                    StreamInfo item = MiscUtils.createTask(url, pageUrl, 3, StringDecoder.decode(""), videoTitle);
                    item.setEnabled(true);
                    items.add(item);
                }
                return items;
            } else if (obj.has(StringDecoder.decode(""))
                    && obj.getJSONObject(StringDecoder.decode("")).has(StringDecoder.decode(""))) {
                JSONObject source = obj.getJSONObject(StringDecoder.decode(""))
                        .getJSONObject(StringDecoder.decode(""));
                String url = source.getString(StringDecoder.decode(""));
                items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle,
                        source.optInt(StringDecoder.decode(""), 240), source.optInt(StringDecoder.decode("")) * 1000, poster));
                return items;
            } else {
                String streamUrl;
                try {
                    JSONObject mediaObj = obj.getJSONObject(StringDecoder.decode(""))
                            .getJSONArray(StringDecoder.decode("")).getJSONObject(0);
                    if (mediaObj.has(StringDecoder.decode("")) &&
                            mediaObj.getJSONObject(StringDecoder.decode("")).has(StringDecoder.decode(""))) {
                        JSONObject imgDataObj = mediaObj.getJSONObject(StringDecoder.decode(""));
                        JSONObject imageData = imgDataObj.getJSONObject(StringDecoder.decode(""));
                        // videoUrl is only set here, so the fallback below sees a non-empty value
                        // only when the failure came after this read.
                        videoUrl = imageData.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""))
                                .replace(StringDecoder.decode(""), "");
                        // A media object with image data returns a single 240 entry with duration
                        // 0 instead of a stream URL.
                        items.add(MiscUtils.createRangedTask(videoUrl, pageUrl, videoTitle, 240, 0, poster));
                        return items;
                    }
                    streamUrl = mediaObj.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""), "");
                } catch (Exception e) {
                    ErrorReporter.getInstance().report(context, e);
                    e.printStackTrace();
                    // On failure, the backup field is preferred, then the poster, each only if it
                    // contains one of three decoded markers. If neither does, videoUrl is used,
                    // which is usually still empty.
                    String backupUrl = obj.optString(StringDecoder.decode(""));
                    if (backupUrl.toLowerCase().contains(StringDecoder.decode(""))
                            || backupUrl.toLowerCase().contains(StringDecoder.decode(""))
                            || backupUrl.toLowerCase().contains(StringDecoder.decode(""))) {
                        streamUrl = backupUrl;
                    } else if (poster.toLowerCase().contains(StringDecoder.decode(""))
                            || poster.toLowerCase().contains(StringDecoder.decode(""))
                            || poster.toLowerCase().contains(StringDecoder.decode(""))) {
                        streamUrl = poster;
                    } else {
                        streamUrl = videoUrl;
                    }
                }
                // An empty stream URL adds nothing, so this branch can return an empty list
                // without any exception.
                if (!TextUtils.isEmpty(streamUrl)) {
                    StreamInfo item = MiscUtils.createTask(streamUrl, pageUrl, 3, StringDecoder.decode(""), videoTitle);
                    item.setEnabled(true);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Builds one entry per element of a decoded tag name, using its URL and label attributes. The
     * title comes from a regex, then the page title, then fallbackName. The poster comes from a
     * meta field and the duration from a minute and second regex.
     */
    public static List<StreamInfo> parseSourceTags(Context context, String fallbackName,
                                                   String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(html);
            String videoTitle = "";
            Matcher titleMatcher = Pattern.compile(StringDecoder.decode(""))
                    .matcher(html);
            if (titleMatcher.find()) {
                videoTitle = titleMatcher.group(1);
            }
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = doc.title();
            }
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = fallbackName;
            }
            String poster = getFieldValue(context, doc, StringDecoder.decode(""));
            int duration = 0;
            Matcher durationMatcher = Pattern.compile(StringDecoder.decode(""))
                    .matcher(html);
            if (durationMatcher.find()) {
                try {
                    String[] parts = durationMatcher.group(1).replace(StringDecoder.decode(""), "")
                            .split(StringDecoder.decode(""));
                    // parts[0] is minutes and parts[1] is seconds: 2 and 05 give 125000. A missing
                    // second part throws and duration is reset to 0.
                    duration = (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                    duration = 0;
                }
            }
            for (Node source : doc.getElementsByTag(StringDecoder.decode(""))) {
                if (source == null) {
                    continue;
                }
                String url = source.attr(StringDecoder.decode(""));
                String label = source.attr(StringDecoder.decode(""));
                // Only a label equal to the decoded value gives 360; an empty label or any other
                // label gives 720.
                int quality = !TextUtils.isEmpty(label) && label.equals(StringDecoder.decode("")) ? 360 : 720;
                if (!TextUtils.isEmpty(url)) {
                    items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, quality, duration, poster));
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Fetches a playlist with a blocking GET and reads it with two DOTALL regexes. At most one
     * audio entry with quality 10 is added first, then one entry per video match. A non-success
     * response or any exception yields the entries added so far.
     */
    private static List<StreamInfo> parseStreamInfo(String pageUrl, String streamUrl, String baseUrl,
                                                    String videoTitle, String poster, int duration) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(streamUrl);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                Matcher audioMatcher = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL)
                        .matcher(body);
                if (audioMatcher.find()) {
                    String path = audioMatcher.group(2);
                    // A path with the decoded prefix has every occurrence of that prefix removed
                    // and is used as is. Any other path is appended to baseUrl, which is why the
                    // caller ensures its suffix.
                    items.add(MiscUtils.createRangedTask(path.startsWith(StringDecoder.decode(""))
                                    ? path.replace(StringDecoder.decode(""), "")
                                    : baseUrl + path, pageUrl, videoTitle, 10, duration, poster));
                }
                Matcher videoMatcher = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL)
                        .matcher(body);
                while (videoMatcher.find()) {
                    int height = 240;
                    try {
                        // Group 1 is the height. If it does not parse, the entry still gets the
                        // default 240.
                        height = Integer.parseInt(videoMatcher.group(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Group 3 holds the path for video matches, while audio matches use group 2,
                    // so the two patterns capture in different positions.
                    String path = videoMatcher.group(3);
                    items.add(MiscUtils.createRangedTask(path.startsWith(StringDecoder.decode(""))
                                    ? path.replace(StringDecoder.decode(""), "") : baseUrl + path,
                            pageUrl, videoTitle, height, duration, poster));
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Looks up a tweet through the Twitter API and collects its video variants and photos. It
     * needs DownloadDispatcher.credentials and a status id from text or pageUrl, and returns at
     * once with an empty list when either is missing. Otherwise the lookup runs asynchronously and
     * the callback fires from the API callback, not before this method returns.
     */
    public static void parseTweetMedia(Context context, String fallbackName,
                                       String pageUrl, String text, ResultCallback callback) {
        List<StreamInfo> items = new ArrayList<>();
        if (DownloadDispatcher.credentials == null) {
            if (callback != null) {
                callback.onResult(items);
            }
            return;
        }
        // The shared text is tried first; the page URL is used only when the text yields no id.
        long tweetId = parseStatusId(context, text);
        if (tweetId == 0) {
            tweetId = parseStatusId(context, pageUrl);
        }
        if (tweetId == 0) {
            if (callback != null) {
                callback.onResult(items);
            }
            return;
        }
        try {
            // The SDK is initialized with the stored key and secret on each call before the API
            // client is requested, because the client below depends on that setup.
            TwitterConfigBuilder builder = new TwitterConfigBuilder(context);
            builder.setAuthConfig(new TwitterAuthConfig(DownloadDispatcher.credentials.getKey(), DownloadDispatcher.credentials.getSecret()));
            TwitterInitializer.initialize(builder.build());
            ApiManager.getInstance().getApiClient().getStatusesService().show(tweetId, null, null, null)
                    .enqueue(new ApiCallback<Tweet>() {
                        @Override
                        public void success(final ApiResult<Tweet> result) {
                            // Clearing happens on every successful response, before the body is
                            // checked, so old tasks for the page are dropped even if no media
                            // follows.
                            DownloadTaskManager.getInstance().clearTasks(pageUrl);
                            try {
                                if (result == null || result.data == null) {
                                    return;
                                }
                                String title = result.data.text;
                                if (TextUtils.isEmpty(title)) {
                                    title = fallbackName;
                                }
                                TweetEntities entities = result.data.entities;
                                List<MediaEntity> media;
                                if (entities != null && entities.media != null && entities.media.size() != 0) {
                                    media = entities.media;
                                } else {
                                    // When the tweet has no media, the retweeted status is used. A
                                    // null retweet throws here, and the finally still delivers the
                                    // empty list.
                                    media = result.data.retweetedStatus.entities.media;
                                }
                                if (media == null || media.size() == 0) {
                                    return;
                                }
                                for (int j = 0; j < media.size(); j++) {
                                    MediaEntity entity = media.get(j);
                                    if (entity == null) {
                                        continue;
                                    }
                                    String image = entity.mediaUrl;
                                    String type = entity.type;
                                    // Kinds 0 and 1 carry video variants, kind 2 is a still image.
                                    int mediaKind = -1;
                                    // The hash only narrows the choice and equals confirms it, so
                                    // a colliding hash cannot pick the wrong kind. Any other type
                                    // stays -1 and is skipped.
                                    switch (type.hashCode()) {
                                        case 106642994:
                                            if (type.equals(StringDecoder.decode(""))) {
                                                mediaKind = 2;
                                            }
                                            break;
                                        case 112202875:
                                            if (type.equals(StringDecoder.decode(""))) {
                                                mediaKind = 0;
                                            }
                                            break;
                                        case 1048796968:
                                            if (type.equals(StringDecoder.decode(""))) {
                                                mediaKind = 1;
                                            }
                                            break;
                                    }
                                    if (mediaKind == 0 || mediaKind == 1) {
                                        VideoInfo video = entity.videoInfo;
                                        // The long duration is narrowed to int, which holds values
                                        // up to roughly 24 days of milliseconds.
                                        int duration = (int) video.durationMillis;
                                        for (VideoInfo.Variant variant : video.variants) {
                                            String url = variant.url;
                                            // Only variants whose URL contains a decoded marker
                                            // are kept. parseNumber then pulls the quality from
                                            // the URL itself.
                                            if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(""))) {
                                                items.add(MiscUtils.createRangedTask(url, pageUrl, title,
                                                        VideoUrlParser.parseNumber(url), duration, image));
                                            }
                                        }
                                    } else if (mediaKind == 2 && !TextUtils.isEmpty(image)) {
                                        // A photo becomes a type-3 task whose URL is the media URL
                                        // and whose extra string is empty.
                                        items.add(MiscUtils.createTask(image, pageUrl, 3, "", title));
                                    }
                                }
                            } catch (Exception mediaEx) {
                                mediaEx.printStackTrace();
                            } finally {
                                // The finally delivers the list on every path through success,
                                // including the early returns and caught exceptions.
                                if (callback != null) {
                                    callback.onResult(items);
                                }
                            }
                        }

                        @Override
                        public void failure(ApiException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onResult(items);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // This covers failures while building the config or starting the request; in that case
            // neither API callback will run.
            if (callback != null) {
                callback.onResult(items);
            }
        }
    }

    /**
     * Fetches a config page with a blocking GET that sends the page URL and the app user agent as
     * decoded headers, then appends entries to the caller's list. It tries an override JSON first
     * and a config JSON second, and the second only while the list is still empty. Each entry gets
     * the canonical URL as its alias. Any failure is reported and leaves earlier additions in
     * place.
     */
    public static void appendJsonItems(Context context, String configUrl, List<StreamInfo> items, String pageUrl, String placeholderHint) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(configUrl);
            requestBuilder.addHeader(StringDecoder.decode(""), pageUrl);
            requestBuilder.addHeader(StringDecoder.decode(""), AppSettings.getUserAgent(context));
            Request request = requestBuilder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                String poster = "";
                Matcher posterMatcher = Pattern.compile(StringDecoder.decode("")).matcher(body);
                if (posterMatcher.find()) {
                    // A decoded substring in the poster is replaced with a decoded replacement
                    // before use.
                    poster = posterMatcher.group(1).replace(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // The config URL is the alias unless the body names a canonical one.
                String canonicalUrl = configUrl;
                Matcher canonicalMatcher = Pattern.compile(StringDecoder.decode("")).matcher(body);
                if (canonicalMatcher.find()) {
                    canonicalUrl = canonicalMatcher.group(1);
                }
                Pattern pattern = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL);
                Matcher matcher = pattern.matcher(body);
                if (matcher.find()) {
                    String overrideBlob = matcher.group(1);
                    // 123 is the character code of '{', so the JSON starts at the first opening
                    // brace inside the captured blob.
                    int start = overrideBlob.indexOf(123);
                    if (start > 0 && start < overrideBlob.length()) {
                        String overrideJson = overrideBlob.substring(start);
                        JSONObject overrideRoot = new JSONObject(overrideJson);
                        JSONArray quality = overrideRoot
                                .getJSONObject(StringDecoder.decode(""))
                                .getJSONObject(StringDecoder.decode(""))
                                .getJSONArray(StringDecoder.decode(""));
                        // buildItem returns null for entries with no usable URL or quality, and
                        // those entries are skipped.
                        for (int i = 0; i < quality.length(); i++) {
                            StreamInfo task = buildItem(quality.getJSONObject(i), pageUrl, placeholderHint, 0, poster);
                            if (task != null) {
                                task.setAlias(canonicalUrl);
                                items.add(task);
                            }
                        }
                    }
                }
                // This checks the caller's list, so a list that already had entries skips the
                // second format.
                if (items.isEmpty()) {
                    Pattern configSourcePattern = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL);
                    Matcher configSourceMatcher = configSourcePattern.matcher(body);
                    if (configSourceMatcher.find()) {
                        String configJson = configSourceMatcher.group(1);
                        try {
                            JSONObject configRoot = new JSONObject(configJson);
                            JSONArray quality = configRoot
                                    .getJSONObject(StringDecoder.decode(""))
                                    .getJSONObject(StringDecoder.decode(""))
                                    .getJSONObject(StringDecoder.decode(""))
                                    .getJSONArray(StringDecoder.decode(""));
                            for (int j = 0; j < quality.length(); j++) {
                                StreamInfo task = buildItem(quality.getJSONObject(j), pageUrl, placeholderHint, 0, poster);
                                if (task != null) {
                                    task.setAlias(canonicalUrl);
                                    items.add(task);
                                }
                            }
                        } catch (Exception configParseEx) {
                            ErrorReporter.getInstance().report(context, configParseEx);
                            configParseEx.printStackTrace();
                        }
                    }
                }
            }
            response.close();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
    }

    /**
     * Picks a URL from two fields, drops unusable entries and returns a ranged task. playUrl is
     * kept only when videoUrl is non-empty and contains a decoded marker, playUrl is non-empty,
     * and playUrl lacks a second marker. Otherwise videoUrl replaces it, except that a non-empty
     * playUrl is kept when videoUrl is empty.
     */
    private static StreamInfo buildItem(JSONObject entry, String pageUrl, String placeholderHint, int duration, String poster) {
        String videoUrl = entry.optString(StringDecoder.decode(""));
        String playUrl = entry.optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(videoUrl) ? TextUtils.isEmpty(playUrl)
                : !videoUrl.toLowerCase().contains(StringDecoder.decode("")) || TextUtils.isEmpty(playUrl)
                || playUrl.toLowerCase().contains(StringDecoder.decode(""))) {
            playUrl = videoUrl;
        }
        // A URL that is empty or contains a decoded marker makes the entry return null.
        if (TextUtils.isEmpty(playUrl) || playUrl.contains(StringDecoder.decode(""))) {
            return null;
        }
        String quality = entry.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        // A missing quality gets a decoded default, and a quality equal to a decoded value returns
        // null.
        if (TextUtils.isEmpty(quality) || quality.equals(StringDecoder.decode(""))) {
            return null;
        }
        int resolution = StreamInfo.parseResolution(quality);
        // When a second field equals a decoded value, the resolution is forced to 2160 regardless
        // of the quality label.
        if (entry.optString(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
            resolution = 2160;
        }
        // Callers pass 0 for duration, so these entries carry no length.
        return MiscUtils.createRangedTask(playUrl, pageUrl, placeholderHint, resolution, duration, poster);
    }

    /**
     * Builds entries from a JSON array found by regex in the page. It appends a decoded suffix to
     * the capture before parsing it as a JSON array. Each element with a URL gives one entry with
     * quality from its label, the page title and the regex thumbnail. Duration is always 0.
     */
    public static List<StreamInfo> parseVariants(Context context, String fallbackName,
                                                 String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(html);
            String videoTitle = doc.title();
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = fallbackName;
            }
            String imageThumb = "";
            Matcher imageThumbMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
            if (imageThumbMatcher.find()) {
                imageThumb = imageThumbMatcher.group(1);
            }
            String variantsJson = "";
            Matcher variantsMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
            if (variantsMatcher.find()) {
                variantsJson = variantsMatcher.group(1) + StringDecoder.decode("");
                // An unparseable array throws to the catch and yields an empty list.
                JSONArray videos = new JSONArray(variantsJson);
                for (int i = 0; i < videos.length(); i++) {
                    String url = videos.getJSONObject(i).optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(url)) {
                        String label = videos.getJSONObject(i).optString(StringDecoder.decode(""));
                        int quality = StreamInfo.parseResolution(label);
                        items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, quality, 0, imageThumb));
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads the thumbnail from the first element of a decoded tag and the duration from a regex or
     * an element attribute. It builds entries from elements of one tag, or from elements of
     * another tag whose URL contains a marker when the first tag yields none. Every entry then
     * gets ConfigStore.getConfigValue52 through setCookie.
     */
    public static List<StreamInfo> parseCandidates(Context context, String fallbackName, String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(html);
            String videoTitle = doc.title();
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = fallbackName;
            }
            String imageThumb = "";
            ArrayList<Element> videoElements = doc.getElementsByTag(StringDecoder.decode(""));
            if (videoElements.size() > 0) {
                Node videoElement = videoElements.get(0);
                if (videoElement != null && videoElement.hasAttr(StringDecoder.decode(""))) {
                    String thumb = videoElement.attr(StringDecoder.decode(""));
                    // The decoded prefix is added only to thumbnails that do not already start
                    // with it.
                    if (!TextUtils.isEmpty(thumb) && !thumb.toLowerCase().startsWith(StringDecoder.decode(""))) {
                        imageThumb = StringDecoder.decode("") + thumb;
                    }
                }
            }
            int duration = 0;
            Matcher durationMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
            if (durationMatcher.find()) {
                // The captured text is trimmed before parseDuration splits it, which would
                // otherwise fail on leading or trailing spaces.
                duration = parseDuration(context, durationMatcher.group(1).trim());
            }
            // The attribute is tried only when the regex gave no duration; its value is read as
            // whole seconds by parseMillis.
            if (duration == 0) {
                videoElements = doc.getElementsByTag(StringDecoder.decode(""));
                if (videoElements.size() > 0) {
                    duration = parseMillis(context, videoElements.get(0).attr(StringDecoder.decode("")));
                }
            }
            for (Node e : doc.getElementsByTag(StringDecoder.decode(""))) {
                if (e == null) {
                    continue;
                }
                String url = normalizeUrl(e.attr(StringDecoder.decode("")));
                int resolution = StreamInfo.parseResolution(e.attr(StringDecoder.decode("")));
                if (!TextUtils.isEmpty(url)) {
                    items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, resolution, duration, imageThumb));
                }
            }
            // The fallback scan runs only when the first tag produced no entries. Its quality is
            // parsed from the element's own text instead of an attribute.
            if (items.size() == 0) {
                ArrayList<Element> elements = doc.getElementsByTag(StringDecoder.decode(""));
                for (Element element : elements) {
                    if (element == null) {
                        continue;
                    }
                    String url = element.attr(StringDecoder.decode(""));
                    url = normalizeUrl(url);
                    if (!TextUtils.isEmpty(url) && url.toLowerCase().contains(StringDecoder.decode(""))) {
                        items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle,
                                StreamInfo.parseResolution(element.ownText()), duration, imageThumb));
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
        // This runs outside the try, so entries collected before an exception also get the value.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCookie(ConfigStore.getConfigValue52(context));
        }
        return items;
    }

    /**
     * Builds at most one entry from an embedded JSON object found by a DOTALL regex. The URL and
     * thumbnail come from that object, quality is fixed at 480, and the duration is read from a
     * separate regex as minutes and seconds.
     */
    public static List<StreamInfo> parseSimpleVideos(Context context, String fallbackName, String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(html);
            String title = doc.title();
            if (TextUtils.isEmpty(title)) {
                title = fallbackName;
            }
            int duration = 0;
            Matcher durationMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
            if (durationMatcher.find()) {
                try {
                    // A decoded substring and all spaces are removed before splitting, so padded
                    // text such as 4 : 10 still splits into two numbers, giving 250000.
                    String clean = durationMatcher.group(1).replace(StringDecoder.decode(""), "").replace(" ", "");
                    String[] parts = clean.split(StringDecoder.decode(""));
                    duration = (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                    duration = 0;
                }
            }
            Pattern embedPattern = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL);
            Matcher embedMatcher = embedPattern.matcher(html);
            if (embedMatcher.find()) {
                // A decoded suffix is appended to the capture before it is parsed as one JSON
                // object; a parse failure leaves the list empty.
                String embeddedJson = embedMatcher.group(1) + StringDecoder.decode("");
                JSONObject media = new JSONObject(embeddedJson);
                String url = media.optString(StringDecoder.decode(""));
                String imageThumb = media.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(url)) {
                    items.add(MiscUtils.createRangedTask(url, pageUrl, title, 480, duration, imageThumb));
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads duration, thumbnail and title from meta fields, then up to three URLs from regexes,
     * each with two characters trimmed from both ends. Qualities depend on AppSettings.isEnabled:
     * 360 or 720 for the first URL and 250 or 360 for the second. The third URL is used only when
     * that setting is on.
     */
    public static List<StreamInfo> parseThumbnails(Context context, String fallbackName,
                                                   String pageUrl, String html) {
        ArrayList<StreamInfo> items = new ArrayList<>();
        int duration = 0;
        String imageThumb = "";
        String videoTitle = "";
        try {
            Document doc = Jsoup.parse(html);
            String durationText = getFieldValue(context, doc, StringDecoder.decode(""));
            duration = parseMillis(context, durationText);
            imageThumb = getFieldValue(context, doc, StringDecoder.decode(""));
            videoTitle = getFieldValue(context, doc, StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed meta lookup clears only the title; duration and thumbnail keep whatever was
            // read before the failure.
            videoTitle = "";
        }
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = fallbackName;
        }
        Matcher lowMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
        if (lowMatcher.find()) {
            String lowUrl = lowMatcher.group(1);
            if (!TextUtils.isEmpty(lowUrl)) {
                // Two characters are trimmed from each end, so a capture of length 10 keeps its
                // characters 2 through 7.
                lowUrl = lowUrl.substring(2, lowUrl.length() - 2);
                String url = lowUrl;
                items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, AppSettings.isEnabled(context) ? 360 : 720, duration, imageThumb));
            }
        }
        lowMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
        if (lowMatcher.find()) {
            String lowUrl = lowMatcher.group(1);
            if (!TextUtils.isEmpty(lowUrl)) {
                lowUrl = lowUrl.substring(2, lowUrl.length() - 2);
                String url = lowUrl;
                items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, AppSettings.isEnabled(context) ? 250 : 360, duration, imageThumb));
            }
        }
        lowMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
        // The regex runs before the setting is checked, so with the setting off this block has no
        // effect even when the pattern matches.
        if (lowMatcher.find() && AppSettings.isEnabled(context)) {
            String lowUrl = lowMatcher.group(1);
            if (!TextUtils.isEmpty(lowUrl)) {
                lowUrl = lowUrl.substring(2, lowUrl.length() - 2);
                String url = lowUrl;
                // The current list is passed to SubscriptionParser.parseSubscription along with
                // 720 and the trimmed URL. A null result adds nothing.
                ArrayList<CryptoPayload> payloads = SubscriptionParser.parseSubscription(context, 720, url, items);
                if (payloads != null) {
                    for (CryptoPayload payload : payloads) {
                        if (payload.getSize() > 0) {
                            // Each payload with a positive size becomes an entry whose URL is its
                            // toJsonString and whose quality is its getCount.
                            items.add(MiscUtils.createRangedTask(payload.toJsonString(), pageUrl, videoTitle, payload.getCount(), duration, imageThumb));
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Builds one entry per element of a decoded tag, using meta fields for title and thumbnail.
     * Quality comes from a resolution attribute when present, otherwise 480, and duration is
     * always 0.
     */
    public static List<StreamInfo> parseElementVideos(Context context, String fallbackName, String pageUrl, String html) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(html);
            String videoTitle = getFieldValue(context, doc, StringDecoder.decode(""));
            videoTitle = TextUtils.isEmpty(videoTitle) ? fallbackName : videoTitle;
            String imageThumb = getFieldValue(context, doc, StringDecoder.decode(""));
            for (Node element : doc.getElementsByTag(StringDecoder.decode(""))) {
                if (element == null) {
                    continue;
                }
                String url = element.attr(StringDecoder.decode(""));
                int quality = 480;
                if (element.hasAttr(StringDecoder.decode(""))) {
                    quality = StreamInfo.parseResolution(element.attr(StringDecoder.decode("")));
                }
                if (!TextUtils.isEmpty(url)) {
                    items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, quality, 0, imageThumb));
                }
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Parses a JSON object and clears the page's old tasks, then collects sources from an entries
     * array. Video entries give one entry per matching source, and one other decoded type gives a
     * kind-3 image task. When that yields nothing, it parses a JSON string nested deeper in the
     * object and scans its values for source arrays. A missing title field makes getString throw,
     * so the method returns an empty list.
     */
    public static List<StreamInfo> parseJsonVideos(Context context, String fallbackName,
                                                   String pageUrl, String json) {
        List<StreamInfo> items = new ArrayList<>();
        try {
            String poster = "";
            JSONObject object = new JSONObject(json);
            // Tasks are cleared only after the JSON parses, so invalid input leaves the old tasks
            // in place.
            DownloadTaskManager.getInstance().clearTasks(pageUrl);
            String videoTitle = object.getString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = fallbackName;
            }
            // Keeps the last duration and poster read, also when parsing stops early.
            int duration = 0;
            try {
                JSONObject container;
                // The container sits one level deeper when the first key is absent.
                if (!object.has(StringDecoder.decode(""))) {
                    container = object.getJSONObject(StringDecoder.decode(""))
                            .getJSONObject(StringDecoder.decode(""));
                } else {
                    container = object.getJSONObject(StringDecoder.decode(""));
                }
                JSONArray entries = container.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    // getString throws for an entry without a poster. The inner catch then stops
                    // the loop, keeps earlier entries and lets the fallback run.
                    poster = entry.getString(StringDecoder.decode(""));
                    if (entry.has(StringDecoder.decode(""))) {
                        JSONObject video = entry.getJSONObject(StringDecoder.decode(""));
                        if (video.has(StringDecoder.decode(""))) {
                            // The duration is passed on exactly as read, with no multiplication,
                            // unlike the seconds-to-milliseconds conversions elsewhere in this
                            // class.
                            duration = video.getInt(StringDecoder.decode(""));
                        }
                        JSONArray sources = video.getJSONArray(StringDecoder.decode(""));
                        for (int j = 0; j < sources.length(); j++) {
                            JSONObject source = sources.getJSONObject(j);
                            // Only sources whose type field equals a decoded value are kept, and
                            // their quality comes from parseNumber on the URL.
                            if (source.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                                String url = sources.getJSONObject(j).getString(StringDecoder.decode(""));
                                items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, parseNumber(url), duration, poster));
                            }
                        }
                    } else if (entry.getString(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                        // A non-video entry of the matching type becomes a kind-3 task using the
                        // poster as its URL.
                        items.add(MiscUtils.createTask(poster, pageUrl, 3, StringDecoder.decode(""), videoTitle));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fallback is used only when the first pass added nothing. The state value is a
            // string that holds JSON, so it is parsed a second time.
            if (items.isEmpty() && object.has(StringDecoder.decode(""))) {
                String state = object.getJSONObject(StringDecoder.decode(""))
                        .getJSONObject(StringDecoder.decode(""))
                        .getJSONObject(StringDecoder.decode(""))
                        .getString(StringDecoder.decode(""));
                JSONObject stateRoot = new JSONObject(state)
                        .getJSONObject(StringDecoder.decode(""));
                Iterator<String> keys = stateRoot.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Non-object values and objects without the key are skipped, so scalar entries
                    // in the state do not throw.
                    if (stateRoot.get(key) instanceof JSONObject
                            && stateRoot.getJSONObject(key).has(StringDecoder.decode(""))) {
                        JSONArray sources = stateRoot.getJSONObject(key)
                                .getJSONObject(StringDecoder.decode(""))
                                .getJSONArray(StringDecoder.decode(""));
                        for (int j = 0; j < sources.length(); j++) {
                            if (sources.getJSONObject(j).getString(StringDecoder.decode(""))
                                    .equals(StringDecoder.decode(""))) {
                                String url = sources.getJSONObject(j).getString(StringDecoder.decode(""));
                                items.add(MiscUtils.createRangedTask(url, pageUrl, videoTitle, parseNumber(url), duration, poster));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Reads a decoded attribute of the first element whose decoded attribute equals tag, through
     * the four-argument overload.
     */
    public static String getText(Context context, Document doc, String tag) {
        return getFieldValue(context, doc, tag, StringDecoder.decode(""));
    }

    /**
     * Reads a different decoded attribute through the same overload. It returns an empty string
     * when the element or the attribute is missing.
     */
    public static String getTextOrEmpty(Context context, Document doc, String tag) {
        return getFieldValue(context, doc, tag, StringDecoder.decode(""));
    }

    /**
     * Returns a decoded attribute of the first element whose decoded attribute equals tag. Only
     * the first match is checked, so a first element without the attribute gives an empty string
     * even when later matches have it. The result is never null.
     */
    public static String getFieldValue(Context context, Document doc, String tag) {
        String result = "";
        try {
            ArrayList<Element> elements = doc.getElementsByAttributeValue(StringDecoder.decode(""), tag);
            if (elements.size() > 0) {
                Node element = elements.get(0);
                if (element.hasAttr(StringDecoder.decode(""))) {
                    result = element.attr(StringDecoder.decode(""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same lookup as the public three-argument form, except that the caller chooses the attribute
     * to read. It also checks only the first match and returns an empty string on any miss or
     * failure.
     */
    private static String getFieldValue(Context context, Document doc, String tag, String attrName) {
        String result = "";
        try {
            ArrayList<Element> elements = doc.getElementsByAttributeValue(StringDecoder.decode(""), tag);
            if (elements.size() > 0) {
                Node element = elements.get(0);
                if (element.hasAttr(attrName)) {
                    result = element.attr(attrName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
