/*
 * Extracts stream links from a page in two stages: a direct link matched in the HTML, or, when
 * none is found, a linked config page fetched with the default client and scanned for three more
 * kinds of link. parse works out the title and a base string from the page and hands both to
 * addLinks, which appends directly into the caller's list. The base string travels in the last
 * argument of every createRangedTask call.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.net.client.HttpClients;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import okhttp3.Response;
import okhttp3.Request;

public class MatchLinkSource extends ResultParser2 implements ResultParser {

    @Override
    public ArrayList<StreamInfo> parse(Context context, final String title, final String pageUrl, final String html) {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<>();
        try {
            Document document = Jsoup.parse(html);
            // A resolved field takes precedence; the title passed in is used only when that comes
            // back empty.
            String newTitle = resolveField(context, document, StringDecoder.decode(""));
            if(TextUtils.isEmpty(newTitle)){
                newTitle = title;
            }
            String urlBase = "";
            Pattern p = Pattern.compile(StringDecoder.decode(""));
            Matcher m = p.matcher(html);
            if (m.find()) {
                // The captured path is prefixed with the base URL of pageUrl from
                // MiscUtils.getBaseUrl; urlBase stays empty when the pattern finds nothing.
                urlBase = MiscUtils.getBaseUrl(pageUrl) + m.group(1);
            }
            p = Pattern.compile(StringDecoder.decode(""));
            m = p.matcher(html);
            if (m.find()) {
                String rawData = m.group(1);
                if(!TextUtils.isEmpty(rawData)) {
                    // Direct links get resolution 480 and no offset.
                    streamInfoList.add(MiscUtils.createRangedTask(rawData, pageUrl, newTitle, 480, 0, urlBase));
                }
            }
            // no direct link found: read the links from the referenced config page
            if (streamInfoList.isEmpty()) {
                p = Pattern.compile(StringDecoder.decode(""));
                m = p.matcher(html);
                if (m.find()) {
                    String configUrl = m.group(1);
                    if (!TextUtils.isEmpty(configUrl)) {
                        addLinks(context, pageUrl, configUrl, newTitle, urlBase, streamInfoList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streamInfoList;
    }

    /**
     * Fetches the config page and appends up to three kinds of entries to streamInfoList; because
     * the list is shared, entries added before an exception are kept.
     */
    private void addLinks(final Context context, final String pageUrl,
                          final String configUrl,
                          final String title,
                          final String urlBase,
                          final ArrayList<StreamInfo> streamInfoList) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(configUrl);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String html = response.body().string();
                Pattern p = Pattern.compile(StringDecoder.decode(""));
                Matcher m = p.matcher(html);
                if (m.find()) {
                    String rawData = m.group(1);
                    if (!TextUtils.isEmpty(rawData)) {
                        // Two characters are cut from each end: a 10-character capture keeps its
                        // middle 6, a 4-character one becomes empty, and a shorter one throws,
                        // which skips the remaining patterns.
                        rawData = rawData.substring(2, rawData.length() - 2);
                        // The first pattern maps to resolution 360 and the second to 250.
                        streamInfoList.add(MiscUtils.createRangedTask(rawData, pageUrl, title, 360, 0, urlBase));
                    }
                }
                p = Pattern.compile(StringDecoder.decode(""));
                m = p.matcher(html);
                if (m.find()) {
                    String rawData = m.group(1);
                    if (!TextUtils.isEmpty(rawData)) {
                        rawData = rawData.substring(2, rawData.length() - 2);
                        streamInfoList.add(MiscUtils.createRangedTask(rawData, pageUrl, title, 250, 0, urlBase));
                    }
                }
                p = Pattern.compile(StringDecoder.decode(""));
                m = p.matcher(html);
                if (m.find()) {
                    String rawData = m.group(1);
                    if (!TextUtils.isEmpty(rawData)) {
                        rawData = rawData.substring(2, rawData.length() - 2);
                        // The third capture goes to SubscriptionParser with 720 and no header
                        // string; each payload with a positive size becomes an entry whose
                        // resolution is its count.
                        ArrayList<CryptoPayload> cryptoPayloadList = SubscriptionParser.parseSubscription(context,
                                720, rawData,
                                streamInfoList);
                        if (cryptoPayloadList != null) {
                            for (CryptoPayload cryptoPayload : cryptoPayloadList) {
                                if (cryptoPayload.getSize() > 0) {
                                    streamInfoList.add(MiscUtils.createRangedTask(cryptoPayload.toJsonString(), pageUrl, title,
                                            cryptoPayload.getCount(), 0, urlBase));
                                }
                            }
                        }
                    }
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
