/*
 * Collects stream entries from JSON found in page text, trying sources in a fixed order and
 * stopping as soon as one yields entries. extract first tries JSON captured by one pattern, then
 * by a second; only for the main call does it fall back to fetchConfigSources, and then to
 * fetching a URL resolved from the page, which re-enters extract with isMain false. collectSources
 * picks a parser from the objects present, and parseArraySources in turn delegates to the keyed or
 * sorted parser. The fields pageUrl, pageHtml and pageTitle are shared state: extract sets the
 * first two, collectSources may overwrite pageUrl and pageTitle, and the parsers copy all three
 * into each entry.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.text.StringDecoder;
import app.ads.config.ErrorReporter;
import app.net.client.HttpClients;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import okhttp3.Response;
import okhttp3.Request;

public class StreamSourceParser extends ResultParser2 {
    private String pageUrl;
    private String pageHtml;
    private String pageTitle;

    /**
     * For each array element, reads the first object of a nested array and passes its nested
     * object to parseKeyedSources when the type equals a decoded value; otherwise it goes one
     * level deeper and uses parseSortedSources. A missing array or object throws, and the catch in
     * collectSources then drops every entry from this call.
     */
    private ArrayList<StreamInfo> parseArraySources(Context context, JSONObject root) throws JSONException {
        ArrayList<StreamInfo> list = new ArrayList<>();
        JSONArray source = root.optJSONArray(StringDecoder.decode(""));
        for (int i = 0; i < source.length(); i++) {
            JSONObject firstKey = source
                    .optJSONObject(i)
                    .optJSONArray(StringDecoder.decode(""))
                    .optJSONObject(0);

            String type = firstKey.optString(StringDecoder.decode(""));

            if (type.equals(StringDecoder.decode(""))) {
                ArrayList<StreamInfo> videoInfos = parseKeyedSources(context, firstKey.optJSONObject(StringDecoder.decode("")));
                list.addAll(videoInfos);
            } else {
                ArrayList<StreamInfo> videoInfos = parseSortedSources(context, firstKey.optJSONObject(StringDecoder.decode(""))
                        .getJSONObject(StringDecoder.decode("")));
                list.addAll(videoInfos);
            }
        }
        return list;
    }

    /**
     * Stores html and url for the parsers, then fills the list from the sources below in order.
     * isMain enables the network fallbacks, and the nested call made by fetchSourcesFromJson
     * passes false, so that call cannot fetch again.
     */
    public ArrayList<StreamInfo> extract(Context context, String url, String html, String jsonText, boolean isMain) {
        pageHtml = html;
        pageUrl = url;
        ArrayList<StreamInfo> list = new ArrayList<>();
        try {
            Pattern pattern = Pattern.compile(StringDecoder.decode(""));
            Matcher matcher = pattern.matcher(jsonText);
            if (matcher.find()) {
                JSONObject json = new JSONObject(matcher.group(1));
                if (json.has(StringDecoder.decode(""))) {
                    JSONObject pages = json.optJSONObject(StringDecoder.decode(""));
                    // Uses the entry under the first key the iterator returns; an empty object
                    // makes next() throw, which the catch below reports.
                    JSONObject innerPage = pages.optJSONObject(pages.keys().next());
                    collectSources(context, innerPage, list);
                }

            }

            if (list.isEmpty()) {
                Pattern pattern1 = Pattern.compile(StringDecoder.decode(""));
                Matcher matcher2 = pattern1.matcher(jsonText);
                if (matcher2.find()) {
                    // A decoded prefix is prepended to the captured text before it is parsed as a
                    // JSON object.
                    String jsonRaw = StringDecoder.decode("") + matcher2.group(1);
                    collectSources(context, new JSONObject(jsonRaw), list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        if (list.isEmpty() && isMain) {
            fetchConfigSources(context, list);
        }
        if (list.isEmpty() && isMain) {
            Document doc = Jsoup.parse(jsonText);
            String configUrl = resolveField(context, doc, StringDecoder.decode(""));
            // Skips a config URL that is empty or equal to the html value already being processed.
            if (!TextUtils.isEmpty(configUrl) && !configUrl.equals(html)) {
                // Replaces the list with the result of fetching and re-extracting that address;
                // any failure in the fetch yields an empty list.
                list = fetchSourcesFromJson(context, configUrl);
            }
        }
        return list;
    }

    /**
     * Downloads a URL and runs extract on the body, using the stored pageUrl and pageHtml, which
     * collectSources may already have changed. A non-success status or any exception gives an
     * empty list.
     */
    private ArrayList<StreamInfo> fetchSourcesFromJson(Context context, String url) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonText = response.body().string();
                return extract(context, pageUrl, pageHtml, jsonText, false);
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    // Builds a request from the stored page address plus a JSON payload and collects the returned sources.
    private void fetchConfigSources(Context context, ArrayList<StreamInfo> list) {
        try {
            // Matches against pageHtml, not the downloaded text; group 1 becomes the first
            // parameter of the payload.
            Matcher matcher = Pattern.compile(StringDecoder.decode("")).matcher(pageHtml);
            if (matcher.find()) {
                String matchedValue = matcher.group(1);
                String baseUrl = MiscUtils.getBaseUrl(pageHtml);
                JSONObject payload = new JSONObject();
                JSONObject params = new JSONObject();
                params.put(StringDecoder.decode(""), matchedValue);
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), true);
                params.put(StringDecoder.decode(""), true);
                payload.put(StringDecoder.decode(""), params);
                payload.put(StringDecoder.decode(""), new JSONObject());
                // Keeps pageHtml after its first baseUrl.length() characters, e.g. a 30-character
                // value with a 16-character base leaves the last 14, then appends a decoded
                // separator and the payload serialized as JSON.
                String query = pageHtml.substring(baseUrl.length()) + StringDecoder.decode("") + payload.toString();
                String requestUrl = baseUrl + StringDecoder.decode("") + query;
                Request.Builder builder = new Request.Builder();
                builder.url(requestUrl);
                Request request = builder.build();
                Response response = HttpClients.getDefaultClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    String jsonText = response.body().string();
                    // The sources sit two objects deep in the response; a missing level throws and
                    // is caught below, so nothing is added.
                    collectSources(context,
                            new JSONObject(jsonText).getJSONObject(StringDecoder.decode(""))
                                    .getJSONObject(StringDecoder.decode("")), list);
                }
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates pageTitle (reset to empty when absent) and pageUrl (kept when absent) from a details
     * object, then chooses a parser: an array-holding object first, then a keyed object, then the
     * plain sources object. Entries are appended only after parsing completes, so an exception
     * leaves the list unchanged.
     */
    private void collectSources(Context context, JSONObject root, ArrayList<StreamInfo> list) {
        ArrayList<StreamInfo> videoInfos;
        try {
            JSONObject details = root.optJSONObject(StringDecoder.decode(""));
            if (details != null) {
                pageTitle = details.optString(StringDecoder.decode(""), "");
                pageUrl = details.optString(StringDecoder.decode(""), pageUrl);
            }
            JSONObject jsonObjectR = root.optJSONObject(StringDecoder.decode(""));
            if (jsonObjectR != null) {
                videoInfos = parseArraySources(context, jsonObjectR);
            } else {
                JSONObject keyed = root.optJSONObject(StringDecoder.decode("")); 
                if (keyed == null) {
                    videoInfos = parseSortedSources(context, root.optJSONObject(StringDecoder.decode("")));
                } else {
                    videoInfos = parseKeyedSources(context, keyed);
                }
            }
            list.addAll(videoInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the entries of a nested object. The first entry whose lowercased label contains a
     * decoded marker is returned at once as a 720 entry carrying its bitrate, name and pageTitle.
     * Otherwise the first label containing a second marker is kept as a candidate and expanded
     * through SubscriptionParser with 720, and the best pick becomes the entry. When there is no
     * candidate, or the pick is null or has size at most 0, nothing is added here.
     */
    private ArrayList<StreamInfo> parseKeyedSources(Context context, JSONObject sources) throws JSONException {
        ArrayList<StreamInfo> list = new ArrayList<>();
        if (sources.has(StringDecoder.decode(""))) {
            JSONObject data = sources.getJSONObject(StringDecoder.decode(""));
            Iterator<String> keyIterator = data.keys();
            String candidateUrl = "";
            String candidateSize = "";
            int candidateHeight = 0;
            while (keyIterator.hasNext()) {
                JSONObject item = data.getJSONObject(keyIterator.next());
                String label = item.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(label) && label.toLowerCase().contains(StringDecoder.decode(""))) {
                    String entryName = item.optString(StringDecoder.decode(""));
                    int bitrate = item.optInt(StringDecoder.decode(""));
                    list.add(MiscUtils.createRangedTaskWithExtra(label, pageHtml, pageUrl, 720, bitrate, entryName, pageTitle));
                    return list;
                } else if (TextUtils.isEmpty(candidateUrl) && label.contains(StringDecoder.decode(""))) {
                    candidateSize = item.optString(StringDecoder.decode(""));
                    candidateHeight = item.optInt(StringDecoder.decode(""));
                    candidateUrl = label;
                }
            }
            boolean hasResults = !list.isEmpty();
            if (!hasResults && !TextUtils.isEmpty(candidateUrl)) {
                CryptoPayload bestEntry = SubscriptionParser.selectBest(SubscriptionParser.parseSubscription(context, 720, candidateUrl, list));
                if (bestEntry == null || bestEntry.getSize() <= 0) {
                    return list;
                }
                // The best pick's JSON string is stored as the address, with its count, the
                // candidate's height and the candidate's size as the remaining values.
                list.add(MiscUtils.createRangedTask(bestEntry.toJsonString(), pageHtml, pageUrl, bestEntry.getCount(), candidateHeight, candidateSize));
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Chooses one address: the value under a first decoded key, which is replaced by the value
     * under a second key whenever that key exists, even if that value is empty. With no address,
     * entries that have a value are sorted as SizedItems and the first label is taken. The result
     * becomes one enabled entry built with 3.
     */
    private ArrayList<StreamInfo> parseSortedSources(Context context, JSONObject sources) throws JSONException {
        ArrayList<SizedItem> info;
        ArrayList<StreamInfo> list = new ArrayList<>();
        String url;
        if (sources.has(StringDecoder.decode(""))) {
            JSONObject jsonObject = sources.getJSONObject(StringDecoder.decode(""));
            url = jsonObject.optString(StringDecoder.decode(""));
        } else {
            url = "";
        }
        if (sources.has(StringDecoder.decode(""))) {
            JSONObject auto = sources.getJSONObject(StringDecoder.decode(""));
            url = auto.optString(StringDecoder.decode(""));
        }
        if (TextUtils.isEmpty(url)) {
            info = new ArrayList<>();
            Iterator<String> iterator = sources.keys();
            while (iterator.hasNext()) {
                // Every key must map to an object, including the two checked above; any other
                // value throws to the caller.
                JSONObject localSource = sources.getJSONObject(iterator.next());
                String retVal = localSource.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(retVal)) {
                    long bitrate = localSource.optLong(StringDecoder.decode(""));
                    long size = localSource.optLong(StringDecoder.decode(""));
                    info.add(new SizedItem(bitrate, size, retVal));
                }
            }
            Collections.sort(info);
            // Only non-empty labels were added, so this always takes the first item after sorting.
            for (SizedItem item : info) {
                url = item.getLabel();
                if (!TextUtils.isEmpty(url)) {
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            String mode = StringDecoder.decode("");
            // Mode starts from one decoded value and switches to another when the lowercased
            // address contains a decoded marker.
            if (url.toLowerCase().contains(StringDecoder.decode(""))) {
                mode = StringDecoder.decode("");
            }
            StreamInfo videoInfo = MiscUtils
                    .createTaskWithExtra(url, pageHtml, 3, mode, pageUrl, pageTitle);
            videoInfo.setEnabled(true);
            list.add(videoInfo);
            return list;
        } else {
            return list;
        }
    }

}
