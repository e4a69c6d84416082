package app.media.scrape;

import android.content.Context;

import app.config.ConfigStore;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.config.UserAgentProvider;
import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import u2b9.u674.u2d1_2;
import u2b9.u674.u2ca.u2b9_2;
import u2b9.u674.u2ca.u6e5_2;
import u2c7.u622;
import u2c7.u623;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReversedQuerySuggester implements SearchSource {
    private String query;
    private String url;
    private void fetchSuggestions(Context context, String stream , String ref, ArrayList<StreamInfo> items,String subtitle) {
        try {
            String agent = UserAgentProvider.userAgent(context);
            u623.u2d1_2 builder = new u623.u2d1_2();
            builder.ٴ(stream);
            builder.ˑ(StringDecoder.decode(""), agent);
            builder.ˑ(StringDecoder.decode(""), ref);
            u623 request = builder.ˑ();
            u622 response = HttpClients.getDefaultClient().ˑ(request).ՙ();
            String u = response.ˀ().ʹ().toString();
            if (response.ݳ()) {
                String html = response.ٴ().ݳ();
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public ArrayList<StreamInfo> search(Context context, String url, String query, String html) {
        this.query = query;
        this.url = url;
        ArrayList<StreamInfo> items = new ArrayList<>();
        String subtitle = "";
        u6e5_2 tags = u2d1_2.ˑ(html);
        try {
            u2b9_2 metaTag = tags.ˊ(StringDecoder.decode(""));
            if (metaTag != null && metaTag.ʾ(StringDecoder.decode(""))) {
                String extendedValue = metaTag.ٴ(StringDecoder.decode(""));
                int start = extendedValue.indexOf(StringDecoder.decode(""));
                int end = extendedValue.indexOf(')', start);
                subtitle = extendedValue.substring(start, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<u6e5_2> text2Values = tags.ʹ(StringDecoder.decode(""));
        if (text2Values != null && text2Values.size() > 0) {
            String text2Value = text2Values.get(0).ٴ(StringDecoder.decode(""));
            // the stream url takes the reversed value, the second url the value as it is
            StringBuilder stb = new StringBuilder(text2Value);
            String reversedString = stb.reverse().toString();
            fetchSuggestions(context,ConfigStore.getConfigValue116(context) + StringDecoder.decode("") + reversedString, ConfigStore.getConfigValue116(context) + StringDecoder.decode("") + text2Value,items,subtitle);
        }
        return items;
    }
}
