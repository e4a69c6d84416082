/*
 * Turns a page into stream entries by reading two values from its HTML, joining them onto a
 * configured base URL and fetching that address as JSON. parseJsonLinks reads the title, an
 * optional subtitle name, the file list and an authentication block, and leaves what it finds in
 * instance fields. parse reads those fields afterwards, so the two methods must run in that order
 * and an instance carries state from one call to the next. When the JSON yields no files, parse
 * falls back to SubscriptionParser with the stored source URL and header string.
 */
package app.media.scrape;


import app.util.text.StringDecoder;
import static app.util.text.StringDecoder.decode;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.config.ErrorReporter;
import app.config.ConfigStore;
import app.config.MiscUtils;
import app.config.SubscriptionParser;
import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.net.client.HttpClients;
import okhttp3.Response;
import okhttp3.Request;

/**
 * 对json格式链接资源的解析
 */
public class JsonLinkSource extends ResultParser2 implements ResultParser {

    /**
     * Offset in milliseconds, overwritten for each file entry; after the loop it holds the last
     * file's value, which the fallback in parse reuses.
     */
    private int offsetMs = 0;
    /**
     * Replaced only by a non-empty name from the JSON tags, so an earlier value survives a
     * response without one.
     */
    private String subtitleName = "";
    /**
     * Set at the end of parseJsonLinks; stays empty unless a response gets through the
     * authentication block, which parse checks before falling back.
     */
    private String sourceUrl = "";
    /**
     * Name/value token pairs joined by a decoded separator; sent to SubscriptionParser together
     * with sourceUrl.
     */
    private String headers = "";

    @Override
    public ArrayList<StreamInfo> parse(Context context, final String title, final String pageUrl, final String html) {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<>();
        try {
            String result = "";
            String finalResult = "";
            // URLs containing the decoded marker keep both values in one JSON-like fragment; other
            // pages expose them through two separate patterns.
            if (pageUrl.contains(decode(""))) {
                Pattern p = Pattern.compile(decode(""), Pattern.DOTALL);
                Matcher m = p.matcher(html);
                if (m.find()) {
                    // The captured group is completed with a decoded suffix so that it parses as a
                    // JSON object.
                    JSONObject object = new JSONObject(m.group(1) + decode(""));
                    result = object.optString(decode(""));
                    finalResult = object.optString(decode(""));
                }
            } else {
                Pattern p = Pattern.compile(decode(""), Pattern.DOTALL);
                Matcher m = p.matcher(html);
                if (m.find()) {
                    result = m.group(1);
                }

                p = Pattern.compile(decode(""), Pattern.DOTALL);
                m = p.matcher(html);
                if (m.find()) {
                    finalResult = m.group(1);
                }
            }
            // If neither pattern matched, both parts stay empty and the request still goes out, to
            // the base URL plus the separator.
            streamInfoList = parseJsonLinks(context, title, pageUrl,
                    ConfigStore.getConfigBaseUrl(context) + result + decode("") + finalResult);
            // Runs only when no file entries were produced and parseJsonLinks got far enough to
            // set sourceUrl.
            if (streamInfoList.isEmpty()) {
                if (!TextUtils.isEmpty(sourceUrl)) {
                    ArrayList<CryptoPayload> cryptoPayloadList = SubscriptionParser
                            .parseSubscription(context, 720, sourceUrl,
                                    streamInfoList,
                                    headers);
                    if (cryptoPayloadList != null) {
                        for (CryptoPayload cryptoPayload : cryptoPayloadList) {
                            // Zero-size payloads are dropped; the payload count takes the
                            // resolution argument, and offset and subtitle are whatever
                            // parseJsonLinks left last.
                            if (cryptoPayload.getSize() > 0) {
                                streamInfoList.add(MiscUtils.createRangedTask(cryptoPayload.toJsonString(), pageUrl, title,
                                        cryptoPayload.getCount(),
                                        offsetMs, subtitleName));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return streamInfoList;
    }

    /**
     * Fetches configUrl with a blocking call and maps each file entry to a ranged task, updating
     * the title, subtitleName, offsetMs, headers and sourceUrl on the way.
     */
    private ArrayList<StreamInfo> parseJsonLinks(final Context context, final String title, final String pageUrl, final String configUrl) {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<>();
        try {
            // Cookies the WebView holds for the page go out under a decoded header name; none are
            // sent when the cookie string is empty or null.
            String cookieValue = CookieManager.getInstance().getCookie(pageUrl);
            String newTitle = title;
            Request.Builder builder = new Request.Builder();
            builder.url(configUrl);
            if (!TextUtils.isEmpty(cookieValue)) {
                builder.addHeader(decode(""), cookieValue);
            }
            Request request = builder.build();
            Response response = HttpClients.getNoInterceptorClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String html = response.body().string();
                JSONObject jsonObject = new JSONObject(html);
                // The info block is optional, and an empty title inside it falls back to the title
                // passed in.
                if (jsonObject.has(decode(""))) {
                    JSONObject objInfo = jsonObject.getJSONObject(decode(""));
                    String objTitle = objInfo.optString(decode(""));
                    newTitle = objTitle;
                    if (TextUtils.isEmpty(newTitle)) {
                        newTitle = title;
                    }
                    if (objInfo.has(decode(""))) {
                        JSONObject objTags = objInfo.getJSONObject(decode(""));
                        String objName = objTags.optString(decode(""));
                        if (!TextUtils.isEmpty(objName)) {
                            subtitleName = objName;
                        }
                    }
                }
                // These keys are required: getJSONObject and getJSONArray throw when they are
                // missing, which ends the method with an empty list.
                JSONObject jsonMedium = jsonObject.getJSONObject(decode(""));
                JSONArray arrayFiles = jsonMedium.getJSONArray(decode(""));
                for (int i = 0; i < arrayFiles.length(); ++i) {
                    JSONObject objFile = arrayFiles.getJSONObject(i);
                    String videoUrl = objFile.optString(decode(""));

                    // optDouble gives NaN for a missing key and the int cast turns NaN into 0, so
                    // an absent offset is 0 ms; 12.7 seconds truncates to 12 and becomes 12000 ms.
                    double offsetSecDouble = objFile.optDouble(decode(""));
                    int offsetSec = (int) offsetSecDouble;
                    offsetMs = offsetSec * 1000;

                    int videoResolution = 480;
                    if (objFile.has(decode(""))) {
                        JSONObject objFormat = objFile.optJSONObject(decode(""));
                        String objSize = objFormat.optString(decode(""));
                        videoResolution = StreamInfo.parseResolution(objSize);
                    }

                    // An entry without a URL still updates offsetMs but adds no task.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        streamInfoList.add(MiscUtils.createRangedTask(videoUrl, pageUrl, newTitle, videoResolution, offsetMs, subtitleName));
                    }
                }

                // This runs after the files are collected, so if it throws, the links already
                // gathered are returned while sourceUrl keeps its old value.
                JSONArray authenticationArray = jsonObject.getJSONArray(decode(""));
                JSONObject objAuth = authenticationArray.optJSONObject(0);
                String baseUrl = objAuth.optString(decode(""));
                JSONArray tokenEntry = objAuth.getJSONArray(decode(""));
                if (tokenEntry.length() > 0) {
                    // collect the matching name/value token pairs into the header string
                    for (int i = 0; i < tokenEntry.length(); ++i) {
                        JSONObject token = tokenEntry.getJSONObject(i);
                        // Only tokens whose decoded type field equals the decoded expected value
                        // are used; the next check also skips those with an empty name or value.
                        if(token == null || !decode("").equals(token.optString(decode("")))){
                            continue;
                        }
                        if(TextUtils.isEmpty(token.optString(decode(""))) ||
                                TextUtils.isEmpty(token.optString(decode("")))){
                            continue;
                        }
                        if (!TextUtils.isEmpty(headers)) {
                            headers += decode("");
                        }
                        headers += token.optString(decode(""))
                                + decode("")
                                + token.optString(decode(""));
                    }
                }
                sourceUrl = baseUrl
                        + decode("")
                        + headers;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streamInfoList;
    }
}
