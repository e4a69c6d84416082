/*
 * Turns a page's video embed into stream tasks, in up to two fetch stages. parse stores the page
 * URL and the title in fields, then hands the first qualifying iframe source to parseJsonItems.
 * parseJsonItems downloads that embed and tries parseLinks on it. If that finds nothing, it
 * follows the first script source that matches a configured pattern into parseRegexItems, which
 * extracts a cover, two links and a subscription by regex. The helpers read the referer and title
 * fields, so they depend on parse having set them first on the same instance.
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
import app.util.text.StringDecoder;
import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.ads.config.ErrorReporter;
import okhttp3.Response;
import okhttp3.Request;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class RegexSource extends ResultParser2 implements ResultParser {

    /**
     * Set by parse to the page URL and passed by both helpers as the referer of every task they
     * create.
     */
    private String referer;
    /**
     * The resolved page title, or the caller's alias when none is found. parse sets it before any
     * helper runs.
     */
    private String title;

    /**
     * Downloads embedUrl with the default HTTP client and runs four regexes over the body. Each
     * regex uses only its first match and group 1. A failed response or any exception leaves the
     * list empty or partial.
     */
    private ArrayList<StreamInfo> parseRegexItems(Context context, String embedUrl) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        try {

            Request.Builder builder = new Request.Builder();
            builder.url(embedUrl);
            Request request = builder.build();

            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String content = response.body().string();
                String cover = "";
                // each match is wrapped in two characters at both ends, which are cut off
                Matcher m = Pattern.compile(StringDecoder.decode("")).matcher(content);
                if (m.find()) {
                    cover = m.group(1);
                    if (!TextUtils.isEmpty(cover)) {
                        // For example, a 12-character group keeps its characters at indexes 2 to
                        // 9.
                        cover = cover.substring(2, cover.length() - 2);
                    }
                }

                m = Pattern.compile(StringDecoder.decode("")).matcher(content);
                if (m.find()) {
                    String subVideoUrl = m.group(1);
                    if (!TextUtils.isEmpty(subVideoUrl)) {
                        // The first link becomes a task with 360 in the resolution slot and a
                        // duration of 0. Its alias is set to embedUrl rather than the title.
                        StreamInfo newItem = MiscUtils.createRangedTask(subVideoUrl.substring(2, subVideoUrl.length() - 2), referer, title, 360, 0, cover);
                        newItem.setAlias(embedUrl);
                        results.add(newItem);
                    }
                }

                m = Pattern.compile(StringDecoder.decode("")).matcher(content);
                if (m.find()) {
                    String subVideoUrl = m.group(1);
                    if (!TextUtils.isEmpty(subVideoUrl)) {
                        // Same as the previous block, but with 250 in the resolution slot.
                        StreamInfo newItem = MiscUtils.createRangedTask(subVideoUrl.substring(2, subVideoUrl.length() - 2), referer, title, 250, 0, cover);
                        newItem.setAlias(embedUrl);
                        results.add(newItem);
                    }
                }

                m = Pattern.compile(StringDecoder.decode("")).matcher(content);
                if (m.find()) {
                    String subscriptionUrl = m.group(1);
                    if (!TextUtils.isEmpty(subscriptionUrl)) {
                        // SubscriptionParser expands the trimmed subscription URL, given 720 and
                        // the results gathered so far. Each payload with a positive size becomes a
                        // task whose URL is the payload's JSON string and whose count fills the
                        // resolution slot.
                        ArrayList<CryptoPayload> subItems = SubscriptionParser.parseSubscription(context, 720, subscriptionUrl.substring(2, subscriptionUrl.length() - 2), results);
                        if (subItems != null) {
                            for (CryptoPayload stream : subItems) {
                                if (stream.getSize() > 0) {
                                    StreamInfo newItem = MiscUtils.createRangedTask(stream.toJsonString(), referer, title, stream.getCount(), 0, cover);
                                    newItem.setAlias(embedUrl);
                                    results.add(newItem);
                                }
                            }
                        }
                    }
                }
            }
            response.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return results;
    }

    /**
     * Fetches the embed page and looks for a cover through resolveField. When that comes back
     * empty, it falls back to an attribute of the first selected element. Errors in the fallback
     * are printed and ignored, so link parsing still runs.
     */
    private ArrayList<StreamInfo> parseJsonItems(Context context, String googleDocUrl) {

        ArrayList<StreamInfo> results = new ArrayList<>();
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(googleDocUrl);
            Request request = builder.build();

            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if (response.isSuccessful()) {

                String content = response.body().string();

                Document hd = Jsoup.parse(content);
                String cover = resolveField(context, hd, StringDecoder.decode(""));

                try {
                    if (TextUtils.isEmpty(cover)) {
                        Node videoNode = hd.select(StringDecoder.decode("")).first();
                        if(videoNode != null){
                            if(videoNode.hasAttr(StringDecoder.decode(""))){
                                cover = videoNode.attr(StringDecoder.decode(""));
                            }
                        }
                    }
                }
                catch(Exception ex1){
                    ex1.printStackTrace();
                }

                // Links found directly in the embed page win; script sources are scanned only when
                // this returns nothing.
                results = parseLinks(referer, content, title, 0, cover);
                if(results.isEmpty()){
                    Iterator<Element> scripts = hd.select(StringDecoder.decode("")).iterator();
                    while (scripts.hasNext()) {
                        Node script = scripts.next();
                        if(script != null) {
                            if (script.hasAttr(StringDecoder.decode(""))) {
                                String url = script.attr(StringDecoder.decode(""));
                                if (!TextUtils.isEmpty(url)) {
                                    // The pattern comes from ConfigStore and is applied with
                                    // String.matches, so it must match the whole URL, not just
                                    // part of it.
                                    String pattern = ConfigStore.getConfigValue16(context);
                                    if (url.matches(pattern)) {
                                        // Only the first matching script is followed, and its
                                        // results replace the empty list.
                                        results = parseRegexItems(context, url);
                                        break;
                                    }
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

        return results;
    }

    /**
     * Iframes are checked in document order. The first qualifying source goes to parseJsonItems
     * and the loop stops there. If no iframe qualifies, an empty list is returned. Exceptions are
     * printed and reported.
     */
    public ArrayList<StreamInfo> parse(Context context, String alias, String url, String html) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        this.referer = url;

        try {
            Document hd = Jsoup.parse(html);

            String title = resolveField(context, hd, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }
            else {
                this.title = alias;
            }

            Iterator<Element> iframes = hd.select(StringDecoder.decode("")).iterator();
            while (iframes.hasNext()) {
                Node iframe = iframes.next();
                if(iframe != null) {
                    if (iframe.hasAttr(StringDecoder.decode(""))) {
                        String embedUrl = iframe.attr(StringDecoder.decode(""));
                        // The CoreService pattern check is tried first for every iframe. The
                        // marker test on the page URL applies only to iframes that fail it.
                        if (CoreService.matchesLyricPagePattern(context, embedUrl)) {
                            results = parseJsonItems(context, embedUrl);
                            break;
                        } else if (url.contains(StringDecoder.decode(""))) {
                            if (embedUrl.contains(StringDecoder.decode(""))) {
                                results = parseJsonItems(context, embedUrl);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.getInstance().report(context, ex);
        }

        return results;
    }
}
