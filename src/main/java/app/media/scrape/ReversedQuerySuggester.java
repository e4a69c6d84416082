package app.media.scrape;

import android.content.Context;

import app.config.ConfigStore;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.config.AppSettings;
import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Element;
import okhttp3.Response;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReversedQuerySuggester implements ResultParser {
    private String query;
    private String url;
    private void fetchSuggestions(Context context, String stream , String ref, ArrayList<StreamInfo> items,String subtitle) {
        try {
            String agent = AppSettings.getUserAgent(context);
            Request.Builder builder = new Request.Builder();
            builder.url(stream);
            builder.header(StringDecoder.decode(""), agent);
            builder.header(StringDecoder.decode(""), ref);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            String u = response.request().url().toString();
            if (response.isSuccessful()) {
                String html = response.body().string();
                Matcher mymoviemoviem = Pattern.compile(StringDecoder.decode("")).matcher(html);
                if (mymoviemoviem.find()) {
                    String result = mymoviemoviem.group(1);
                    ArrayList<CryptoPayload> suggests = SubscriptionParser.parseSubscription(context,720,result, new ArrayList<StreamInfo>(),u,agent,"",true);
                    if(suggests!=null){
                        for(CryptoPayload sug:suggests){
                            if(sug.getSize()>0){
                                StreamInfo streamInfo = MiscUtils.createRangedTask(sug.toJsonString(),query,url,sug.getCount(),0,subtitle);
                                streamInfo.setAlias(u);
                                streamInfo.setCookie(agent);
                                items.add(streamInfo);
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
    @Override
    public ArrayList<StreamInfo> parse(Context context, String url, String query, String html) {
        this.query = query;
        this.url = url;
        ArrayList<StreamInfo> items = new ArrayList<>();
        String subtitle = "";
        Element tags = Jsoup.parse(html);
        try {
            Element metaTag = tags.selectFirst(StringDecoder.decode(""));
            if (metaTag != null && metaTag.hasAttr(StringDecoder.decode(""))) {
                String extendedValue = metaTag.attr(StringDecoder.decode(""));
                int start = extendedValue.indexOf(StringDecoder.decode(""));
                int end = extendedValue.indexOf(')', start);
                subtitle = extendedValue.substring(start, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<Element> text2Values = tags.getElementsByTag(StringDecoder.decode(""));
        if (text2Values != null && text2Values.size() > 0) {
            String text2Value = text2Values.get(0).attr(StringDecoder.decode(""));
            // the stream url takes the reversed value, the second url the value as it is
            StringBuilder stb = new StringBuilder(text2Value);
            String reversedString = stb.reverse().toString();
            fetchSuggestions(context,ConfigStore.getConfigValue116(context) + StringDecoder.decode("") + reversedString, ConfigStore.getConfigValue116(context) + StringDecoder.decode("") + text2Value,items,subtitle);
        }
        return items;
    }
}
