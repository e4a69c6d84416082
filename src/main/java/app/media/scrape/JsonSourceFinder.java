/*
 * Builds a list of StreamInfo download tasks from an HTML page parsed with Jsoup. The first
 * elements matching two decoded selectors supply an optional thumbnail attribute and a page title.
 * Each element matching a third selector that has a non-empty URL attribute becomes a ranged task,
 * with its width read from the URL by a decoded regex. All tasks found in the page then get the
 * app user agent and the referer's WebView cookie. If the page yields no task, a decoded regex on
 * the raw page finds a subscription link, and its payloads become the tasks.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads.config.ErrorReporter;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.config.AppSettings;
import app.config.SubscriptionParser;
import app.config.MiscUtils;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class JsonSourceFinder extends ResultParser2 implements ResultParser {

    @Override
    public ArrayList<StreamInfo> parse(Context context, String title, String referer, String page) {
        ArrayList<StreamInfo> tasks = new ArrayList<>();
        // Stays empty when no thumbnail element exists, and is passed unchanged to every task.
        String thumb = "";
        // Falls back to the caller's title when the title element is missing or its text is empty.
        String pageTitle = title;
        try {
            Element root = Jsoup.parse(page);
            Node thumbHm = root.select(StringDecoder.decode("")).first();
            if(thumbHm != null) {
                thumb = thumbHm.attr(StringDecoder.decode(""));
            }
            Element titleHm = root.select(StringDecoder.decode("")).first();
            if(titleHm != null) {
                String text = titleHm.text();
                if(!TextUtils.isEmpty(text)) {
                    pageTitle = text;
                }
            }

            for(Element script:root.select(StringDecoder.decode(""))) {
                if(script != null) {
                    String url = script.attr(StringDecoder.decode(""));
                    if(!TextUtils.isEmpty(url)) {
                        // used when the url carries no resolution
                        int width = 480;
                        try {
                            // Group 1 of the first match is parsed from just after its last
                            // decoded separator; if that separator is absent, lastIndexOf gives -1
                            // and the whole group is parsed.
                            Matcher matcher = Pattern.compile(StringDecoder.decode("")).matcher(url);
                            if(matcher.find()) {
                                String match = matcher.group(1);
                                width = StreamInfo.parseResolution(match.substring(match.lastIndexOf(StringDecoder.decode("")) + 1));
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            ErrorReporter.getInstance().report(context, ex);
                        }
                        tasks.add(MiscUtils.createRangedTask(url, referer, pageTitle, width, 0, thumb));
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.getInstance().report(context, ex);
        }

        // The cookie is looked up once, for the referer, and shared by all tasks.
        String cookie = CookieManager.getInstance().getCookie(referer);
        for(int j=0;j<tasks.size();j++) {
            tasks.get(j).setCookie(AppSettings.getUserAgent(context));
            if(!TextUtils.isEmpty(cookie)) {
                tasks.get(j).setDescription(cookie);
            }
        }


        // The fallback runs after the cookie loop, so the tasks it adds get neither the user agent
        // nor the cookie here.
        if(tasks.isEmpty()) {
            //fallback to subscription link
            Pattern metaPattern = Pattern.compile(StringDecoder.decode(""));
            Matcher mtchr = metaPattern.matcher(page);
            if(mtchr.find()) {
                // Payloads with size 0 or less are skipped; each payload's count is passed in the
                // width position and its JSON form as the URL.
                ArrayList<CryptoPayload> payloads = SubscriptionParser.parseSubscription(context, 720, mtchr.group(1), tasks);
                if(payloads != null) {
                    for(CryptoPayload payload:payloads) {
                        if(payload.getSize() > 0) {
                            StreamInfo info = MiscUtils.createRangedTask(payload.toJsonString(), referer, pageTitle, payload.getCount(), 0, thumb);
                            tasks.add(info);
                        }
                    }
                }
            }
        }
        return tasks;
    }
}
