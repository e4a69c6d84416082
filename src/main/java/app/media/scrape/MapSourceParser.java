/*
 * Reads streams from the attributes of the first element with a decoded tag name: one attribute
 * holds a duration in seconds and another holds a JSON object that maps quality labels to links.
 * The referrer and title come from resolveField, and format is used as the referrer when it is
 * empty. Any failure, including a page without that tag, is printed, reported through
 * ErrorReporter, and ends parsing with whatever was collected.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import org.jsoup.nodes.Attributes;

import org.json.JSONObject;

import app.config.MiscUtils;
import app.net.model.StreamInfo;
import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MapSourceParser extends ResultParser2 implements ResultParser {
    public ArrayList<StreamInfo> parse(Context context, String format, String baseUrl, String htmlData) {
        ArrayList<StreamInfo> taskList = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(htmlData);
            String output = resolveField(context, doc, StringDecoder.decode(""));
            if (TextUtils.isEmpty(output)) {
                output = format;
            }
            String name = resolveField(context, doc, StringDecoder.decode(""));
            // get(0) throws when no element matches; the outer catch turns that into an empty
            // result.
            Element videoEl = doc.getElementsByTag(StringDecoder.decode("")).get(0);
            Attributes attribs = videoEl.attributes();
            int videoLength = 0;
            if (attribs.hasKey(StringDecoder.decode(""))) {
                try {
                    String value = attribs.get(StringDecoder.decode(""));
                    // Seconds become milliseconds, so "120" gives 120000; a bad value leaves 0 and
                    // parsing continues.
                    videoLength = Integer.parseInt(value) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (attribs.hasKey(StringDecoder.decode(""))) {
                String urlString = attribs.get(StringDecoder.decode(""));
                // Malformed JSON throws to the outer catch, and no stream is returned for this
                // page.
                JSONObject sources = new JSONObject(urlString);
                Iterator<String> keysItr = sources.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    if (TextUtils.isEmpty(key)) continue;
                    // Each key goes through StreamInfo.parseResolution; empty keys and empty link
                    // values are skipped.
                    int videoQuality = StreamInfo.parseResolution(key);
                    String type = sources.optString(key);
                    if (!TextUtils.isEmpty(type)) {
                        StreamInfo streamInfo = MiscUtils.createRangedTask(type, baseUrl, output, videoQuality, videoLength, name);
                        taskList.add(streamInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return taskList;
    }
}
