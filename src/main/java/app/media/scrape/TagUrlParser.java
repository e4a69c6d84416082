/*
 * Collects streams from elements with a decoded class name, keeping only those whose type
 * attribute equals a decoded value and whose link contains a decoded substring. The title, the
 * referrer and a duration in seconds come from resolveField. When no element qualifies, a single
 * link is sought through two resolveField keys and then VideoUrlParser.getTextOrEmpty, and it is
 * added at quality 480. Any exception is printed and reported through ErrorReporter, and the
 * streams gathered so far are returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.MiscUtils;
import app.config.VideoUrlParser;
import app.net.model.StreamInfo;
import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class TagUrlParser extends ResultParser2 implements ResultParser {

    /**
     * Returns the resolution captured from the link by the decoded pattern, or 360 when nothing
     * matches or matching throws.
     */
    private int parseQuality(String urlLink) {
        try {
            Pattern p2 = Pattern.compile(StringDecoder.decode(""), Pattern.DOTALL);
            Matcher m2 = p2.matcher(urlLink);
            if (m2.find()) {
                return StreamInfo.parseResolution(m2.group(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 360;
    }

    public ArrayList<StreamInfo> parse(final Context context, String format, String baseUrl, String htmlData) {
        ArrayList<StreamInfo> taskList = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(htmlData);
            String name = resolveField(context, doc, StringDecoder.decode(""));
            String output = resolveField(context, doc, StringDecoder.decode(""));
            if (TextUtils.isEmpty(output)) {
                output = format;
            }
            int videoLength = 0;
            // The duration field holds whole seconds, so "45" becomes 45000 ms; non-numeric text
            // leaves 0 without stopping the parse.
            String text = resolveField(context, doc, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(text)) {
                try {
                    videoLength = Integer.parseInt(text) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Iterator<Element> sources = doc.getElementsByClass(StringDecoder.decode("")).iterator();
            while (sources.hasNext()) {
                Node item = sources.next();
                if (item.hasAttr(StringDecoder.decode(""))) {
                    String type = item.attr(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                        String urlLink = item.attr(StringDecoder.decode(""));
                        // Links that fail the substring test are dropped without notice; each
                        // accepted link gets its own quality from parseQuality.
                        if (!TextUtils.isEmpty(urlLink) && urlLink.contains(StringDecoder.decode(""))) {
                            int quality = parseQuality(urlLink);
                            StreamInfo info = MiscUtils.createRangedTask(urlLink, baseUrl, output, quality, videoLength, name);
                            taskList.add(info);
                        }
                    }
                }
            }
            // This fallback runs only when the class-based scan found nothing, so a page that has
            // both kinds never yields the single-link entry.
            if (taskList.isEmpty()) {
                String urlLink = resolveField(context, doc, StringDecoder.decode(""));
                if (TextUtils.isEmpty(urlLink)) {
                    urlLink = resolveField(context, doc, StringDecoder.decode(""));
                }
                if (TextUtils.isEmpty(urlLink)) {
                    urlLink = VideoUrlParser.getTextOrEmpty(context, doc, StringDecoder.decode(""));
                }
                if (!TextUtils.isEmpty(urlLink)) {
                    // The fallback link always gets a fixed quality of 480, because no quality is
                    // parsed for it.
                    StreamInfo info = MiscUtils.createRangedTask(urlLink, baseUrl, output, 480, videoLength, name);
                    taskList.add(info);
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return taskList;
    }
}
