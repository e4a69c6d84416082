/*
 * Builds at most one stream entry from an HTML page. resolveField reads the title, an extra
 * parameter, a duration and a media URL from the parsed document, and the caller's title is used
 * when the resolved one is empty. Any failure is printed and reported, and the list, possibly
 * empty, is still returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.util.text.StringDecoder;
import app.net.model.StreamInfo;
import app.config.MiscUtils;
import app.ads.config.ErrorReporter;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DirectParser extends ResultParser2 implements ResultParser {

    public ArrayList<StreamInfo> parse(Context context, String title, String pageUrl, String content) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        try {
            Document document = Jsoup.parse(content);
            String resolvedTitle = this.resolveField((context), document, StringDecoder.decode(""));
            if(TextUtils.isEmpty(((CharSequence)resolvedTitle))) {
                resolvedTitle = title;
            }

            String extraParam = this.resolveField((context), document, StringDecoder.decode(""));
            // Stays 0 when the duration field is missing or not an integer, because the inner
            // catch stops that from dropping the whole entry; a value of 95 becomes 95000.
            int durationMs = 0;
            try {
                // the page gives seconds
                durationMs = Integer.parseInt(this.resolveField((context), document, StringDecoder.decode(""))) * 1000;
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            String mediaUrl = this.resolveField((context), document, StringDecoder.decode(""));
            // The entry is added only when a media URL was resolved, and it is created with the
            // fixed argument 480.
            if (!TextUtils.isEmpty(((CharSequence) mediaUrl))) {
                results.add((MiscUtils.createRangedTask(mediaUrl, pageUrl, resolvedTitle, 480, durationMs, extraParam)));
            }
        } catch(Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(((Context) context), e);
        }

        return results;
    }
}
