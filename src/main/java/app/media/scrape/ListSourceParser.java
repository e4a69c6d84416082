/*
 * Builds stream entries from elements with a decoded class name, each carrying a payload in an
 * attribute. The payload goes to SubscriptionParser.parseSubscription, and every non-empty result
 * becomes a ranged task that uses the page URL, the resolved site name and a thumbnail. The loop
 * stops at the first element that yields any entries.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;

public class ListSourceParser extends ResultParser2 implements ResultParser {
    public ArrayList<StreamInfo> parse(
            Context context, String siteName, String pageUrl, String html) {
        ArrayList<StreamInfo> playlist = new ArrayList<>();
        try {
            Document htmlDocument = Jsoup.parse(html);

            //resolve site name
            String resolveName = resolveField(context, htmlDocument, StringDecoder.decode(""));
            // Reassigns only the parameter, so the resolved name affects this call and nothing
            // outside it.
            if (!TextUtils.isEmpty(resolveName)) { siteName = resolveName; }

            //resolve cover url
            String favicon = resolveField(context, htmlDocument, StringDecoder.decode(""));

            ArrayList<Element> listItems =
                    htmlDocument.getElementsByClass(StringDecoder.decode(""));

            for (Element e : listItems) {
                if(e==null){ continue; }
                String singleItem = e.attr(StringDecoder.decode(""));

                if (TextUtils.isEmpty(singleItem)) {
                    continue;
                }

                try {
                    // A root element has no parent, and the resulting exception is caught here, so
                    // the current favicon is kept.
                    String thumbUrl = e.parent().attr(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(thumbUrl)
                            && thumbUrl.startsWith(StringDecoder.decode(""))) {
                        // The override carries over to later elements, so a thumbnail found on one
                        // element is reused by the next unless that element supplies its own.
                        favicon = thumbUrl;
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                ArrayList<CryptoPayload> cryptoStrs =
                        SubscriptionParser.parseSubscription(context, 720, singleItem, playlist);

                if(cryptoStrs!=null) {
                    for (CryptoPayload item : cryptoStrs) {
                        if (item.getSize() > 0) {
                            StreamInfo streamItem = MiscUtils.createRangedTask(
                                    item.toJsonString(), pageUrl, siteName, item.getCount(), 0, favicon);
                            playlist.add(streamItem);
                        }
                    }
                }

                // Later elements are ignored once one element yields at least one entry.
                if (playlist.size()>0) {
                    break;
                }

            }

        }catch(Exception e){
            // Errors are only printed, and whatever was collected before the failure is returned.
            e.printStackTrace();
        }
        return playlist;
    }
}
