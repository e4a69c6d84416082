/*
 * Extracts at most one stream entry from page text that arrives in the url argument. parse reads
 * that text twice. First it parses it as HTML with Jsoup to take the page title as the referrer
 * and a duration from matching elements. Then it matches the raw text with a regex, appends a
 * suffix to the first group and parses the result as JSON. Two JSON fields become the token and
 * the URL handed to MiscUtils.createRangedTask along with the duration. Any failure is printed and
 * reported, and the list comes back empty.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.config.MiscUtils;
import app.util.text.StringDecoder;
import app.ads.config.ErrorReporter;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class JsonSearchSource extends ResultParser2 implements ResultParser {

    public ArrayList<StreamInfo> parse(Context context, String referrer, String queryTitle, String url) {
        ArrayList<StreamInfo> playList = new ArrayList<>();
        try {
            Document document = Jsoup.parse(url);
            String title = document.title();
            if (!TextUtils.isEmpty(title)) {
                referrer = title;
            }

            // duration in milliseconds, read from a "minutes<sep>seconds" text
            int playTime = 0;
            try {
                String query = StringDecoder.decode("");
                Iterator<Element> elements = document.select(query).iterator();
                while (elements.hasNext()) {
                    Element e = elements.next();
                    if (e != null) {
                        String time = e.text();
                        if (!TextUtils.isEmpty(time)) {
                            String[] parts = time.split(StringDecoder.decode(""));
                            // Each matching element overwrites playTime, so the last one wins;
                            // text split into "3" and "25" gives (3*60+25)*1000 = 205000. A
                            // non-numeric part, or fewer than two parts, throws into the catch
                            // below, which ends the loop and keeps the value set so far.
                            playTime = (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 1000;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String tags = StringDecoder.decode("");
            Pattern p = Pattern.compile(tags, Pattern.DOTALL);
            Matcher m = null;
            // The regex runs on the raw input rather than on the parsed document, so it still sees
            // markup that Jsoup would normalise.
            tags = url;
            m = p.matcher(tags);
            if (m.find()) {
                String _url = m.group(1) + StringDecoder.decode("");
                JSONObject jsonObject;
                String token = null;
                // Text that is not valid JSON throws into the outer catch, which reports it and
                // returns the empty list.
                jsonObject = new JSONObject(_url);
                token = jsonObject.optString(StringDecoder.decode(""));
                _url = jsonObject.optString(StringDecoder.decode(""));
                // No entry is made without a token, even when the URL field is set; optString
                // gives an empty string for a missing field.
                if (!TextUtils.isEmpty(token)) {
                    StreamInfo i = MiscUtils.createRangedTask(token, queryTitle, referrer, 480, playTime, _url);
                    playList.add(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);

        }
        return playList;
    }

}
