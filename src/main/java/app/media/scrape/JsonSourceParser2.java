/*
 * Extracts a list of playable streams from a fetched page by trying several embedded-data layouts
 * in turn, each one only while no stream has been found yet. A title and a referrer are read
 * through resolveField, and a duration in seconds is pulled by a regex and scaled to milliseconds;
 * these three values go into every StreamInfo built by MiscUtils.createRangedTask. The stages are
 * a JSON array matched in the page, then a nested JSON object whose entries go through
 * buildSource, then a keyed map of resolutions, and finally a lookup through SubscriptionParser on
 * fallbackUrl. fallbackUrl is the only state shared across them: the second stage and buildSource
 * write it and the last stage reads it.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JsonSourceParser2 extends ResultParser2 implements ResultParser {

    // URL kept for a second lookup when no direct sources are found
    private String fallbackUrl = "";

    /**
     * Returns an empty list rather than null when nothing matches; parse and JSON failures are
     * printed and swallowed so that the later stages still run.
     */
    @Override
    public ArrayList<StreamInfo> parse(Context context, String format, String baseUrl, String htmlData) {
        ArrayList<StreamInfo> taskList = new ArrayList<>();
        String name = "";
        String output;
        try {
            Document doc = Jsoup.parse(htmlData);
            // If Jsoup or either lookup throws, name keeps whatever it held before the failure
            // (empty if the first lookup threw), and the referrer is reset to empty and then
            // replaced by format below.
            name = resolveField(context, doc, StringDecoder.decode(""));
            output = resolveField(context, doc, StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
            output = "";
        }
        if (TextUtils.isEmpty(output)) {
            output = format;
        }

        // The first capture group is taken as whole seconds, so "95" becomes 95000 ms; no match or
        // non-numeric text leaves the duration at 0.
        Pattern p = Pattern.compile(StringDecoder.decode(""));
        Matcher m3 = p.matcher(htmlData);
        int videoLength;
        if (m3.find()) {
            String length = m3.group(1);
            try {
                // The multiplication is done in int, so a capture above 2147483 seconds wraps
                // around instead of throwing.
                videoLength = Integer.parseInt(length) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
                videoLength = 0;
            }
        } else {
            videoLength = 0;
        }

        p = Pattern.compile(StringDecoder.decode(""));
        m3 = p.matcher(htmlData);
        if (m3.find()) {
            String text = m3.group(1);
            try {
                // When the capture ends with the decoded suffix, its last character is dropped so
                // that the remaining text can be read as a JSON array.
                if (text.endsWith(StringDecoder.decode(""))) {
                    text = text.substring(0, text.length() - 1);
                }
                // A malformed array or a non-object element throws JSONException out of the loop,
                // keeping only the rows added before it.
                JSONArray items = new JSONArray(text);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject row = items.getJSONObject(i);
                    String type = row.optString(StringDecoder.decode(""));
                    // Rows with an empty type, or a type containing the decoded marker, are
                    // skipped; the type value itself is passed as the stream location.
                    if (!TextUtils.isEmpty(type) && !type.contains(StringDecoder.decode(""))) {
                        // The resolution label comes from a second key, with a decoded default
                        // when that key is missing, and StreamInfo.parseResolution turns it into a
                        // number.
                        int videoQuality = StreamInfo.parseResolution(row.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                        StreamInfo info = MiscUtils.createRangedTask(type, baseUrl, output, videoQuality, videoLength, name);
                        taskList.add(info);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        if (taskList.isEmpty()) {
            // DOTALL lets the captured object span several lines.
            p = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL);
            m3 = p.matcher(htmlData);
            if (m3.find()) {
                String sourceData = m3.group(1);
                try {
                    // The fallback URL is read in its own try block, so a missing path here does
                    // not stop the stream array below from being read, and the reverse holds too.
                    fallbackUrl = new JSONObject(sourceData)
                            .getJSONObject(StringDecoder.decode(""))
                            .getJSONObject(StringDecoder.decode(""))
                            .getJSONObject(StringDecoder.decode(""))
                            .getString(StringDecoder.decode(""));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                try {
                    // Each array element is handed to buildSource, which may also set fallbackUrl;
                    // entries that give null are dropped.
                    JSONArray jArray = new JSONObject(sourceData)
                            .getJSONObject(StringDecoder.decode(""))
                            .getJSONObject(StringDecoder.decode(""))
                            .getJSONObject(StringDecoder.decode(""))
                            .getJSONArray(StringDecoder.decode(""));

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject inObj = jArray.getJSONObject(i);
                        StreamInfo info = buildSource(inObj, baseUrl, output, videoLength, name);
                        if (info != null) {
                            taskList.add(info);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (taskList.isEmpty()) {
            p = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL);
            m3 = p.matcher(htmlData);
            if (m3.find()) {
                String sourceDetails = m3.group(1);
                try {
                    JSONObject jDetails = new JSONObject(sourceDetails)
                            .getJSONObject(StringDecoder.decode(""))
                            .getJSONObject(StringDecoder.decode(""));
                    // Each key whose value is a JSON object is treated as a resolution label; one
                    // decoded key is forced to 2160 instead of what parseResolution returns.
                    Iterator<String> keysItr = jDetails.keys();
                    while (keysItr.hasNext()) {
                        String key = keysItr.next();
                        if (!TextUtils.isEmpty(key) && jDetails.get(key) instanceof JSONObject) {
                            int sourceRes = StreamInfo.parseResolution(key);
                            if (key.equals(StringDecoder.decode(""))) {
                                sourceRes = 2160;
                            }
                            JSONObject rowVideo = (JSONObject) jDetails.get(key);
                            // The link is taken from a primary key, or from a secondary key when
                            // the first is empty; entries with neither are skipped.
                            String text = rowVideo.optString(StringDecoder.decode(""));
                            if (TextUtils.isEmpty(text)) {
                                text = rowVideo.optString(StringDecoder.decode(""));
                            }
                            if (!TextUtils.isEmpty(text)) {
                                StreamInfo info = MiscUtils.createRangedTask(text, baseUrl, output, sourceRes, videoLength, name);
                                taskList.add(info);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // As a last resort, the fallback URL goes to SubscriptionParser with 720 as its second
        // argument. Only payloads with a positive size become streams, each using its JSON string
        // as the location and getCount() as the quality.
        if (taskList.isEmpty() && !TextUtils.isEmpty(fallbackUrl)) {
            ArrayList<CryptoPayload> dataLoaderItems = SubscriptionParser.parseSubscription(context, 720, fallbackUrl, taskList);
            if (dataLoaderItems != null) {
                for (CryptoPayload item : dataLoaderItems) {
                    if (item.getSize() > 0) {
                        StreamInfo info = MiscUtils.createRangedTask(item.toJsonString(), baseUrl, output, item.getCount(), videoLength, name);
                        taskList.add(info);
                    }
                }
            }
        }
        return taskList;
    }

    /**
     * Picks a link for one entry and returns a StreamInfo or null. The info field is used unless
     * it contains the decoded marker (compared in lower case) while the url field is non-empty and
     * lacks it; in that case, or when info is empty, the url field is used. Links with the decoded
     * extension are not turned into streams but are stored as fallbackUrl if none is set yet.
     */
    private StreamInfo buildSource(JSONObject inObj, String baseUrl, String refUrl, int duration, String streamTitle) {
        String streamGInfo;
        streamGInfo = inObj.optString(StringDecoder.decode(""));

        String streamGUrl = inObj.optString(StringDecoder.decode(""));

        if (!TextUtils.isEmpty(streamGInfo)) {
            if (streamGInfo.toLowerCase().contains(StringDecoder.decode("")) && !TextUtils.isEmpty(streamGUrl) && !streamGUrl.toLowerCase().contains(StringDecoder.decode(""))) {
                streamGInfo = streamGUrl;
            }
        } else {
            if (!TextUtils.isEmpty(streamGUrl)) {
                streamGInfo = streamGUrl;
            }
        }
        StreamInfo result = null;
        if (!TextUtils.isEmpty(streamGInfo)) {
            // MimeTypeMap.getFileExtensionFromUrl returns the extension without its dot, or an
            // empty string when none is found.
            String t = MimeTypeMap.getFileExtensionFromUrl(streamGInfo);
            if (!TextUtils.equals(StringDecoder.decode(""), t)) {
                String videoQualities = inObj.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                // An entry with no quality label, or with a label equal to the decoded excluded
                // value, gives null even when its link is usable.
                if (!TextUtils.isEmpty(videoQualities) && !videoQualities.equals(StringDecoder.decode(""))) {
                    int videoQuality = StreamInfo.parseResolution(videoQualities);
                    // A separate decoded field that equals a decoded value forces 2160; otherwise
                    // the parsed label is used as the quality.
                    result = MiscUtils.createRangedTask(streamGInfo, baseUrl, refUrl,
                            inObj.optString(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode("")) ? 2160 : videoQuality, duration, streamTitle);
                }
            } else {
                if (TextUtils.isEmpty(fallbackUrl)) {
                    fallbackUrl = streamGInfo;
                }
            }
        }
        // The url field is checked again even when info was chosen, so one entry can supply both a
        // stream and the fallback URL.
        if (TextUtils.isEmpty(fallbackUrl) && !TextUtils.isEmpty(streamGUrl)) {
            String t = MimeTypeMap.getFileExtensionFromUrl(streamGUrl);
            if (TextUtils.equals(StringDecoder.decode(""), t)) {
                fallbackUrl = streamGUrl;
            }
        }
        return result;
    }
}
