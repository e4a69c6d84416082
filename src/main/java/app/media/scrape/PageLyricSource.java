/*
 * Reads stream links from a parsed page: each selected element whose attribute holds a URL
 * containing a marker becomes a StreamInfo, with a height parsed from its own text. A page-level
 * link resolved against productionBase is passed in the album position of every entry, and a
 * non-empty field found by resolveField replaces the title. If nothing matches, the inherited
 * MetaLinkSource parse runs instead; errors are printed and reported.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.config.VideoUrlParser;
import app.config.MiscUtils;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import app.util.text.StringDecoder;
import app.ads.config.ErrorReporter;

public class PageLyricSource extends MetaLinkSource implements ResultParser {
    @Override
    public ArrayList<StreamInfo> parse(Context context, String lyricTitle, String productionBase, String documentSource) {
        ArrayList<StreamInfo> results = new ArrayList<>();

        try {
            Document page = Jsoup.parse(documentSource);

            // resolveUrl combines productionBase with the selected element's attribute; the result
            // becomes the last createRangedTask argument for every entry.
            String link = VideoUrlParser.resolveUrl(productionBase, page.select(StringDecoder.decode("")).attr(StringDecoder.decode("")));

            String data = resolveField(context, page, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(data))
                lyricTitle = data;

            ArrayList<Element> items = page.select(StringDecoder.decode(""));
            // Elements without a quality label keep the previous height
            int height = 480;

            for (Element el : items)
            {
                if (el == null)
                    continue;

                String beautifiedQuality;
                String URL;

                URL = el.attr(StringDecoder.decode(""));

                if (!TextUtils.isEmpty(URL) && URL.contains(StringDecoder.decode("")))
                {
                    beautifiedQuality = el.ownText();

                    if (!TextUtils.isEmpty(beautifiedQuality) && beautifiedQuality.contains(StringDecoder.decode("")))
                    {
                        // Keeps only the text before the first separator; text without the
                        // separator leaves the height from the previous element unchanged.
                        beautifiedQuality = beautifiedQuality.substring(0, beautifiedQuality.indexOf(StringDecoder.decode("")));

                        height = StreamInfo.parseResolution(beautifiedQuality);
                    }

                    // Duration is passed as 0 for every entry.
                    StreamInfo su = MiscUtils.createRangedTask(URL, productionBase, lyricTitle, height, 0, link);
                    results.add(su);
                }
            }

            if (results.isEmpty())
                results = super.parse(context, lyricTitle, productionBase, documentSource);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }

        return results;
    }
}
