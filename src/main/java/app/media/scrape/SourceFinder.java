/*
 * Extracts streams by following a URL named in a script element attribute and reading JSON
 * embedded in that URL's response. parse stores the referer, thumbnail and title in instance
 * fields, and parseResults then reads them for every task it creates. These fields are only
 * correct for the most recent parse call on an instance. The thumbnail and title come from
 * resolveField, and the title falls back to the caller's value.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.services.CoreService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.config.ErrorReporter;
import app.net.model.StreamInfo;
import app.net.client.HttpClients;
import app.config.MiscUtils;
import app.util.text.StringDecoder;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Request;

public class SourceFinder extends ResultParser2 implements ResultParser {
    /**
     * Set by parse before parseResults runs; each later parse call on the same instance overwrites
     * them.
     */
    private String referer;
    private String thumbnail;
    private String title;

    /**
     * Runs a blocking GET on the default client. Group 1 of a DOTALL regex on the body is read as
     * JSON, so the captured text may span lines. Each array entry with a usable type and a
     * non-empty URL becomes a task, and its width is parsed from a decoded field with a decoded
     * default.
     */
    private ArrayList<StreamInfo> parseResults(String responseUrl) {
        ArrayList<StreamInfo> tasks = new ArrayList<>();
        try {
            Request.Builder resultJson = new Request.Builder();
            resultJson.url(responseUrl);

            Request request = resultJson.build();
            Call call = HttpClients.getDefaultClient().newCall(request);
            Response response = call.execute();
            if(response.isSuccessful()) {
                String body = response.body().string();
                String patternString = StringDecoder.decode("");
                Pattern pattern = Pattern.compile(patternString, Pattern.DOTALL);
                Matcher matcher = pattern.matcher(body);

                if (matcher.find()) {
                    String jsonString = matcher.group(1);
                    JSONObject json = new JSONObject(jsonString);
                    JSONArray streamArray = json.getJSONArray(StringDecoder.decode(""));

                    for(int k=0;k<streamArray.length();k++) {
                        JSONObject streamItem = streamArray.getJSONObject(k);
                        String type = streamItem.optString(StringDecoder.decode(""));
                        // An entry with no type is accepted, as is one whose type equals the
                        // decoded value.
                        if(TextUtils.isEmpty(type) || type.equals(StringDecoder.decode(""))) {
                            String streamUrl = streamItem.optString(StringDecoder.decode(""));
                            if(!TextUtils.isEmpty(streamUrl)) {
                                int width = StreamInfo.parseResolution(streamItem.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                                tasks.add(MiscUtils.createRangedTask(streamUrl, referer, title, width, 0,thumbnail));
                            }
                        }
                    }
                }
            }
            response.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Empty when the request fails, the regex does not match, or no entry qualifies.
        return tasks;
    }

    @Override
    public ArrayList<StreamInfo> parse(Context context, String title, String referer, String page) {
        ArrayList<StreamInfo> tasks = new ArrayList<>();
        this.referer = referer;
        try {
            Document root = Jsoup.parse(page);
            this.thumbnail = resolveField(context, root, StringDecoder.decode(""));
            String title1 = resolveField(context, root, StringDecoder.decode(""));
            if(!TextUtils.isEmpty(title1)) {
                this.title = title1;
            } else {
                this.title = title;
            }

            // The first element with the attribute ends the loop with its results, but only when
            // the referer is supported. The check is on the referer, not on responseUrl, so an
            // unsupported referer skips every element and returns an empty list.
            for(Element script:root.select(StringDecoder.decode(""))) {
                if(script != null && script.hasAttr(StringDecoder.decode(""))) {
                    String responseUrl = script.attr(StringDecoder.decode(""));
                    if(CoreService.isSupportedUrl(context, referer)) {
                        return parseResults(responseUrl);
                    }

                }
            }
            return tasks;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Parse failures are reported, and an empty list is returned.
            ErrorReporter.getInstance().report(context, ex);
        }
        return tasks;
    }
}
