/*
 * Finds streams by asking a worker endpoint for JSON. parse derives a file name from the referer
 * and takes the worker URL from JSON embedded in the page, or builds one from the configured
 * worker host. It fetches that URL with a user agent chosen for the referer and hands the body to
 * parseJsonSources. That method reads the duration, thumbnail, title and media source list,
 * downloads the first source of one decoded type as a line-based list through parseStreamList, and
 * falls back to the subscription parser. It then calls attachCookie on each result, which uses the
 * WebView cookie, a static cached cookie, or one fetched by fetchCookie.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.liulishuo.filedownloader.services.CoreService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.model.CryptoPayload;
import app.net.model.StreamInfo;
import app.net.client.HttpClients;
import app.config.AppSettings;
import app.config.ConfigStore;
import app.config.SubscriptionParser;
import app.config.TaskExecutor;
import app.config.MiscUtils;
import app.util.text.StringDecoder;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.Request;

public class PageSourceFinder extends ResultParser2 implements ResultParser {
    /**
     * Shared by all instances. fetchCookie writes it and attachCookie reads it, so once it is set,
     * later streams reuse it instead of making a new request.
     */
    private static String cachedCookie;
    /**
     * Built on the first fetchCookie call and reused afterwards. Redirects are turned off so the
     * headers read are those of the first response, not of a redirect target.
     */
    private static OkHttpClient httpClient;
    /**
     * Returns the text after the last '/', cut before the last decoded separator when that
     * separator comes after the slash. For "a/b/c" with no separator the result is "c", and a URL
     * with no slash starts from index 0. A null URL throws and gives "".
     */
    private String fileNameFromUrl(String url) {
        String filename;
        try{
            int lastSlash = url.lastIndexOf('/');
            int lastDot = url.lastIndexOf(StringDecoder.decode(""));
            int start = lastSlash + 1;
            // The separator must lie strictly after start, so one that sits in an earlier path
            // segment, or at start itself, is ignored.
            filename = lastDot > start ? url.substring(start, lastDot) : url.substring(start);
        }catch (Exception ex){
            ex.printStackTrace();
            filename = "";
        }
        return filename;
    }

    /**
     * Acts only on streams whose cover URL contains the configured cookie domain. It tries, in
     * order, a WebView cookie holding a decoded marker, then the static cache, then a network
     * fetch. Any exception leaves the stream without a cookie.
     */
    private void attachCookie(Context context, final StreamInfo stream) {
        try {
            if(stream.getCoverUrl().contains(ConfigStore.getCookieDomain(context))) {
                String cookie = CookieManager.getInstance().getCookie(stream.getCoverUrl());
                if(!TextUtils.isEmpty(cookie) && cookie.contains(StringDecoder.decode(""))) {
                    stream.setDescription(cookie);
                }
                else if(!TextUtils.isEmpty(cachedCookie)) {
                    stream.setDescription(cachedCookie);
                }
                else {
                    // Inside CoreService the fetch blocks here. Otherwise it is posted to
                    // TaskExecutor, so the stream can be returned before its description is set.
                    if(context instanceof CoreService) fetchCookie(stream);
                    else TaskExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            fetchCookie(stream);
                        }
                    });

                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs a blocking GET on the default client and scans the body line by line. A qualifying line
     * is split into parts: one decoded prefix marks the width, read as the integer after its last
     * separator, and another marks the URL. Each new task is appended to the caller's list.
     */
    private static void parseStreamList(String responseUrl, List<StreamInfo> results,String host,String title,int totalPos, String thumb) {
        try
        {
            Request.Builder resultJson = new Request.Builder();
            resultJson.url(responseUrl);

            Request request = resultJson.build();
            Call call = HttpClients.getDefaultClient().newCall(request);
            Response response = call.execute();
            if(response.isSuccessful()) {

                String body = response.body().string();
                String[] lines = body.split("\n");
                for(String line:lines) {
                    if(line.startsWith(StringDecoder.decode("")) && line.contains(StringDecoder.decode(""))){
                        int width = 0;
                        boolean exists = false;
                        String url = "";
                        String[] comps = line.split(StringDecoder.decode(""));
                        for(String comp:comps) {
                            if(comp.startsWith(StringDecoder.decode(""))) {
                                try{
                                    int lastIndex = comp.lastIndexOf(StringDecoder.decode(""));
                                    // A malformed number leaves width at 0 for this line.
                                    width = Integer.parseInt(comp.substring(lastIndex + 1, comp.length()));
                                }catch (Exception ex){ex.printStackTrace();}
                            }
                            else if(comp.startsWith(StringDecoder.decode(""))) {
                                // Strips the prefix from the front and one trailing character from
                                // the end.
                                String linkUrl = comp.substring(StringDecoder.decode("").length(), comp.length() - 1);
                                url = linkUrl;
                            }
                        }
                        // A line is dropped when an earlier result has the same nonzero width. Two
                        // lines at 720 keep only the first, while two lines at width 0 are both
                        // kept.
                        for(StreamInfo info:results) {
                            if(width != 0 && info.getWidth() != 0 && width == info.getWidth()) {
                                exists=true;
                                break;
                            }
                        }
                        if(!exists && !TextUtils.isEmpty(url)) {
                            StreamInfo newInfo = MiscUtils.createRangedTask(url, host, title, width, totalPos, thumb);
                            // The title is also stored with setThumbnail when it is non-empty.
                            if(!TextUtils.isEmpty(title)) newInfo.setThumbnail(title);
                            results.add(newInfo);
                        }
                    }
                }
            }
            response.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the stream's raw JSON value as a URL on the non-redirecting client. It joins every
     * value of one decoded header with a decoded separator and stores the result in both the cache
     * and the stream. Errors as well as exceptions are caught, so a failure only leaves the stream
     * unchanged.
     */
    private void fetchCookie(StreamInfo stream) {
        try {
            if(httpClient == null) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.connectTimeout(30000, TimeUnit.MILLISECONDS);
                clientBuilder.readTimeout(30000,TimeUnit.MILLISECONDS);
                clientBuilder.writeTimeout(30000, TimeUnit.MILLISECONDS);
                clientBuilder.retryOnConnectionFailure(true);
                clientBuilder.followRedirects(false);
                clientBuilder.followSslRedirects(false);
                httpClient = clientBuilder.build();
            }

            Request.Builder builder = new Request.Builder();
            builder.url(stream.getRawJson());

            Request request = builder.build();
            Call call = PageSourceFinder.httpClient.newCall(request);
            Response response = call.execute();
            if(response.body() != null) {
                StringBuilder cookieBuilder = new StringBuilder();
                List<String> cookieList = response.headers(StringDecoder.decode(""));
                for(int x=0;x<cookieList.size();x++) {
                    cookieBuilder.append(cookieList.get(x));
                    if(x < cookieList.size() - 1) {
                        cookieBuilder.append(StringDecoder.decode(""));
                    }
                }
                // This overwrites the cache on every call. With no matching header it stores "",
                // which isEmpty treats as unset, so the next stream fetches again.
                cachedCookie = cookieBuilder.toString();
                stream.setDescription(cachedCookie);
                response.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        catch (Error e) {
            e.printStackTrace();
        }
    }

    public ArrayList<StreamInfo> parseJsonSources(Context context, String title, String referer, String sourceCode) {
        ArrayList<StreamInfo> sources = new ArrayList<>();
        try{

            JSONObject jsonObject = new JSONObject(sourceCode);
            int durationSec = jsonObject.optInt(StringDecoder.decode(""));
            // optInt gives 0 when the field is absent; otherwise seconds become milliseconds, so
            // 95 becomes 95000.
            int totalTimeMs = (durationSec*1000);

            String thumb = jsonObject.optString(StringDecoder.decode(""));

            if(TextUtils.isEmpty(thumb)) {
                if (jsonObject.has(StringDecoder.decode(""))) {
                    JSONObject imagesJson = jsonObject.optJSONObject(StringDecoder.decode(""));
                    // The first key whose value is non-empty supplies the thumbnail. A key that is
                    // present but not an object makes optJSONObject return null, and the throw
                    // ends parsing with an empty list.
                    Iterator<String> iterator = imagesJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        thumb = imagesJson.optString(key);
                        if (!TextUtils.isEmpty(thumb)) {
                            break;
                        }
                    }
                }
            }

            String titleText = jsonObject.optString(StringDecoder.decode(""));

            String pageTitle = TextUtils.isEmpty(titleText) ? title : titleText;

            // getJSONObject throws when the media object is missing; the catch then returns an
            // empty list.
            JSONObject mediaJson =jsonObject.getJSONObject(StringDecoder.decode(""));
            if(mediaJson.has(StringDecoder.decode(""))) {
                JSONArray sourceArray = mediaJson.getJSONArray(StringDecoder.decode(""));
                for(int i=0;i<sourceArray.length();i++) {
                    String type = sourceArray.getJSONObject(i).getString(StringDecoder.decode(""));
                    // Only the first entry of the matching type is used, because the break below
                    // exits the loop whether or not it yielded results.
                    if(type.equals(StringDecoder.decode(""))) {
                        String song = sourceArray.getJSONObject(i).getString(StringDecoder.decode(""));
                        parseStreamList(song, sources,referer,pageTitle,totalTimeMs, thumb);
                        if(sources.isEmpty()) {
                            // Fall back to the subscription link as a last resort
                            ArrayList<CryptoPayload> payloads = SubscriptionParser.parseSubscription(context, 720, song, sources);
                            if(payloads != null) {
                                ArrayList<Integer> sizes = new ArrayList<>();
                                for(CryptoPayload payload:payloads) {
                                    if(payload.getSize() > 0) {
                                        StreamInfo info = MiscUtils.createRangedTask(payload.toJsonString(), referer, title, payload.getCount(), totalTimeMs, thumb);
                                        if(sizes.contains(info.getWidth())) continue;
                                        sources.add(info);
                                        sizes.add(info.getWidth());
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        // Cookies are attached after parsing, and this also runs when parsing stopped part way
        // with a partly filled list.
        for(int i=0;i<sources.size();i++) attachCookie(context, sources.get(i));
        return sources;
    }

    @Override
    public ArrayList<StreamInfo> parse(Context context, String title, String referer, String page) {
        ArrayList<StreamInfo> sources = new ArrayList<>();
        try {
            String fileName = fileNameFromUrl(referer);
            String workerUrl = "";

            try {
                String pattern = StringDecoder.decode("");
                Pattern metaPattern = Pattern.compile(pattern);
                Matcher mtchr = metaPattern.matcher(page);
                // Group 1 is parsed as JSON, and its nested object gives the worker URL from the
                // first of two decoded keys that is present. A decoded placeholder in that URL is
                // replaced by the file name.
                if(mtchr.find()) {
                    String metaData = mtchr.group(1);
                    JSONObject metaDataObj = new JSONObject(metaData);
                    JSONObject metadataContent = metaDataObj.getJSONObject(StringDecoder.decode(""));
                    if (metadataContent.has(StringDecoder.decode(""))) {
                        workerUrl = metadataContent.optString(StringDecoder.decode(""), "");
                    } else if (metadataContent.has(StringDecoder.decode(""))) {
                        workerUrl = metadataContent.optString(StringDecoder.decode(""), "");
                    }

                    if(!TextUtils.isEmpty(workerUrl) && workerUrl.contains(StringDecoder.decode(""))) {
                        workerUrl = workerUrl.replace(StringDecoder.decode(""), fileName);
                    }
                }
            }catch (Exception ex) {ex.printStackTrace();}

            try{
                // Reached when the page had no metadata, parsing threw, or neither key gave a
                // value.
                if(TextUtils.isEmpty(workerUrl)) {
                    workerUrl = StringDecoder.decode("") + ConfigStore.getWorkerHost(context) + fileName+ StringDecoder.decode("")+URLEncoder.encode(referer, StringDecoder.decode(""))+StringDecoder.decode("");
                }
            }catch (Exception ex) {
                ex.printStackTrace();
                workerUrl = StringDecoder.decode("") + ConfigStore.getWorkerHost(context) + fileName;
            }


            if (!TextUtils.isEmpty(workerUrl)) {
                Request.Builder resultJson = new Request.Builder();
                resultJson.url(workerUrl);

                // A per-referer user agent takes priority, and the configured default is used when
                // none matches.
                String userAgent = AppSettings.getMatchingValue(context, referer);
                if(TextUtils.isEmpty(userAgent)) {
                    userAgent = ConfigStore.getDefaultUserAgent(context);
                }
                resultJson.addHeader(ConfigStore.getUserAgentHeader(context), userAgent);

                Request request = resultJson.build();
                Call call = HttpClients.getDefaultClient().newCall(request);
                Response response = call.execute();
                if (response.isSuccessful()) {
                    String package1 = response.body().string();
                    // A non-successful response leaves sources empty, so parse returns an empty
                    // list.
                    sources = parseJsonSources(context, title, referer, package1);
                }
                response.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return sources;
    }
}
