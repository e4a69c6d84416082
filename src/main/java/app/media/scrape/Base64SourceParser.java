/*
 * Turns a JSON array into at most one stream entry. A field of each entry is rewritten by five
 * replacements, Base64-decoded as UTF-8 and prefixed with the base URL taken from pageHtml, and
 * the resulting address is then fetched. A stream is added only when that request succeeds and a
 * response header starts with a decoded prefix; the address stored is the final request URL, and
 * the referer comes from buildBaseUrl. Any exception is printed and the list built so far is
 * returned.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.text.StringDecoder;
import app.net.client.HttpClients;
import app.config.ConfigStore;
import app.config.MiscUtils;
import app.net.model.StreamInfo;
import okhttp3.Response;
import okhttp3.Request;

public class Base64SourceParser extends ResultParser2 implements ResultParser {

    public ArrayList<StreamInfo> parse(Context context, String pageUrl, String pageHtml, String jsonText) {
        ArrayList<StreamInfo> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonText);
            String js = "";
            // Each entry is normalized and Base64-decoded; only the last entry is kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                js = json.optString(StringDecoder.decode(""));
                js = js.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                js = js.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                js = js.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                js = js.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                js = js.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                // Invalid Base64 throws IllegalArgumentException, which leaves the loop through
                // the outer catch and returns an empty list.
                byte[] data = Base64.decode(js, Base64.DEFAULT);
                String jsString = new String(data, StandardCharsets.UTF_8);
                js = MiscUtils.getBaseUrl(pageHtml) + jsString;
            }
            if (!TextUtils.isEmpty(js)) {
                // Computed from the decoded address before the request is made; it is empty when
                // buildBaseUrl finds no match.
                String referer = buildBaseUrl(context, js);
                Request.Builder builder = new Request.Builder();
                builder.url(js);
                builder.header(StringDecoder.decode(""), StringDecoder.decode(""));
                Request request = builder.build();
                Response response = HttpClients.getDefaultClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    String location = response.header(StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(location) && location.startsWith(StringDecoder.decode(""))) {
                        // OkHttp follows redirects, so the response's own request holds the last
                        // URL reached; it replaces js only when it differs, as after a redirect.
                        String realUrl = response.request().url().toString();
                        if (!TextUtils.isEmpty(realUrl) && !realUrl.equals(js)) {
                            js = realUrl;
                        }
                        list.add(MiscUtils.createRangedTask(js, pageHtml, pageUrl, 720, 0, referer));
                    }
                }
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Joins the configured URL prefix, the first match of a decoded pattern in the given text and
     * a decoded suffix, or returns an empty string when nothing matches or the pattern throws.
     */
    private String buildBaseUrl(Context context, String jsonText) {
        String url = "";
        try {
            Pattern validate = Pattern.compile(StringDecoder.decode(""));
            Matcher matcher = validate.matcher(jsonText);
            if (matcher.find()) {
                String base = matcher.group(0);
                if (!TextUtils.isEmpty(base)) {
                    url = ConfigStore.getUrlPrefix(context) + base + StringDecoder.decode("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
