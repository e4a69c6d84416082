/*
 * Collects streams from a page in three stages, each tried only when the previous one yielded
 * nothing: JSON captured from text nodes, a JSON list fetched from a fallback URL recorded in that
 * data, and plain link elements. Title, album and duration read in the first stage are kept in
 * instance fields that fetchLyrics and the link stage reuse, so fetchLyrics depends on parse
 * having set them first. An exception inside parse skips every later stage and returns what was
 * gathered.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.MiscUtils;
import app.net.client.HttpClients;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import okhttp3.Response;
import okhttp3.Request;
import app.util.text.StringDecoder;

public class HtmlLyricSource extends ResultParser2 implements ResultParser {
    /**
     * Downloads the given URL, expects a JSON array and turns each entry with a non-empty value
     * into a StreamInfo. Artist, title, duration and album come from the fields parse set, not
     * from the response; a failed status or a non-array body yields an empty list.
     */
    private ArrayList<StreamInfo> fetchLyrics(String title) {
        ArrayList<StreamInfo> releases = new ArrayList<>();

        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(title);
            Request request = requestBuilder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();

            if (response.isSuccessful()) {
                String jsonString = response.body().string();

                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String offset = jsonObject.optString(StringDecoder.decode(""));

                        if (TextUtils.isEmpty(offset))
                            continue;

                        // The second decoded value is the default used when an entry lacks the
                        // resolution field, and parseResolution maps that text to a height.
                        String strres = jsonObject.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                        int height = StreamInfo.parseResolution(strres);

                        StreamInfo su = MiscUtils.createRangedTask(offset, artist, this.title, height, duration, album);
                        releases.add(su);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return releases;
    }

    /**
     * Shared between parse and fetchLyrics; title, album and duration are reassigned only when the
     * JSON stage finds player data, so a later call on the same instance can carry over values
     * from an earlier page.
     */
    private String artist = "", album = "";
    private String title = "";
    private int duration = 0;

    public ArrayList<StreamInfo> parse(Context context, String lyricTitle, String productionBase, String documentSource) {
        ArrayList<StreamInfo> releases = new ArrayList<>();
        // Stored so fetchLyrics, which receives only a URL, can pass the same base to
        // createRangedTask.
        artist = productionBase;

        try {
            Element page = Jsoup.parse(documentSource);
            Iterable<Element> intro = page.select(StringDecoder.decode(""));
            String fallbackTitle = "";

            for (Element hel : intro) {
                Iterable<TextNode> tagEl = hel.textNodes();

                for (TextNode node : tagEl) {
                    String data = node.text();

                    // Only the first matching node of each element is examined
                    if (data.contains(StringDecoder.decode(""))) {
                        Pattern pat = Pattern.compile(StringDecoder.decode(""));
                        Matcher mat = pat.matcher(data);
                        if (mat.find()) {
                            String json = mat.group(1);
                            // A fixed suffix is appended to the captured text before parsing, so
                            // the regex is expected to capture an object without its ending.
                            JSONObject jsObj = new JSONObject(json+ StringDecoder.decode(""));
                            JSONArray playerProperties = jsObj.optJSONArray(StringDecoder.decode(""));
                            if (playerProperties != null && playerProperties.length() > 0) {
                                for (int i = 0; i < playerProperties.length(); i++) {
                                    jsObj = (JSONObject) playerProperties.get(i);
                                    // Both levels use optJSONObject, so a missing level gives null
                                    // and the next call throws, sending control to the outer catch
                                    // and skipping the remaining stages.
                                    JSONObject mediaInfo = jsObj.optJSONObject(StringDecoder.decode("")).optJSONObject(StringDecoder.decode(""));
                                    title = mediaInfo.optString(StringDecoder.decode(""), "");
                                    album = mediaInfo.optString(StringDecoder.decode(""), "");
                                    // Seconds to milliseconds, e.g. 42 gives 42000; each player
                                    // entry overwrites these fields, so the last one processed is
                                    // what later stages use.
                                    duration = mediaInfo.optInt(StringDecoder.decode(""), 0)*1000;

                                    JSONArray finalResult = mediaInfo.optJSONArray(StringDecoder.decode(""));

                                    // optJSONArray returns null when the array is absent, and
                                    // length() then throws the same way.
                                    for (int b = 0; b < finalResult.length(); b++) {
                                        jsObj = (JSONObject) finalResult.get(b);
                                        String videoResult = jsObj.optString(StringDecoder.decode(""), "");
                                        String strres = jsObj.optString(StringDecoder.decode(""), "");
                                        String type = jsObj.optString(StringDecoder.decode(""), "");

                                        if (type.equalsIgnoreCase(StringDecoder.decode(""))) {
                                            // Entries of the accepted type with this flag set are
                                            // not added; their URL is saved as the fallback, and a
                                            // later flagged entry replaces an earlier one.
                                            if (jsObj.optBoolean(StringDecoder.decode(""))) {
                                                fallbackTitle = videoResult;
                                            } else {
                                                int height = StreamInfo.parseResolution(strres);

                                                StreamInfo su = MiscUtils.createRangedTask(videoResult, productionBase, title, height, duration, album);
                                                releases.add(su);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }

            // The fallback is fetched only when no direct stream was found, even if one was
            // recorded.
            if (releases.isEmpty() && !TextUtils.isEmpty(fallbackTitle)) {
                releases = fetchLyrics(fallbackTitle);
            }

            if (releases.isEmpty())
            {
                // Last resort: every selected element with a non-empty attribute becomes a stream
                // whose height is parsed from the element's text, using title, duration and album
                // as left by earlier stages or calls.
                ArrayList<Element> links = page.select(StringDecoder.decode(""));

                for (Element element : links)
                {
                    String link = element.attr(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(link))
                    {
                        String quality = element.text();
                        int height = StreamInfo.parseResolution(quality);

                        StreamInfo su = MiscUtils.createRangedTask(link, productionBase, title, height, duration, album);
                        releases.add(su);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return releases;
    }

}
