/*
 * Tries the inherited MetaLinkSource parse first and, only when that finds nothing, scans selected
 * elements for an attribute that is either a configured link or a page URL to follow. The first
 * element whose attribute matches either pattern ends the scan: a configured link is expanded by
 * VideoUrlParser.appendJsonItems into the result list, while a page URL is downloaded and the
 * inherited parse is rerun on its body. Errors are printed, reported through ErrorReporter, and
 * the list built so far is returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.config.ConfigStore;
import app.config.VideoUrlParser;
import app.net.client.HttpClients;
import app.net.model.StreamInfo;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import okhttp3.Response;
import okhttp3.Request;
import app.util.text.StringDecoder;
import app.ads.config.ErrorReporter;

public class FallbackLyricSource extends MetaLinkSource implements ResultParser {
    @Override
    public ArrayList<StreamInfo> parse(Context context, String lyricTitle, String productionBase, String documentSource) {
        ArrayList<StreamInfo> releases = super.parse(context, lyricTitle, productionBase, documentSource);
        try {
            if (releases.isEmpty()) {
                Iterator<Element> it = Jsoup.parse(documentSource).select(StringDecoder.decode("")).iterator();

                while (it.hasNext()) {
                    Node hel = it.next();
                    // Elements lacking the attribute, or whose value matches neither pattern, are
                    // passed over and the loop moves on.
                    if (hel != null && hel.hasAttr(StringDecoder.decode(""))) {
                        String id = hel.attr(StringDecoder.decode(""));

                        // The pattern comes from ConfigStore at run time, so which ids count as
                        // direct links depends on stored configuration; this test runs first, so
                        // an id matching both patterns takes this branch.
                        if (!TextUtils.isEmpty(id) && id.matches(ConfigStore.getLinkPattern(context)))
                        {
                            // appendJsonItems adds into releases in place, which is why the same
                            // list is returned right after.
                            VideoUrlParser.appendJsonItems(context, id, releases, productionBase, lyricTitle);
                            return releases;
                        }

                        else if (!TextUtils.isEmpty(id) && id.matches(StringDecoder.decode("")))
                        {
                            // Load the embedded page and parse its content instead
                            Request.Builder requestBuilder = new Request.Builder();
                            requestBuilder.url(id);
                            Request request = requestBuilder.build();
                            // execute() blocks until the response arrives, so parse must not run
                            // on the Android main thread.
                            Response response = HttpClients.getDefaultClient().newCall(request).execute();
                            String body = response.body().string();

                            // The fetched body goes only through the inherited parse, not through
                            // this fallback again, so a second level of embedding is not followed.
                            return super.parse(context, lyricTitle, productionBase, body);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }

        return releases;
    }
}
