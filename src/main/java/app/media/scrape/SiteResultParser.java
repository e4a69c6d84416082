/*
 * Builds one StreamInfo per element of a decoded tag, using the element's decoded attribute as the
 * URL. The referer read from the page is resolved against the page url first. A resolution is
 * taken from an optional child element's text.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.ads.config.ErrorReporter;
import app.util.text.StringDecoder;
import app.config.MiscUtils;
import app.config.VideoUrlParser;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SiteResultParser extends ResultParser2 implements ResultParser
{
    public ArrayList<StreamInfo> parse(Context context, String keyword, String url, String html)
    {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<StreamInfo>();
        try
        {
            Document doc = Jsoup.parse(html);
            String referer = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            referer = VideoUrlParser.resolveUrl(url, referer);
            String tmpKeyword = resolveField(
                    context, doc, StringDecoder.decode("")
            );
            if(!TextUtils.isEmpty(tmpKeyword))
            {
                keyword = tmpKeyword;
            }
            // The resolution carries over between elements. For example, if the first element's
            // quality child parses to 720 and the second element has no child, the second also
            // gets 720; before any child is seen, 480 is used.
            int resolution = 480;
            ArrayList<Element> elementList = doc.getElementsByTag(
                    StringDecoder.decode("")
            );
            for(Element element : elementList)
            {
                if(element != null)
                {
                    String tmpUrl = element.attr(
                            StringDecoder.decode("")
                    );
                    Element deq = element.select(
                            StringDecoder.decode("")
                    ).first();
                    // The resolution updates even for elements whose URL turns out empty, so a
                    // skipped element can still set the value used for the next one.
                    if(deq != null)
                    {
                        resolution = StreamInfo.parseResolution(deq.text());
                    }
                    if(!TextUtils.isEmpty(tmpUrl))
                    {
                        StreamInfo task = MiscUtils.createRangedTask(
                                tmpUrl, url, keyword, resolution, 0, referer
                        );
                        // Entries are added in document order, with 0 as the fifth argument and
                        // the resolved referer.
                        streamInfoList.add(task);
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return streamInfoList;
    }
}
