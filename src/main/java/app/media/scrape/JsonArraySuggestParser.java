package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.client.HttpClients;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import okhttp3.Response;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArraySuggestParser extends ResultParser2 implements ResultParser {

    private String query = "";
    private int rank = 0;
    private String title = "";
    private String subtitle = "";
    private String redirectUrl = "";
    private void parseJsonArray(String url,ArrayList<StreamInfo> items){
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            Response response = HttpClients.getDefaultClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String html = response.body().string();
                JSONArray array = new JSONArray(html);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String stream = obj.optString(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(stream)) {
                        String format = obj.optString(StringDecoder.decode(""));
                        if (TextUtils.equals(format, StringDecoder.decode(""))) {
                            int resolution = StreamInfo.parseResolution(obj.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                            //create task
                            StreamInfo info = MiscUtils.createRangedTask(stream,query,subtitle,resolution,rank,title);
                            long duration = obj.optLong(StringDecoder.decode(""),0);
                            if(duration>0){
                                info.setDuration(duration);
                            }
                            items.add(info);
                        }else if(TextUtils.equals(format, StringDecoder.decode(""))){
                            Object subtitles = obj.opt(StringDecoder.decode(""));
                            if(subtitles instanceof JSONArray){
                                redirectUrl = stream;
                            }
                        }
                    }

                }
            }else {
                response.close();
                errorMessage = StringDecoder.decode("")+response.code();
            }
        }catch (Exception e){
            e.printStackTrace();
            errorMessage = e.toString();
        }
    }
    @Override
    public ArrayList<StreamInfo> parse(Context context,String body,String query,String html){
        ArrayList<StreamInfo> items = new ArrayList<>();
        this.query = query;
        try{
            Document doc = Jsoup.parse(html);
            rank = resolveToken(context,resolveField(context,doc,StringDecoder.decode("")));
            title = resolveField(context,doc,StringDecoder.decode(""));
            subtitle = resolveField(context,doc,StringDecoder.decode(""));
        }catch (Exception e){
            e.printStackTrace();
        }
        String footer = body;
        if(!TextUtils.isEmpty(subtitle)){
            footer = subtitle;
        }
        String scan = "";
        Matcher videoigplay = Pattern.compile(StringDecoder.decode(""),Pattern.DOTALL).matcher(html);
        if (videoigplay.find()) {
            String result = videoigplay.group(1);
            try{
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if(obj.optString(StringDecoder.decode(""),"").equals(StringDecoder.decode(""))
                            || obj.optString(StringDecoder.decode(""),"").equals(StringDecoder.decode(""))){
                        continue;
                    }
                    String stream = obj.optString(StringDecoder.decode(""));
                    if(!TextUtils.isEmpty(stream)){
                        if(obj.optBoolean(StringDecoder.decode(""))){
                            if(stream.startsWith(StringDecoder.decode(""))){
                                scan = stream;
                            }else {
                                scan = MiscUtils.getBaseUrl(query) + stream;
                            }
                        }else {
                            int resolution = StreamInfo.parseResolution(obj.optString(StringDecoder.decode(""),StringDecoder.decode("")));
                            StreamInfo info = MiscUtils.createRangedTask(stream,query,footer,resolution,rank,title);
                            items.add(info);
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        if(items.isEmpty() && TextUtils.isEmpty(scan)){
            try {
                Matcher iplayerhlsjsnew = Pattern.compile(StringDecoder.decode("")).matcher(query);
                if (iplayerhlsjsnew.find()) {
                    String id = iplayerhlsjsnew.group(1);
                    scan = MiscUtils.getBaseUrl(query) + StringDecoder.decode("") + id + StringDecoder.decode("");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(items.isEmpty() && TextUtils.isEmpty(scan)){
            errorMessage = StringDecoder.decode("");
        }
        if(items.isEmpty() && !TextUtils.isEmpty(scan)){
            this.parseJsonArray(scan,items);
        }
        if(items.isEmpty() && !TextUtils.isEmpty(redirectUrl)){
            ArrayList<CryptoPayload> subtiltes = SubscriptionParser.parseSubscription(context,720,redirectUrl,items);
            if(subtiltes!=null){
                for(CryptoPayload sub:subtiltes){
                    if(sub.getSize()>0){
                        StreamInfo video = MiscUtils.createRangedTask(sub.toJsonString(),query,footer,sub.getCount(),rank,title);
                        items.add(video);
                    }
                }
            }
        }
        return items;
    }
}
