/*
 * Finds stream entries for a page by scanning selected elements for the first link that falls into
 * one of three cases, checked in order. A link matching config value 55 is handed to
 * VideoUrlParser. A link containing config value 24 plus a suffix is fetched and searched for
 * embedded links accepted by CoreService.isSearchHost. A link matching config value 16 is fetched
 * directly with the agent header. parse stores the page URL and title3, which parseWithAgent reads
 * later, so parse must run first.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.services.CoreService;

import app.util.text.StringDecoder;
import app.net.model.StreamInfo;
import app.net.client.HttpClients;
import app.config.AppSettings;
import app.config.ConfigStore;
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

public class RedirectParser extends RemoteJsonSource implements ResultParser {

    /**
     * Page URL set by parse and passed to the inherited parser for every fetched body.
     */
    private String pageUrl;
    /**
     * Title chosen by parse, either the resolved one or the caller's, and used by parseWithAgent.
     */
    private String title3;

    /**
     * Fetches the URL without extra headers, then looks at each element matching a decoded
     * attribute value. A non-success status returns an empty list.
     */
    private ArrayList<StreamInfo> parseRedirect(Context context, String url) {
        ArrayList<StreamInfo> results = new ArrayList<StreamInfo>();
        try {
            String requestUrl = url;
            Request.Builder builder = new Request.Builder();
            builder.url(requestUrl);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if(!response.isSuccessful()) {
                response.close();
                return results;
            }
            String body = response.body().string();
            Iterator<Element> elements = Jsoup.parse(body).getElementsByAttributeValue(StringDecoder.decode(""), StringDecoder.decode("")).iterator();
            while (true) {
                if(!elements.hasNext()) {
                    break;
                }
                Node node = elements.next();
                if(node != null && (node.hasAttr(StringDecoder.decode("")))) {
                    String link = node.attr(StringDecoder.decode(""));
                    if(!TextUtils.isEmpty(link) && CoreService.isSearchHost(context, link)) {
                        // Each accepted link replaces the results instead of adding to them, so
                        // only the last accepted link's entries survive.
                        results = this.parseWithAgent(context, link);
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Fetches the URL with a header named by ConfigStore.getConfigValue30 and valued with the OS
     * name. The body goes to the inherited parser, and every result is aliased to the fetched URL.
     */
    private ArrayList<StreamInfo> parseWithAgent(Context context, String url) {
        ArrayList<StreamInfo> results = new ArrayList<>();
        try {
            String osName = AppSettings.getOsName(context);
            String requestUrl = url;
            String headerValue = osName;
            Request.Builder builder = new Request.Builder();
            builder.url(requestUrl);
            builder.header(ConfigStore.getConfigValue30(context), headerValue);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return results;
            }

            String body = response.body().string();
            // super.parse is RemoteJsonSource's implementation, so this does not re-enter the
            // element scan in this class's parse.
            results.addAll(super.parse(context, title3, pageUrl, body));

            for(int i=0;i<results.size();i++) {
                results.get(i).setAlias(url);
            }

        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public ArrayList<StreamInfo> parse(Context context, String title, String pageUrl, String content) {
        ArrayList<StreamInfo> resultList = new ArrayList<>();
        // Stored first because parseWithAgent reads it during this call.
        this.pageUrl = pageUrl;

        try {
            Document innerDocument = (Jsoup.parse(content));
            String titleValue = this.resolveField((context), innerDocument, StringDecoder.decode(""));
            if(!TextUtils.isEmpty(((CharSequence)titleValue))) {
                this.title3 = titleValue;
            } else {
                this.title3 = title;
            }

            Iterator<Element> elements = innerDocument.select(StringDecoder.decode("")).iterator();
            // The outer loop runs once. A break leaves the inner loop and the following break ends
            // the scan, so the first link that fits a case decides the result.
            while (true) {
                while (elements.hasNext()) {
                    Node node = elements.next();
                    if (node == null) {
                        continue;
                    }
                    if (node.hasAttr(StringDecoder.decode(""))) {
                        String link = node.attr(StringDecoder.decode(""));
                        // The order of checks matters: a link that matches config value 55 and
                        // also contains config value 24 goes to VideoUrlParser, not to
                        // parseRedirect.
                        if (!TextUtils.isEmpty(((CharSequence) link)) && link.matches(ConfigStore.getConfigValue55(context))) {
                            // Passes the caller's original title rather than title3, and returns
                            // immediately.
                            VideoUrlParser.appendJsonItems(context, link, resultList, pageUrl, title);
                            return resultList;
                        } else {
                            if (!TextUtils.isEmpty(((CharSequence) link)) && link.contains(ConfigStore.getConfigValue24(context) + StringDecoder.decode(""))) {
                                resultList = this.parseRedirect(context, link);
                                break;
                            } else {
                                if (!TextUtils.isEmpty(((CharSequence) link)) && link.matches(ConfigStore.getConfigValue16(context))) {
                                    resultList = this.parseWithAgent(context, link);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Errors are reported as well as printed, and the list built so far is returned.
            ErrorReporter.getInstance().report(context, e);
        }
        return resultList;
    }
}
