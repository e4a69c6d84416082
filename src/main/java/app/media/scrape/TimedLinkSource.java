/*
 * Builds one entry per quality option listed on a page, all sharing a duration read from the HTML,
 * a resolved title and a resolved config id. A failed duration or quality falls back to 0 ms or
 * 240 without aborting, while a missing option container aborts with an empty list and is
 * reported.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads.config.ErrorReporter;
import app.config.MiscUtils;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TimedLinkSource extends ResultParser2 implements ResultParser {

    @Override
    public ArrayList<StreamInfo> parse(Context context, String title, final String pageUrl, final String html) {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<>();
        try {
            Document document = Jsoup.parse(html);
            String newTitle = resolveField(context, document, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(newTitle)) {
                title = newTitle;
            }

            // Passed as the last argument of createRangedTask for every entry.
            String configId = resolveField(context, document, StringDecoder.decode(""));

            Pattern p = Pattern.compile(StringDecoder.decode(""));
            Matcher m = p.matcher(html);

            int timeDuration = 0;
            if(m.find()) {
                int hour = 0;
                int minute = 0;
                int second = 0;
                try {
                    // The total is computed only after all three groups parse, so a partial
                    // failure leaves 0; 1, 02, 03 gives 3723 s, stored as 3,723,000 ms.
                    hour = Integer.parseInt(m.group(1));
                    minute = Integer.parseInt(m.group(2));
                    second = Integer.parseInt(m.group(3));
                    timeDuration = 3600 * hour + 60 * minute + second;
                    timeDuration = timeDuration * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // get(0) throws when the outer selector matches nothing; the catch below reports it
            // and returns an empty list.
            for (Element element : document.select(StringDecoder.decode("")).get(0).select(StringDecoder.decode(""))) {
                int quality = 240;
                String rawData = element.text();
                try {
                    // the quality is the number between '(' and the following 'p'
                    int startIndex = rawData.indexOf('(') + 1;
                    // With no '(' the start becomes 0, so "720p" still gives 720; when no 'p'
                    // follows, substring throws and 240 stays.
                    int endIndex = rawData.indexOf('p', startIndex);
                    quality = Integer.parseInt(rawData.substring(startIndex, endIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The option's attribute is a path appended to the base URL of pageUrl.
                StreamInfo streamInfo = MiscUtils.createRangedTask(MiscUtils.getBaseUrl(pageUrl) + element.attr(StringDecoder.decode("")),
                        pageUrl,
                        title,
                        quality,
                        timeDuration,
                        configId);
                streamInfoList.add(streamInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return streamInfoList;
    }
}
