/*
 * Builds streams from every element that carries a decoded attribute, reading the link and an
 * optional quality label from its attributes. The referrer is the first capture of a regex, or
 * else the document base URI, or else format; the title comes from resolveField and then from a
 * regex. The duration is read as minutes and seconds, stored in milliseconds, and shared by all
 * streams. Any exception is printed and reported through ErrorReporter, and the streams collected
 * so far are returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.MiscUtils;
import app.net.model.StreamInfo;
import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class TimedUrlParser extends ResultParser2 implements ResultParser {

    public ArrayList<StreamInfo> parse(Context context, String format, String baseUrl, String htmlData) {
        String text;
        ArrayList<StreamInfo> taskList = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(htmlData);
            Pattern p = Pattern.compile(StringDecoder.decode(""));
            Matcher m = p.matcher(htmlData);
            // A failed find gives an empty string instead of a call to group, which would throw
            // when there is no match.
            String output = m.find() ? m.group(1) : "";
            if (TextUtils.isEmpty(output)) {
                output = doc.baseUri();
            }
            if (TextUtils.isEmpty(output)) {
                output = format;
            }
            String name = resolveField(context, doc, StringDecoder.decode(""));
            // The regex for the title is tried only when resolveField returns nothing, and its
            // first group is used as the title.
            if (TextUtils.isEmpty(name)) {
                p = Pattern.compile(StringDecoder.decode(""));
                m = p.matcher(htmlData);
                if (m.find()) {
                    name = m.group(1);
                }
            }
            int videoLength = 0;
            p = Pattern.compile(StringDecoder.decode(""));
            m = p.matcher(htmlData);
            if (m.find()) {
                try {
                    // duration given as minutes and seconds
                    String[] parts = m.group(1).replace(StringDecoder.decode(""), "")
                            .replace(StringDecoder.decode(""), "")
                            .replace(StringDecoder.decode(""), "")
                            .split(StringDecoder.decode(""));
                    // After three decoded substrings are removed and the text is split, the first
                    // two parts are read as minutes and seconds; parts "3" and "25" give
                    // (3*60+25)*1000 = 205000 ms. Fewer than two parts or non-numeric text leaves
                    // the duration at 0.
                    int mins = Integer.parseInt(parts[0]);
                    int secs = Integer.parseInt(parts[1]);
                    videoLength = (mins * 60 + secs) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Iterator<Element> sources = doc.getElementsByAttribute(StringDecoder.decode("")).iterator();
            while (sources.hasNext()) {
                Node element = sources.next();
                if (element != null) {
                    String urlLink = element.attr(StringDecoder.decode(""));
                    // The quality defaults to 480 when the label attribute is empty; elements with
                    // an empty link are skipped.
                    int videoQuality = 480;
                    text = element.attr(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(text)) {
                        videoQuality = StreamInfo.parseResolution(text);
                    }
                    if (!TextUtils.isEmpty(urlLink)) {
                        StreamInfo info = MiscUtils.createRangedTask(urlLink, baseUrl, output, videoQuality, videoLength, name);
                        taskList.add(info);
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return taskList;
    }
}
