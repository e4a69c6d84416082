package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.config.ConfigStore;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.ads.config.ErrorReporter;
import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import okhttp3.Response;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchSuggestLoader extends ResultParser2 implements ResultParser {
    private String query;
    private String title;
    private String subtitle = "";
    private final HashSet<String> fetchedUrls = new HashSet<>();

    @Override
    public ArrayList<StreamInfo> parse(Context context, String body, String query, String html) {
        ArrayList<StreamInfo> items = new ArrayList<>();
        this.query = query;
        try {
            Document doc = Jsoup.parse(html);
            title = resolveField(context, doc, StringDecoder.decode(""));
            if (TextUtils.isEmpty(title)) {
                title = body;
            }
            subtitle = resolveField(context, doc, StringDecoder.decode(""));
            Iterator<Element> iter = doc.select(StringDecoder.decode("")).iterator();
            while (iter.hasNext()) {
                Element element = iter.next();
                if (element != null && element.hasAttr(StringDecoder.decode(""))) {
                    String url = element.attr(StringDecoder.decode(""));
                    if (!url.startsWith(StringDecoder.decode(""))) {
                        url = StringDecoder.decode("") + url;
                    }
                    if (url.contains(StringDecoder.decode("")) || url.matches(ConfigStore.getConfigValue16(context))) {
                        collectSuggestions(context,url,items);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = StringDecoder.decode("") + e.toString();
            ErrorReporter.getInstance().report(context, e);
        }
        if (items.isEmpty()) {
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = StringDecoder.decode("");
            }
            items.addAll(parseLinks(query, html, title, 0, subtitle));
        }
        return items;
    }

    private void collectSuggestions(Context context,String url,ArrayList<StreamInfo> items){
        fetchedUrls.add(url);
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String html = response.body().string();
                Matcher mymoviemoviem = Pattern.compile(StringDecoder.decode("")).matcher(html);
                if (mymoviemoviem.find()) {
                    String result = mymoviemoviem.group(1);
                    if (!TextUtils.isEmpty(result)) {
                        StreamInfo info = MiscUtils.createRangedTask(result.substring(2, result.length() - 2),query,title,360,0,subtitle);
                        items.add(info);
                    }
                }
                mymoviemoviem = Pattern.compile(StringDecoder.decode("")).matcher(html);
                if (mymoviemoviem.find()) {
                    String result = mymoviemoviem.group(1);
                    if (!TextUtils.isEmpty(result)) {
                        StreamInfo info = MiscUtils.createRangedTask(result.substring(2, result.length() - 2),query,title,250,0,subtitle);
                        items.add(info);
                    }
                }
                mymoviemoviem = Pattern.compile(StringDecoder.decode("")).matcher(html);
                if (mymoviemoviem.find()) {
                    String result = mymoviemoviem.group(1);
                    if (!TextUtils.isEmpty(result)) {
                        ArrayList<CryptoPayload> subs = SubscriptionParser.parseSubscription(context,720,result.substring(2, result.length() - 2), items);
                        if(subs!=null){
                            for(CryptoPayload sub:subs){
                                if(sub.getSize()>0){
                                    StreamInfo video = MiscUtils.createRangedTask(sub.toJsonString(),query,title,sub.getCount(),0,subtitle);
                                    items.add(video);
                                }
                            }
                        }
                    }
                }

                // nothing matched: follow the first matching link on the fetched page, unless it was fetched already
                if (items.isEmpty()) {
                    Iterable<Element> streamBtns = Jsoup.parse(html).select(StringDecoder.decode(""));
                    for (Element element : streamBtns) {
                        if (element != null && element.hasAttr(StringDecoder.decode(""))) {
                            String url2 = element.attr(StringDecoder.decode(""));
                            if (url2.matches(ConfigStore.getConfigValue16(context)) && !url2.equals(url) && !fetchedUrls.contains(url2)) {
                                collectSuggestions(context,url2,items);
                                break;
                            }
                        }
                    }
                }
            } else {
                response.close();
                errorMessage = StringDecoder.decode("") + response.code();
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = StringDecoder.decode("") + e.toString();
        }
    }
}
