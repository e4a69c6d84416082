package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonObjectSuggestParser extends ResultParser2 implements ResultParser {
    @Override
    public ArrayList<StreamInfo> parse(Context context,String url,String query,String html){
        ArrayList<StreamInfo> infos = new ArrayList<>();
        try{
            Document doc = Jsoup.parse(html);
            String baseUrl = doc.location();
            if(!TextUtils.isEmpty(baseUrl)){
                url = baseUrl;
            }
            Matcher vjsconfig = Pattern.compile(StringDecoder.decode(""),Pattern.DOTALL).matcher(html);
            if (vjsconfig.find()) {
                String result = vjsconfig.group(1);
                JSONObject jsonObject = new JSONObject(result);
                String subtitle = jsonObject.optString(StringDecoder.decode(""));
                int duration = jsonObject.optInt(StringDecoder.decode("")) * 1000;
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.charAt(0) > '0' && key.charAt(0) <= '9') {
                        JSONArray array = jsonObject.getJSONArray(key);
                        if (array.length() > 0) {
                            String stream = array.getString(0);
                            if (!TextUtils.isEmpty(stream) && stream.startsWith(StringDecoder.decode(""))) {
                                StreamInfo info = MiscUtils.createRangedTask(stream,query,url,StreamInfo.parseResolution(key),duration,subtitle);
                                infos.add(info);
                            }
                        }
                    }
                }
                if(infos.isEmpty()) {
                    //subs
                    JSONArray subs = jsonObject.getJSONArray(StringDecoder.decode(""));
                    ArrayList<CryptoPayload> subtiltes = SubscriptionParser.parseSubscription(context,720,subs.getString(0),infos);
                    if(subtiltes!=null){
                        for(CryptoPayload sub:subtiltes){
                            if(sub.getSize()>0){
                                StreamInfo video = MiscUtils.createRangedTask(sub.toJsonString(),query,url,sub.getCount(),duration,subtitle);
                                infos.add(video);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return infos;
    }
}
