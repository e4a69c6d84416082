/*
 * Builds the stream list for a page. It reads a referer, a title and a duration from the parsed
 * HTML through resolveField and hands them to parseLinks. It then stamps every returned StreamInfo
 * with the cookie string that CookieManager holds for the page URL. Any exception is printed and
 * reported, and the list as it stood at that point is returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;

import app.util.text.StringDecoder;
import app.net.model.StreamInfo;
import app.ads.config.ErrorReporter;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CookieSource extends ResultParser2 implements ResultParser {

    @Override
    public ArrayList<StreamInfo> parse(Context context, String alias, String url, String html) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        try {
            Document document = Jsoup.parse(html);
            String referer = resolveField(context, document, StringDecoder.decode(""));
            String title = resolveField(context, document, StringDecoder.decode(""));
            // An empty resolved title falls back to the alias passed in by the caller.
            if (TextUtils.isEmpty(title)) {
                title = alias;
            }

            int duration = 0;
            String durationStr = resolveField(context, document, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(durationStr)) {
                try {
                    // The field is read as whole seconds and stored as milliseconds, so "90"
                    // becomes 90000. A non-numeric value leaves duration at 0 without aborting the
                    // parse.
                    duration = 1000 * Integer.parseInt(durationStr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            results = parseLinks(url, html, title, duration, referer);
            // every stream carries the cookies of the page it came from
            String cookie = CookieManager.getInstance().getCookie(url);
            for (int idx = 0; idx < results.size(); idx++) {
                results.get(idx).setDescription(cookie);
            }

        } catch (Exception e) {
            // If the failure happens before parseLinks returns, the caller gets the empty list
            // created at the top.
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }

        return results;
    }
}
