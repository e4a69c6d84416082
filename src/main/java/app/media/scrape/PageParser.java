/*
 * Finds stream entries for a page by scanning selected elements for the first link that falls into
 * one of several cases, then fetching or handing off that link. parse stores the page URL and a
 * resolved title in fields that parseUrl and parseWithAgent read later, so parse must run first,
 * and one instance holds one page's state at a time. parseUrl pulls values from the fetched body
 * with regular expressions. If none match, it follows embedded links that CoreService.isSearchHost
 * accepts, and as a last step it falls back to parseLinks. parseWithAgent passes a fetched body to
 * the inherited RemoteJsonSource.parse.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.services.CoreService;

import app.util.text.StringDecoder;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.net.client.HttpClients;
import app.config.AppSettings;
import app.config.ConfigStore;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.config.VideoUrlParser;
import app.ads.config.ErrorReporter;
import okhttp3.Request;
import okhttp3.Response;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageParser extends RemoteJsonSource implements ResultParser {

    /**
     * Title chosen by parse, either the resolved one or the caller's, and used for every entry
     * built from fetched bodies.
     */
    private String title2;
    /**
     * Page URL set at the start of parse; parseUrl sends it as a header value and passes it to
     * every created entry.
     */
    private String pageUrl;

    /**
     * Fetches the URL with a header whose name comes from ConfigStore.getConfigValue30 and whose
     * value is the OS name. The body of a successful response goes to the inherited parser, and
     * every result is aliased to the fetched URL. Failures are printed and whatever was gathered
     * is returned.
     */
    private ArrayList<StreamInfo> parseWithAgent(Context context, String url) {
        ArrayList<StreamInfo> results = new ArrayList();
        try {
            String osName = AppSettings.getOsName(context);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.header(ConfigStore.getConfigValue30(context), osName);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if(response.isSuccessful()) {
                String body = response.body().string();
                // super.parse calls RemoteJsonSource's implementation, not this class's override,
                // so the body is parsed there and the element scan below does not run again.
                results.addAll((super.parse(context, title2, pageUrl, body)));
            }
            response.close();
            int i;
            for(i = 0; i < results.size(); ++i) {
                results.get(i).setAlias(url);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * When sendPageUrl is true the request carries one extra header holding the stored page URL;
     * otherwise no header is set.
     */
    private ArrayList<StreamInfo> parseUrl(Context context, String url, boolean sendPageUrl) {
        ArrayList<StreamInfo> results = new ArrayList();
        try {
            Request.Builder builder = null;
                if(sendPageUrl) {
                    builder = new Request.Builder();
                    builder.url(url);
                    builder.header(StringDecoder.decode(""), this.pageUrl);
                } else {
                    builder = new Request.Builder();
                    builder.url(url);
                }

                Request request = builder.build();
                Response response = HttpClients.getDefaultClient().newCall(request).execute();
                // A non-success status ends the call with an empty list.
                if(!response.isSuccessful()) {
                    response.close();
                    return results;
                }

                String body = response.body().string();
                String extraParam = "";
                Pattern extraPattern = Pattern.compile(StringDecoder.decode(""));
                Matcher extraMatcher = extraPattern.matcher(body);
                // Group 1 of the first match becomes the extra parameter given to every entry
                // below; with no match it stays empty.
                if(extraMatcher.find()) {
                    extraParam = extraMatcher.group(1);
                    if(!TextUtils.isEmpty(((CharSequence)extraParam))) {
                        // matched values carry two wrapping characters on each side
                        extraParam = extraParam.substring(2, extraParam.length() - 2);
                    }
                }

                Pattern linkPattern = Pattern.compile(StringDecoder.decode(""));
                Matcher linkMatcher = linkPattern.matcher(body);
                if(linkMatcher.find()) {
                    String url360 = linkMatcher.group(1);
                    if(!TextUtils.isEmpty(((CharSequence)url360))) {
                        // Each group is trimmed by two characters at both ends, so a 10-character
                        // group keeps 6. A group shorter than four characters makes substring
                        // throw, and the outer catch then returns the entries gathered so far.
                        results.add((MiscUtils.createRangedTask(url360.substring(2, url360.length() - 2), this.pageUrl, title2, 360, 0, extraParam)));
                    }
                }

                linkMatcher = Pattern.compile(StringDecoder.decode("")).matcher(body);
                if(linkMatcher.find()) {
                    String url250 = linkMatcher.group(1);
                    if(!TextUtils.isEmpty(((CharSequence)url250))) {
                        results.add((MiscUtils.createRangedTask(url250.substring(2, url250.length() - 2), this.pageUrl, title2, 250, 0, extraParam)));
                    }
                }

                linkMatcher = Pattern.compile(StringDecoder.decode("")).matcher(body);
                if(linkMatcher.find()) {
                    String subscriptionData = linkMatcher.group(1);
                    if(!TextUtils.isEmpty(((CharSequence)subscriptionData))) {
                        // SubscriptionParser receives 720 and the current results list. Each
                        // returned payload with a positive size becomes an entry whose URL
                        // argument is the payload's JSON string and whose level argument is its
                        // count; a null return adds nothing.
                        ArrayList<CryptoPayload> payloads = SubscriptionParser.parseSubscription(context, 720, subscriptionData.substring(2, subscriptionData.length() - 2), results);
                        if(payloads != null) {
                            Iterator<CryptoPayload> payloadIterator = payloads.iterator();
                            while(payloadIterator.hasNext()) {
                                CryptoPayload payload = payloadIterator.next();
                                if(payload.getSize() > 0) {
                                    results.add((MiscUtils.createRangedTask(payload.toJsonString(), this.pageUrl, title2, payload.getCount(), 0, extraParam)));
                                }
                            }
                        }
                    }
                }

                // The alias is set here only on entries found by the patterns; entries from the
                // later fallbacks get theirs from parseWithAgent or from none.
                for(int i = 0; i < results.size(); ++i) {
                    results.get(i).setAlias(url);
                }

                // The direct patterns take priority, so the embedded-link and parseLinks fallbacks
                // run only when they produced nothing.
                if(!results.isEmpty()) {
                    return results;
                }

                // nothing matched directly: follow embedded links that the service accepts
                Iterator<Element> elements = Jsoup.parse(body).getElementsByAttributeValue(StringDecoder.decode(""), StringDecoder.decode("")).iterator();
                while(true) {
                    if(!elements.hasNext()) {
                        break;
                    }
                    Node node = elements.next();
                    if(node != null && (node.hasAttr(StringDecoder.decode("")))) {
                        String link = node.attr(StringDecoder.decode(""));
                        // Results from every accepted link are appended, so several embedded links
                        // can each add entries.
                        if(!TextUtils.isEmpty(((CharSequence)link)) && CoreService.isSearchHost(context, link)) {
                            results.addAll(this.parseWithAgent(context, link));
                        }
                    }
                }

                if(!results.isEmpty()) {
                    return results;
                }

                // The last fallback replaces the still-empty list with parseLinks output, passing
                // 0 and an empty string.
                results = super.parseLinks(this.pageUrl, body, this.title2, 0, "");
        }
        catch(Exception e) {
            e.printStackTrace();
            return results;
        }

        return results;
    }

    @Override
    public ArrayList<StreamInfo> parse(Context context, String title, String pageUrl, String content) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        this.pageUrl = pageUrl;

        try {
            Document document = Jsoup

                .parse(content);
            // An empty resolved title falls back to the caller's title for later entries.
            String resolvedTitle = resolveField((context), document, StringDecoder.decode(""));
            if(!TextUtils.isEmpty(resolvedTitle)) {
                this.title2 = resolvedTitle;
            } else {
                this.title2 = title;
            }

            Iterator<Element> elements = document.select(StringDecoder.decode("")).iterator();
            // The outer loop runs once. Each break below leaves only the inner loop, and the break
            // after it ends the scan, so the first qualifying element decides the result and later
            // elements are ignored.
            while(true) {
                while (elements.hasNext()) {
                    Node node = elements.next();
                    if (node != null && (node.hasAttr(StringDecoder.decode("")))) {
                        String link = node.attr(StringDecoder.decode(""));
                        // This case applies only when the page matches the search pattern and the
                        // link contains the marker. The target is the text after the marker; for
                        // example, a marker found at index 10 with length 5 leaves the target
                        // starting at index 15. If the page matches but the link lacks the marker,
                        // the checks below still apply.
                        if (CoreService.matchesSearchPattern(context, pageUrl) && link.contains(StringDecoder.decode(""))) {
                            String target = link.substring(link.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length());
                            if (!target.startsWith(StringDecoder.decode(""))) {
                                target = StringDecoder.decode("") + target;
                            }
                            // A target matching config value 55 goes to VideoUrlParser with the
                            // caller's original title rather than title2, and returns at once.
                            if (target.matches(ConfigStore.getConfigValue55(context))) {
                                VideoUrlParser.appendJsonItems(context, target, results, pageUrl, title);
                                return results;
                            }

                            results = this.parseUrl(context, target, false);
                            break;
                        }

                        // Player links are fetched with the page URL header, unlike the other two
                        // fetch cases.
                        if (CoreService.isMatchingPlayer(context, link)) {
                            results = this.parseUrl(context, link, true);
                            break;
                        }

                        // Links that neither match config value 16 nor contain config value 24
                        // plus a suffix are skipped, and the scan moves to the next element.
                        if (!link.matches(ConfigStore.getConfigValue16(context)) && !link.contains(ConfigStore.getConfigValue24(context) + StringDecoder.decode(""))) {
                            continue;
                        }

                        results = this.parseUrl(context, link, false);
                        break;
                    } else {
                        continue;
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are reported as well as printed, and the results gathered so far are still
            // returned.
            ErrorReporter.getInstance().report(context, e);
        }

        return results;
    }
}
