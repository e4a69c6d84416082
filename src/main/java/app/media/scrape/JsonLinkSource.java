package app.media.scrape;


import app.util.text.StringDecoder;
import static app.util.text.StringDecoder.DECODE;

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
import http.HttpResponse;
import http.Request;

/**
 * 对json格式链接资源的解析
 */
public class JsonLinkSource extends ResultParser2 implements ResultParser {

    private int offsetMs = 0;
    private String subtitleName = "";
    private String sourceUrl = "";
    private String headers = "";

    @Override
    public ArrayList<StreamInfo> findLinks(Context context, final String title, final String pageUrl, final String html) {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<>();
        try {
            String result = "";
            String finalResult = "";
            if (pageUrl.contains(DECODE(""))) {
                Pattern p = Pattern.compile(DECODE(""), Pattern.DOTALL);
                Matcher m = p.matcher(html);
                if (m.find()) {
                    JSONObject object = new JSONObject(m.group(1) + DECODE(""));
                    result = object.optString(DECODE(""));
                    finalResult = object.optString(DECODE(""));
                }
            } else {
                Pattern p = Pattern.compile(DECODE(""), Pattern.DOTALL);
                Matcher m = p.matcher(html);
                if (m.find()) {
                    result = m.group(1);
                }

                p = Pattern.compile(DECODE(""), Pattern.DOTALL);
                m = p.matcher(html);
                if (m.find()) {
                    finalResult = m.group(1);
                }
            }
            streamInfoList = parseJsonLinks(context, title, pageUrl,
                    ConfigStore.getConfigBaseUrl(context) + result + DECODE("") + finalResult);
            if (streamInfoList.isEmpty()) {
                if (!TextUtils.isEmpty(sourceUrl)) {
                    ArrayList<CryptoPayload> cryptoPayloadList = SubscriptionParser
                            .parseSubscription(context, 720, sourceUrl,
                                    streamInfoList,
                                    headers);
                    if (cryptoPayloadList != null) {
                        for (CryptoPayload cryptoPayload : cryptoPayloadList) {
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

    private ArrayList<StreamInfo> parseJsonLinks(final Context context, final String title, final String pageUrl, final String configUrl) {
        ArrayList<StreamInfo> streamInfoList = new ArrayList<>();
        try {
            String cookieValue = CookieManager.getInstance().getCookie(pageUrl);
            String newTitle = title;
            Request.RequestBuilder builder = new Request.RequestBuilder();
            builder.setUrl(configUrl);
            builder.addHeader(DECODE(""), cookieValue);
            Request request = builder.build();
            HttpResponse response = HttpClients.getNoInterceptorClient().newCall(request).execute();
            if (response.isSuccessful()) {
                String html = response.body().string();
                JSONObject jsonObject = new JSONObject(html);
                if (jsonObject.has(DECODE(""))) {
                    JSONObject objInfo = jsonObject.getJSONObject(DECODE(""));
                    String objTitle = objInfo.optString(DECODE(""));
                    newTitle = objTitle;
                    if (TextUtils.isEmpty(newTitle)) {
                        newTitle = title;
                    }
                    if (objInfo.has(DECODE(""))) {
                        JSONObject objTags = objInfo.getJSONObject(DECODE(""));
                        String objName = objTags.optString(DECODE(""));
                        if (!TextUtils.isEmpty(objName)) {
                            subtitleName = objName;
                        }
                    }
                }
                JSONObject jsonMedium = jsonObject.getJSONObject(DECODE(""));
                JSONArray arrayFiles = jsonMedium.getJSONArray(DECODE(""));
                for (int i = 0; i < arrayFiles.length(); ++i) {
                    JSONObject objFile = arrayFiles.getJSONObject(i);
                    String videoUrl = objFile.optString(DECODE(""));

                    double offsetSecDouble = objFile.optDouble(DECODE(""));
                    int offsetSec = (int) offsetSecDouble;
                    offsetMs = offsetSec * 1000;

                    int videoResolution = 480;
                    if (objFile.has(DECODE(""))) {
                        JSONObject objFormat = objFile.optJSONObject(DECODE(""));
                        String objSize = objFormat.optString(DECODE(""));
                        videoResolution = StreamInfo.parseResolution(objSize);
                    }

                    if (!TextUtils.isEmpty(videoUrl)) {
                        streamInfoList.add(MiscUtils.createRangedTask(videoUrl, pageUrl, newTitle, videoResolution, offsetMs, subtitleName));
                    }
                }

                JSONArray authenticationArray = jsonObject.getJSONArray(DECODE(""));
                JSONObject objAuth = authenticationArray.optJSONObject(0);
                String baseUrl = objAuth.optString(DECODE(""));
                JSONArray tokenEntry = objAuth.getJSONArray(DECODE(""));
                if (tokenEntry.length() > 0) {
                    // collect the matching name/value token pairs into the header string
                    for (int i = 0; i < tokenEntry.length(); ++i) {
                        JSONObject token = tokenEntry.getJSONObject(i);
                        if(token == null || !DECODE("").equals(token.optString(DECODE("")))){
                            continue;
                        }
                        if(TextUtils.isEmpty(token.optString(DECODE(""))) ||
                                TextUtils.isEmpty(token.optString(DECODE("")))){
                            continue;
                        }
                        if (!TextUtils.isEmpty(headers)) {
                            headers += DECODE("");
                        }
                        headers += token.optString(DECODE(""))
                                + DECODE("")
                                + token.optString(DECODE(""));
                    }
                }
                sourceUrl = baseUrl
                        + DECODE("")
                        + headers;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streamInfoList;
    }
}
