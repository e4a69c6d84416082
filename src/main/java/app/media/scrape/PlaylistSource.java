/*
 * Finds a playlist link in a page and fetches that playlist to list its streams. parse stores the
 * page URL and the chosen title in instance fields, then scans the matching elements and stops at
 * the first one whose attribute contains a decoded marker. parseEntries reads those fields, so it
 * depends on parse having set them in the same call. Each stream-pattern match in the fetched text
 * becomes one entry whose alias is the playlist URL.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads.config.ErrorReporter;
import app.config.MiscUtils;
import app.config.VideoUrlParser;
import app.net.model.StreamInfo;
import app.net.client.HttpClients;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import okhttp3.Response;
import okhttp3.Request;

public class PlaylistSource extends ResultParser2 implements ResultParser {

    /**
     * Page URL of the current parse call, passed as the page argument of every entry.
     */
    private String baseUrl;
    /**
     * The document title, or the title given to parse when the document has none.
     */
    private String title;

    @Override
    public ArrayList<StreamInfo> parse(final Context context, String title, final String pageUrl, final String html) {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<>();
        baseUrl = pageUrl;
        try {
            Document document = Jsoup.parse(html);
            String newTitle = document.title();
            if (!TextUtils.isEmpty(newTitle)) {
                this.title = newTitle;
            } else {
                this.title = title;
            }
            // Only the first qualifying element is used; its result is returned at once, even when
            // empty, and later elements are never tried.
            for (Element htmlElement : document.select(StringDecoder.decode(""))) {
                if (htmlElement == null || !htmlElement.hasAttr(StringDecoder.decode(""))) {
                    continue;
                }
                String attributeValue = htmlElement.attr(StringDecoder.decode(""));
                if (TextUtils.isEmpty(attributeValue) || !attributeValue.contains(StringDecoder.decode(""))) {
                    continue;
                }
                String contentUrl = VideoUrlParser.normalizeUrl(attributeValue);
                streamInfoList = parseEntries(contentUrl);
                return streamInfoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return streamInfoList;
    }

    private ArrayList<StreamInfo> parseEntries(final String configUrl) {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<>();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(configUrl);
            Request request = builder.build();
            // Blocking fetch through the client without interceptors.
            Response response = HttpClients.getNoInterceptorClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String html = response.body().string();
                String urlBase = "";
                Pattern p = Pattern.compile(StringDecoder.decode(""));
                Matcher m = p.matcher(html);
                if (m.find()) {
                    // Base string from the first match of this pattern, normalized; empty when
                    // there is no match.
                    urlBase = VideoUrlParser.normalizeUrl(m.group(1));
                }
                p = Pattern.compile(StringDecoder.decode(""));
                m = p.matcher(html);
                // Group 1 is the stream URL and group 2 its quality label.
                while (m.find()) {
                    String quality = m.group(2);
                    // A label matching neither marker keeps 240; the first marker maps straight to
                    // 2160, and the second has the label cut at a decoded delimiter and parsed by
                    // StreamInfo.parseResolution.
                    int qualityValue = 240;
                    if (quality.contains(StringDecoder.decode(""))) {
                        qualityValue = 2160;
                    } else if (quality.contains(StringDecoder.decode(""))) {
                        quality = quality.substring(0, quality.indexOf(StringDecoder.decode("")));
                        qualityValue = StreamInfo.parseResolution(quality);
                    }
                    StreamInfo streamInfo = MiscUtils.createRangedTask(VideoUrlParser.normalizeUrl(m.group(1)),
                            baseUrl,
                            title,
                            qualityValue,
                            0, urlBase);
                    // Every entry from one playlist gets the same alias, the playlist URL.
                    streamInfo.setAlias(configUrl);
                    streamInfoList.add(streamInfo);
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streamInfoList;
    }

}
