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
import html.parser.HtmlDocumentParser;
import html.parser.nodes.HtmlDocument;
import html.parser.nodes.HtmlElement;

public class TimedLinkSource extends ResultParser2 implements ResultParser {

    @Override
    public ArrayList<StreamInfo> findLinks(Context context, String title, final String pageUrl, final String html) {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<>();
        try {
            HtmlDocument document = HtmlDocumentParser.parse(html);
            String newTitle = resolveField(context, document, StringDecoder.DECODE(""));
            if (!TextUtils.isEmpty(newTitle)) {
                title = newTitle;
            }

            String configId = resolveField(context, document, StringDecoder.DECODE(""));

            Pattern p = Pattern.compile(StringDecoder.DECODE(""));
            Matcher m = p.matcher(html);

            int timeDuration = 0;
            if(m.find()) {
                int hour = 0;
                int minute = 0;
                int second = 0;
                try {
                    hour = Integer.parseInt(m.group(1));
                    minute = Integer.parseInt(m.group(2));
                    second = Integer.parseInt(m.group(3));
                    timeDuration = 3600 * hour + 60 * minute + second;
                    timeDuration = timeDuration * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (HtmlElement element : document.selectAll(StringDecoder.DECODE("")).get(0).select(StringDecoder.DECODE(""))) {
                int quality = 240;
                String rawData = element.text();
                try {
                    // the quality is the number between '(' and the following 'p'
                    int startIndex = rawData.indexOf('(') + 1;
                    int endIndex = rawData.indexOf('p', startIndex);
                    quality = Integer.parseInt(rawData.substring(startIndex, endIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StreamInfo streamInfo = MiscUtils.createRangedTask(MiscUtils.getBaseUrl(pageUrl) + element.attr(StringDecoder.DECODE("")),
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
