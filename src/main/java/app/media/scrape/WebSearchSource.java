/*
 * Resolves playable streams by following links across up to three pages. parse reads the given
 * page text, picks a thumbnail and a referrer, and passes the first element attribute accepted by
 * CoreService.matchesSourceFinderPattern to searchPages. searchPages downloads that page and sends
 * the first attribute that fully matches the pattern from ConfigStore on to parseVideoLinks. If
 * that returns nothing, it falls back to parseLinks on its own HTML. parseVideoLinks downloads the
 * last page and uses regexes to pull a thumbnail and stream links out of it. Every request is a
 * blocking OkHttp execute, so parse has to run off the main thread.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.services.CoreService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.ConfigStore;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import app.ads.config.ErrorReporter;
import okhttp3.Response;
import okhttp3.Request;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class WebSearchSource extends ResultParser2 implements ResultParser {

    /**
     * Returns the streams found for pageUrl, or an empty list on an unsuccessful status or an
     * exception; failures here are only printed and never reach ErrorReporter.
     */
    private ArrayList<StreamInfo> searchPages(Context context, String referrer, String queryTitle, String pageUrl, String thumbnail) {

        ArrayList<StreamInfo> videos = new ArrayList<>();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(pageUrl);
            Request request = builder.build();
            // execute blocks until the response arrives; the close below releases it on the normal
            // path, whether or not the status was successful.
            Response httpResponse = HttpClients.getDefaultClient().newCall(request).execute();

            if (httpResponse.isSuccessful()) {
                String html = httpResponse.body().string();
                Document document = Jsoup.parse(html);
                String query = StringDecoder.decode("");
                Iterator<Element> elements = document.select(query).iterator();
                while (elements.hasNext()) {
                    Element source = elements.next();
                    if (source != null && source.hasAttr(StringDecoder.decode(""))) {
                        String src = source.attr(StringDecoder.decode(""));
                        // String.matches tests the whole attribute value against the configured
                        // pattern, so a partial match does not count; the first full match ends
                        // the loop.
                        if (!TextUtils.isEmpty(src) && src.matches(ConfigStore.getConfigValue16(context))) {
                            // This replaces the list with whatever parseVideoLinks returns, which
                            // may be empty, and in that case the fallback below still runs.
                            videos = parseVideoLinks(context, referrer, queryTitle, src, thumbnail);
                            break;
                        }
                    }
                }
                // no matching embedded page: fall back to the links of this page
                if (videos.isEmpty()) {
                    videos.addAll(parseLinks(queryTitle, html, referrer, 0, thumbnail));
                }
            }
            httpResponse.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return videos;
    }

    /**
     * Collects up to two direct entries and then the entries built from a payload list, in that
     * order. Each regex gets a fresh matcher that starts at the beginning of the HTML, and only
     * its first match is used.
     */
    private ArrayList<StreamInfo> parseVideoLinks(Context context, String referrer, String queryTitle, String pageUrl, String thumbnail) {
        ArrayList<StreamInfo> videos = new ArrayList<>();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(pageUrl);
            Request request = builder.build();
            Response httpResponse = HttpClients.getDefaultClient().newCall(request).execute();
            if (httpResponse.isSuccessful()) {
                String html = httpResponse.body().string();
                Pattern p = null;
                Matcher m = null;
                String tags = StringDecoder.decode("");
                p = Pattern.compile(tags);
                m = p.matcher(html);
                if (m.find()) {
                    // A found thumbnail replaces the one passed down from parse; without a match,
                    // the passed value is used for every entry.
                    thumbnail = m.group(1);
                    if (!TextUtils.isEmpty(thumbnail)) {
                        // drop the two wrapping characters on each side
                        thumbnail = thumbnail.substring(2, thumbnail.length() - 2);
                    }
                }
                tags = StringDecoder.decode("");
                p = Pattern.compile(tags);
                m = p.matcher(html);
                if (m.find()) {
                    String videoLink = m.group(1);
                    if (!TextUtils.isEmpty(videoLink)) {
                        // The link gets the same two-character trim as the thumbnail; 360 is
                        // passed fixed here, where the second link gets 250 and payload entries
                        // pass their own count.
                        final StreamInfo playVideoInfo = MiscUtils.createRangedTask(videoLink.substring(2, videoLink.length() - 2), queryTitle, referrer, 360, 0, thumbnail);
                        // The alias records the page each entry was scraped from.
                        playVideoInfo.setAlias(pageUrl);
                        videos.add(playVideoInfo);
                    }
                }
                tags = StringDecoder.decode("");
                p = Pattern.compile(tags);
                m = p.matcher(html);
                if (m.find()) {
                    String videoLink = m.group(1);
                    if (!TextUtils.isEmpty(videoLink)) {
                        final StreamInfo playVideoInfo = MiscUtils.createRangedTask(videoLink.substring(2, videoLink.length() - 2), queryTitle, referrer, 250, 0, thumbnail);
                        playVideoInfo.setAlias(pageUrl);
                        videos.add(playVideoInfo);
                    }
                }
                tags = StringDecoder.decode("");
                p = Pattern.compile(tags);
                m = p.matcher(html);
                if (m.find()) {
                    String videoLink = m.group(1);
                    if (!TextUtils.isEmpty(videoLink)) {

                        videoLink = videoLink.substring(2, videoLink.length() - 2);

                        // The payload parser also receives the current list, which holds the
                        // direct entries added above, if any; a null result adds nothing.
                        ArrayList<CryptoPayload> playLists = SubscriptionParser.parseSubscription(context, 720, videoLink, videos);
                        if (playLists != null) {
                            for (CryptoPayload item : playLists) {
                                // Payloads of size zero are skipped; each kept payload becomes an
                                // entry whose first argument is the payload's JSON text instead of
                                // a link.
                                if (item.getSize() > 0) {
                                    final StreamInfo playVideoInfo = MiscUtils.createRangedTask(item.toJsonString(), queryTitle, referrer, item.getCount(), 0, thumbnail);
                                    playVideoInfo.setAlias(pageUrl);
                                    videos.add(playVideoInfo);
                                }
                            }
                        }
                    }
                }
            }
            httpResponse.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Returns an empty list when no element qualifies, or on any exception, which is also
     * reported.
     */
    public ArrayList<StreamInfo> parse(Context context, String referrer, String title, String url) {
        ArrayList<StreamInfo> videos = new ArrayList<>();
        try {
            Document document = Jsoup.parse(url);
            String thumbnail = resolveField(context, document, StringDecoder.decode(""));
            String pageReferrer = resolveField(context, document, StringDecoder.decode(""));
            // The page's own referrer, when it is found, overrides the one passed in.
            if (!TextUtils.isEmpty(pageReferrer)) {
                referrer = pageReferrer;
            }

            String query = StringDecoder.decode("");
            Iterator<Element> elements = document.select(query).iterator();
            while (elements.hasNext()) {
                Element e = elements.next();

                if (e != null && e.hasAttr(StringDecoder.decode(""))) {
                    String source = e.attr(StringDecoder.decode(""));
                    if (CoreService.matchesSourceFinderPattern(context, source)) {
                        videos = searchPages(context, referrer, title, source, thumbnail);
                        // Returns at the first accepted attribute, so later elements are never
                        // tried, even if searchPages finds nothing.
                        return videos;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);

        }
        return videos;
    }
}
