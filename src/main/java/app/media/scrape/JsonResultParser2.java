/*
 * Pulls media links out of a fetched page and turns them into StreamInfo download tasks, trying
 * several sources in turn. extract first reads a JSON object embedded in the HTML, then a
 * title-gated URL match, then a JSON API request built from a query value found in the page, and
 * finally refetches the original URL to find that value. requestResults performs the API call with
 * headers that the web view client captured in its static fields. parseItems walks the returned
 * item list, using readFirstText and readFirstValue to pick each item's main URL. Most failures
 * are only logged, leaving an empty or partial list and sometimes a message in the inherited
 * errorMessage field.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppSettings;
import app.config.ConfigStore;
import app.config.MiscUtils;
import app.util.text.StringDecoder;
import app.net.client.HttpClients;
import app.net.model.StreamInfo;
import app.ads.config.ErrorReporter;
import app.webview.client.HeaderCapturingWebViewClient;
import okhttp3.Request;
import okhttp3.Response;
import org.jsoup.parser.Parser;

public class JsonResultParser2 extends ResultParser2 {

    /**
     * Fetches the API response for one query value and hands the body to parseItems. parseItems
     * catches its own errors, so the catch here only sees request or read failures; in that case
     * the returned list is empty and errorMessage holds a decoded label followed by the exception
     * text.
     */
    private ArrayList<StreamInfo> requestResults(Context context, String params, String referer, String baseUrl) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        try {
            Request.Builder builder = new Request.Builder();
            // The config value serves as a format template that params is substituted into, so the
            // endpoint comes from configuration rather than from this class.
            builder.url(String.format(ConfigStore.getConfigValue113(context), params));

            // forward the headers captured by the web view, when present
            if (!TextUtils.isEmpty(HeaderCapturingWebViewClient.asbdId)) {
                // The three values are static fields filled by HeaderCapturingWebViewClient, so
                // they exist only after a web view has loaded the site. Each header is skipped
                // when its value is null or empty, and the request is still sent without it.
                builder.header(StringDecoder.decode(""), HeaderCapturingWebViewClient.asbdId);
            }
            if (!TextUtils.isEmpty(HeaderCapturingWebViewClient.csrfToken)) {
                builder.header(StringDecoder.decode(""), HeaderCapturingWebViewClient.csrfToken);
            }
            if (!TextUtils.isEmpty(HeaderCapturingWebViewClient.igAppId)) {
                builder.header(StringDecoder.decode(""), HeaderCapturingWebViewClient.igAppId);
            }
            Request request = builder.build();
            // The call is synchronous, so this must run off the Android main thread;
            // body().string() reads the whole response as text before JSON parsing.
            String response = HttpClients.getDefaultClient().newCall(request).execute().body().string();
            results = parseItems(context, referer, baseUrl, response);
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = StringDecoder.decode("") + e.toString();
        }
        return results;
    }

    /**
     * Picks the main URL text for a type 1 item. It uses a default key unless the object lacks a
     * probe key, in which case it uses a fallback key. The value under that key may be an object
     * that wraps the array under another key, or it may be the array itself. The method returns
     * the string field of the first array element, or null for a null object, a missing or empty
     * array, or a non-object first element; it returns an empty string when the field is absent.
     */
    private static String readFirstText(JSONObject object) {
        if (object == null) {
            return null;
        }
        String key = StringDecoder.decode("");
        if (!object.has(StringDecoder.decode(""))) {
            key = StringDecoder.decode("");
        }
        JSONArray items = null;
        JSONObject container = object.optJSONObject(key);
        if (container != null) {
            if (container.has(StringDecoder.decode(""))) {
                items = container.optJSONArray(StringDecoder.decode(""));
            }
        } else {
            items = object.optJSONArray(key);
        }
        String value = null;
        if (items != null && items.length() > 0) {
            JSONObject first;
            if ((first = items.optJSONObject(0)) != null) {
                value = first.optString(StringDecoder.decode(""));
            }
        }
        return value;
    }

    /**
     * Follows the same lookup shape and null cases as readFirstText, but serves type 2 items,
     * where the result becomes the first URL of a ranged task.
     */
    private static String readFirstValue(JSONObject object) {
        if (object == null) {
            return null;
        }
        String key = StringDecoder.decode("");
        if (!object.has(StringDecoder.decode(""))) {
            key = StringDecoder.decode("");
        }
        JSONArray items = null;
        JSONObject container = object.optJSONObject(key);
        if (container != null) {
            if (container.has(StringDecoder.decode(""))) {
                items = container.optJSONArray(StringDecoder.decode(""));
            }
        } else {
            items = object.optJSONArray(key);
        }
        String value = null;
        if (items != null && items.length() > 0) {
            JSONObject first;
            if ((first = items.optJSONObject(0)) != null) {
                value = first.optString(StringDecoder.decode(""));
            }
        }
        return value;
    }

    /**
     * Parses the API JSON into tasks, one per recognised item, in order. A missing top-level array
     * or a malformed item stops the loop; the error is then reported, errorMessage is set, and the
     * tasks gathered so far are still returned.
     */
    private ArrayList<StreamInfo> parseItems(Context context,
                                             String referer, String baseUrl, String jsonString) {
        ArrayList<StreamInfo> urlList = new ArrayList<>();
        try {
            JSONObject resultObject = new JSONObject(jsonString);

            JSONArray contents = resultObject.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < contents.length(); i++) {
                JSONObject entry = contents.getJSONObject(i);

                // The title lookup has its own catch, so an item without the title object still
                // yields a task, with an empty title.
                String videoTitle = "";
                try {
                    JSONObject videoObj = entry.getJSONObject(StringDecoder.decode(""));
                    String rawTitle = videoObj.optString(StringDecoder.decode(""));
                    videoTitle = Parser.unescapeEntities(rawTitle, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // types 1 and 2 are single entries, type 8 holds a list of nested entries
                switch (entry.optInt(StringDecoder.decode(""))) {
                    // optInt yields 0 when the type key is missing or not numeric, so such items
                    // match no case and are skipped silently. Type 1 becomes a plain task with
                    // mode value 3 and a decoded extra, and the call is made even when
                    // readFirstText returned null.
                    case 1:
                        urlList.add(MiscUtils.createTaskWithExtra(
                                readFirstText(entry), baseUrl, 3, StringDecoder.decode(""), referer, videoTitle));
                        break;

                    case 2: {
                        String hdUrl = readFirstValue(entry);
                        // The second URL defaults to empty. If the variant array is missing or
                        // empty, the exception is only logged and the ranged task is built with
                        // the empty value, so a bad variant list never drops the item.
                        String sdUrl = "";
                        try {
                            JSONObject videoObj = entry.getJSONObject(StringDecoder.decode(""));
                            JSONArray variants = videoObj.getJSONArray(StringDecoder.decode(""));
                            sdUrl = variants.getJSONObject(0).optString(StringDecoder.decode(""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        urlList.add(MiscUtils.createRangedTaskWithExtra(hdUrl, baseUrl, referer, 0, 0, sdUrl, videoTitle));
                        break;
                    }

                    case 8: {
                        // If this array is missing, getJSONArray throws and the whole parse stops
                        // at this item. Each nested entry is handled like a top-level type 1 or 2
                        // item and reuses the outer entry's title. A nested type 8 matches no
                        // case, so only one level of nesting is followed.
                        JSONArray nested = entry.getJSONArray(StringDecoder.decode(""));
                        for (int k = 0; k < nested.length(); k++) {
                            JSONObject nestedEntry = nested.getJSONObject(k);
                            switch (nestedEntry.optInt(StringDecoder.decode(""))) {
                                case 1:
                                    urlList.add(MiscUtils.createTaskWithExtra(
                                            readFirstText(nestedEntry), baseUrl, 3,
                                            StringDecoder.decode(""), referer, videoTitle));
                                    break;
                                case 2: {
                                    String large = readFirstValue(nestedEntry);
                                    String small = "";
                                    try {
                                        JSONObject vObj = nestedEntry.getJSONObject(StringDecoder.decode(""));
                                        JSONArray vUrls = vObj.getJSONArray(StringDecoder.decode(""));
                                        small = vUrls.getJSONObject(0).optString(StringDecoder.decode(""));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    urlList.add(MiscUtils.createRangedTaskWithExtra(
                                            large, baseUrl, referer, 0, 0, small, videoTitle));
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Reporting happens before errorMessage is overwritten, and the partly filled list is
            // returned rather than discarded.
            ErrorReporter.getInstance().report(context, e);
            e.printStackTrace();
            errorMessage = e.toString();
        }
        return urlList;
    }

    /**
     * Tries four sources in a fixed order: the embedded JSON object, the title-gated URL regex
     * (only when the JSON pattern found no match), the page's query value sent through
     * requestResults, and a refetch of originalUrl to find that value. Each of the last two stages
     * runs only while results is still empty.
     */
    public ArrayList<StreamInfo> extract(Context context,
                                               String referer, String baseUrl, String html, String originalUrl) {
        ArrayList<StreamInfo> results = new ArrayList<>();

        // DOTALL lets the capture group span line breaks, so embedded JSON that covers several
        // lines of HTML is still captured whole.
        Pattern pattern = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL);
        Matcher matcher = pattern.matcher(html);

        if (matcher.find()) {
            try {
                // Only the first match is used. If its text is not valid JSON, the exception is
                // reported and the fallback stages below run, because results stays empty.
                JSONObject dataObj = new JSONObject(matcher.group(1));

                String videoTitle = "";
                try {
                    videoTitle = dataObj.getJSONObject(StringDecoder.decode(""))
                            .getJSONArray(StringDecoder.decode(""))
                            .getJSONObject(0)
                            .getJSONObject(StringDecoder.decode(""))
                            .getString(StringDecoder.decode(""));
                    videoTitle = Parser.unescapeEntities(videoTitle, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A true flag means the object itself is one media item and gives a single ranged
                // task. Otherwise, and only when a type string equals a decoded value, each entry
                // of a nested media array is read, and that entry's own flag chooses between a
                // ranged task and a plain task. Any other type adds nothing.
                if (dataObj.optBoolean(StringDecoder.decode(""))) {
                    results.add(MiscUtils.createRangedTaskWithExtra(
                            dataObj.getString(StringDecoder.decode("")), baseUrl, referer, 0, 0,
                            dataObj.optString(StringDecoder.decode("")), videoTitle));
                } else if (TextUtils.equals(dataObj.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                    JSONArray medias = dataObj.getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
                    // An exception partway through this loop keeps the tasks already added, and
                    // the fallback stages are then skipped because results is no longer empty.
                    for (int i = 0; i < medias.length(); i++) {
                        JSONObject mObj = medias.getJSONObject(i).getJSONObject(StringDecoder.decode(""));
                        if (mObj.optBoolean(StringDecoder.decode(""))) {
                            results.add(MiscUtils.createRangedTaskWithExtra(
                                    mObj.getString(StringDecoder.decode("")), baseUrl, referer, 0, 0,
                                    mObj.optString(StringDecoder.decode("")), videoTitle));
                        } else {
                            results.add(MiscUtils.createTaskWithExtra(
                                    mObj.optString(StringDecoder.decode("")), baseUrl, 3,
                                    StringDecoder.decode(""), referer, videoTitle));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.getInstance().report(context, e);
                e.printStackTrace();
            }
        } else {
            // The URL regex is applied only when the first title match equals a decoded value. A
            // decoded substring is removed from the captured URL before the task is built, with an
            // empty title.
            Matcher titleMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
            if (titleMatcher.find() && TextUtils.equals(titleMatcher.group(1), StringDecoder.decode(""))) {
                Pattern videoUrlPattern = Pattern.compile(StringDecoder.decode(""));
                Matcher videoUrlMatcher = videoUrlPattern.matcher(html);
                if (videoUrlMatcher.find()) {
                    results.add(MiscUtils.createTaskWithExtra(
                            videoUrlMatcher.group(1).replace(StringDecoder.decode(""), ""),
                            baseUrl, 3, StringDecoder.decode(""), referer, ""));
                }
            }
        }

        if (results.isEmpty()) {
            Pattern queryParamPattern = Pattern.compile(StringDecoder.decode(""));
            Matcher queryParamMatcher = queryParamPattern.matcher(html);
            if (queryParamMatcher.find()) {
                // Replacing results discards nothing, since this runs only on an empty list; an
                // empty API answer leaves the last stage to try.
                results = requestResults(context, queryParamMatcher.group(1), referer, baseUrl);
            }
        }

        if (results.isEmpty()) {
            String capturedParam = "";
            String requestUrl = originalUrl;
            // drop the channel suffix but keep its first character
            if (originalUrl.endsWith(AppSettings.getChannelId(context))) {
                // For example, a 30-character URL ending in a 6-character channel id is cut to its
                // first 25 characters, so the suffix's first character stays.
                requestUrl = originalUrl.substring(0, originalUrl.length() - AppSettings.getChannelId(context).length() + 1);
            }
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(requestUrl);
                Request request = builder.build();
                // The page is fetched again without the captured headers, only to find the query
                // value in its body.
                Response response = HttpClients.getDefaultClient()
                        .newCall(request).execute();
                Matcher configMatcher = Pattern.compile(StringDecoder.decode("")).matcher(response.body().string());
                if (configMatcher.find()) {
                    capturedParam = configMatcher.group(1);
                }
                // errorMessage gets a decoded message only when the page held no such value. A
                // failed fetch is just logged, and the method returns the empty list.
                if (TextUtils.isEmpty(capturedParam)) {
                    errorMessage = StringDecoder.decode("");
                } else {
                    results = requestResults(context, capturedParam, referer, baseUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }
}
