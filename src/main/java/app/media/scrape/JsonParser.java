/*
 * Reads a JSON body and builds a media URL from the page's base URL plus a path taken from a
 * nested object, then probes that URL with a blocking HTTP request. Entries are produced only if
 * the probe succeeds and a response header starts with an expected prefix: a 480 entry for the
 * probed URL, plus optional 720 and 360 entries from further keys in the same object. Afterwards
 * every entry gets the app session id as its cookie and, when there are any, the WebView cookies
 * for the page as its description.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util.text.StringDecoder;
import app.net.model.StreamInfo;
import app.net.client.HttpClients;
import app.config.AppSettings;
import app.config.MiscUtils;
import okhttp3.Request;
import okhttp3.Response;

public class JsonParser extends ResultParser2 implements ResultParser {

    public ArrayList<StreamInfo> parse(Context context, String title, String pageUrl, String content) {
        ArrayList<StreamInfo> mediaList = new ArrayList<>();
        try {

            JSONObject jsonData = new JSONObject(content);
            // A missing key makes getJSONObject or getString throw, which lands in the catch and
            // yields an empty list.
            String mediaUrl = MiscUtils.getBaseUrl(pageUrl) + jsonData.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
            Request.Builder builder = new Request.Builder();
            builder.url(mediaUrl);
            builder.header(StringDecoder.decode(""), StringDecoder.decode(""));
            Request request = (builder).build();
            // execute() blocks the calling thread until the probe response arrives.
            Response mediaResponse = HttpClients.getDefaultClient().newCall(request).execute();
            if (mediaResponse.isSuccessful()) {
                String headerValue = mediaResponse.header(StringDecoder.decode(""));
                if(!TextUtils.isEmpty(((CharSequence)headerValue)) && headerValue.startsWith(StringDecoder.decode(""))) {
                    // prefer the URL reached after redirects when it differs
                    String finalUrl = mediaResponse.request().url().toString();
                    // For example, if the request for base plus path was redirected, the entry
                    // gets the redirected URL; otherwise the built URL is kept.
                    StreamInfo task = MiscUtils.createRangedTask(!TextUtils.isEmpty(((CharSequence)finalUrl))
                            && !finalUrl.equals(mediaUrl) ? finalUrl : mediaUrl, pageUrl, title, 480, 0, "");
                    long contentLength = MiscUtils.parseContentRangeLength(mediaResponse);
                    // A non-positive range length leaves in place the 0 given at creation.
                    if(contentLength > 0) {
                        task.setDuration(contentLength);
                    }

                    mediaList.add(task);
                    // The 720 and 360 entries are added only after the probed entry and only when
                    // their keys exist; they are not probed themselves.
                    if(jsonData.getJSONObject(StringDecoder.decode("")).has(StringDecoder.decode(""))) {
                        mediaList.add((MiscUtils.createRangedTask(MiscUtils.getBaseUrl(pageUrl) + jsonData.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode("")), pageUrl, title, 720, 0, "")));
                    }

                    if(jsonData.getJSONObject(StringDecoder.decode("")).has(StringDecoder.decode(""))) {
                        mediaList.add((MiscUtils.createRangedTask(MiscUtils.getBaseUrl(pageUrl) + jsonData.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode("")), pageUrl, title, 360, 0, "")));
                    }
                }
            }
            mediaResponse.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // This runs even when parsing or the probe failed, so it loops over whatever entries were
        // added, possibly none.
        String cookies = CookieManager.getInstance().getCookie(pageUrl);
        for (int i = 0; i < mediaList.size(); ++i) {
            mediaList.get(i).setCookie(AppSettings.getSessionId(context));
            if(!TextUtils.isEmpty(((CharSequence)cookies))) {
                mediaList.get(i).setDescription(cookies);
            }

        }

        return mediaList;
    }
}
