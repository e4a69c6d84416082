/*
 * Finds a single stream in an HTML text with two regular expressions: one captures a duration in
 * seconds and the other the stream address, each from group 1 of its first match. The address is
 * added as a ranged task with 480 and the duration in milliseconds, together with the document's
 * location (or url when that is empty) and a field resolved from the parsed document.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.text.StringDecoder;
import app.ads.config.ErrorReporter;
import app.config.MiscUtils;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class RegexSourceParser2 extends ResultParser2 implements ResultParser {

    public ArrayList<StreamInfo> parse(Context context, String url, String refererUrl, String jsonText) {
        ArrayList<StreamInfo> list = new ArrayList<>();
        try {
            Document document = Jsoup.parse(jsonText);
            String baseHref = document.location();
            if (TextUtils.isEmpty(baseHref)) {
                baseHref = url;
            }
            String configUrl = resolveField(context, document, StringDecoder.decode(""));
            String durationValue = "";
            Pattern durationPattern = Pattern.compile(StringDecoder.decode(""));
            Matcher durationMatcher = durationPattern.matcher(jsonText);
            int duration = 0;
            if (durationMatcher.find()) {
                durationValue = durationMatcher.group(1);
            }
            if (!TextUtils.isEmpty(durationValue)) {
                try {
                    // Converts seconds to milliseconds, e.g. "90" gives 90000; a non-numeric value
                    // leaves duration at 0.
                    duration = Integer.parseInt(durationValue) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Pattern regex = Pattern.compile(StringDecoder.decode(""));
            Matcher matcher = regex.matcher(jsonText);
            String storedValue = "";
            if (matcher.find()) {
                storedValue = matcher.group(1);
            }
            if (!TextUtils.isEmpty(storedValue)) {
                list.add(MiscUtils.createRangedTask(storedValue, refererUrl, baseHref, 480, duration, configUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Besides printing, failures go to ErrorReporter; the list is then empty, because the
            // single add is the last step.
            ErrorReporter.getInstance().report(context, e);
        }
        return list;
    }

}
