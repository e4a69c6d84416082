/*
 * Collects streams for a page. It first resolves a title, a cover and a duration from the HTML,
 * then walks the selected elements. Any attribute value that contains a marker substring has the
 * marker removed and is passed to SubscriptionParser.parseSubscription. Each returned payload with
 * a positive size becomes a ranged task. Errors are printed, and the items gathered up to that
 * point are returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.util.text.StringDecoder;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class JsonListSource extends ResultParser2 implements ResultParser {


    public ArrayList<StreamInfo> parse(Context context, String alias, String url, String html) {
        ArrayList<StreamInfo> results = new ArrayList<>();

        try {
            Document hd = Jsoup.parse(html);

            String title = resolveField(context, hd, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(title)) {
                // A resolved title replaces the caller's alias, and that name is used for every
                // task created below.
                alias = title;
            }

            String cover = resolveField(context, hd, StringDecoder.decode(""));
            int duration = 0;

            try {
                String durationStr = resolveField(context, hd, StringDecoder.decode(""));
                // Seconds are converted to milliseconds. A missing field makes Integer.parseInt
                // throw here, as does a non-numeric one, and duration stays 0 while parsing goes
                // on.
                duration = Integer.parseInt(durationStr) * 1000;
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }

            Iterator<Element> scripts = hd.select(StringDecoder.decode("")).iterator();
            while (scripts.hasNext()) {
                String scriptUrl = scripts.next().attr(StringDecoder.decode(""));
                if (TextUtils.isEmpty(scriptUrl)) {
                    continue;
                }

                if (scriptUrl.contains(StringDecoder.decode(""))) {
                    scriptUrl = scriptUrl.replace(StringDecoder.decode(""), "");
                    ArrayList<CryptoPayload> subItems = SubscriptionParser.parseSubscription(context, 720, scriptUrl, results);
                    if (subItems != null) {
                        for (CryptoPayload stream : subItems) {
                            if (stream.getSize() > 0) {
                                // The payload's JSON string serves as the task URL, and its count
                                // fills the slot that RemoteJsonSource fills with a parsed
                                // resolution. Payloads with a size of 0 or less were skipped just
                                // above.
                                StreamInfo newItem = MiscUtils.createRangedTask(stream.toJsonString(), url, alias, stream.getCount(), duration, cover);
                                results.add(newItem);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return results;


    }
}
