/*
 * Extracts streams from a player configuration embedded in the page, with two fallbacks. parse
 * resolves the duration, cover and title into fields, finds a playlist with a regex and reads it
 * as a JSON array. Entries of one type either become tasks directly or name a remote JSON list.
 * Entries of another type name a subscription. If the array yields no tasks, fetchJsonItems loads
 * the remote list, and if that yields none too, the subscription is expanded. fetchJsonItems reads
 * the fields that parse sets, so it depends on parse running first.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppSettings;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.util.text.StringDecoder;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class RemoteJsonSource extends ResultParser2 implements ResultParser {
    /**
     * The page URL, stored by parse and used as the referer for tasks built in fetchJsonItems.
     */
    private String referer = "";
    private String cover = "";
    private String title = "";
    /**
     * Holds whatever resolveToken returned for the page and is shared with fetchJsonItems.
     */
    private int duration = 0;

    /**
     * Uses a 10-second connect timeout and a 10-second read timeout, and sends the WebView cookies
     * for the URL and the OS name from AppSettings as headers. Only a 200 response is read as a
     * JSON array. Any other code, a parse error or an I/O failure gives an empty or partial list,
     * and the finally block disconnects in every case.
     */
    private ArrayList<StreamInfo> fetchJsonItems(Context context, String url) {

        ArrayList<StreamInfo> results = new ArrayList<>();
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(StringDecoder.decode(""));
            conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            conn.setRequestProperty(StringDecoder.decode(""), CookieManager.getInstance().getCookie(url));
            conn.setRequestProperty(StringDecoder.decode(""), AppSettings.getOsName(context));
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder sb = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Line breaks are dropped, which JSON tolerates because outside strings
                        // they can only be whitespace between tokens.
                        sb.append(line);
                    }
                }

                JSONArray jArray = new JSONArray(sb.toString());
                for (int idx = 0; idx < jArray.length(); idx++) {
                    JSONObject jObj = jArray.getJSONObject(idx);
                    String streamUrl = jObj.optString(StringDecoder.decode(""));
                    // Entries without a URL are skipped. The resolution field falls back to a
                    // fixed default string before StreamInfo.parseResolution converts it.
                    if (TextUtils.isEmpty(streamUrl)) {
                        continue;
                    }

                    String resolutionStr = jObj.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                    int resolution = StreamInfo.parseResolution(resolutionStr);
                    StreamInfo newItem = MiscUtils.createRangedTask(streamUrl, referer, title, resolution, duration, cover);
                    results.add(newItem);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return results;
    }

    public ArrayList<StreamInfo> parse(Context context, String alias, String url, String html) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        this.referer = url;
     
        try {
            Document hd = Jsoup.parse(html);

            // The first field is tried, and the second only when resolveToken gives 0 for the
            // first.
            duration = resolveToken(context, resolveField(context, hd, StringDecoder.decode("")));
            if (duration == 0) {
                duration = resolveToken(context, resolveField(context, hd, StringDecoder.decode("")));
            }

            cover = resolveField(context, hd, StringDecoder.decode(""));
            title = resolveField(context, hd, StringDecoder.decode(""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This runs even if the HTML parse failed. On a fresh instance, title then keeps its
        // initial empty string and the alias is kept.
        if (!TextUtils.isEmpty(title)) {
            alias = title;
        }

        String jsonUrl = "";
        String subscriptionUrl = "";
        Matcher playlistMatcher = Pattern.compile(StringDecoder.decode("")).matcher(html);
        if (playlistMatcher.find()) {
            // A fixed suffix is appended to group 1 to form the text parsed as a JSON array. If
            // parsing fails partway, entries already handled keep their tasks and the
            // JSONException is only printed.
            String rawPlaylist = playlistMatcher.group(1) + StringDecoder.decode("");
            try {
                JSONArray jArray = new JSONArray(rawPlaylist);
                for (int idx = 0; idx < jArray.length(); idx++) {
                    JSONObject jObj = jArray.getJSONObject(idx);
                    if (jObj.optString(StringDecoder.decode(""), "").equals(StringDecoder.decode("")))
                    {
                        String streamUrl = jObj.optString(StringDecoder.decode(""));
                        if (TextUtils.isEmpty(streamUrl)) {
                           continue;
                        }

                        // Flagged entries are not turned into tasks. Their URL is kept as jsonUrl,
                        // and a later flagged entry overwrites an earlier one.
                        if (jObj.optBoolean(StringDecoder.decode(""))) {
                            jsonUrl = streamUrl;
                            continue;
                        }

                        String resolutionStr = jObj.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                        int resolution = StreamInfo.parseResolution(resolutionStr);
                        StreamInfo newItem = MiscUtils.createRangedTask(streamUrl, url, alias, resolution, duration, cover);
                        results.add(newItem);
                    } else if (jObj.optString(StringDecoder.decode(""), "").equals(StringDecoder.decode(""))) {
                        Object playerSource = jObj.opt(StringDecoder.decode(""));
                        if (playerSource instanceof JSONArray) {
                            // subscriptionUrl is taken only from an entry whose source field holds
                            // a JSON array; the last such entry wins.
                            subscriptionUrl = jObj.optString(StringDecoder.decode(""));
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // The fallbacks run in order, each only while no tasks exist yet. For example, an array
        // with one direct stream and one flagged entry never fetches jsonUrl.
        if (results.isEmpty() && !TextUtils.isEmpty(jsonUrl)) {
            results = fetchJsonItems(context, jsonUrl);
        }


        if (results.isEmpty() && !TextUtils.isEmpty(subscriptionUrl)) {
            // Expanded the same way as in the other sources: 720 and the still-empty results list
            // are passed in, and only payloads with a size above 0 become tasks.
            ArrayList<CryptoPayload> subItems = SubscriptionParser.parseSubscription(context, 720, subscriptionUrl, results);
            if (subItems != null) {
                for (CryptoPayload stream : subItems) {
                    if (stream.getSize() > 0) {
                        StreamInfo newItem = MiscUtils.createRangedTask(stream.toJsonString(), url, alias, stream.getCount(), duration, cover);
                        results.add(newItem);
                    }
                }
            }
        }

        return results;

    }
}
