/*
 * Exposes methods to page JavaScript in a WebView and turns what the page sends (ids, URLs, JSON
 * stream lists) into download work through CoreService and DownloadTaskManager, keyed by the
 * WebView's current URL. Bridge methods are invoked on a WebView background thread, so most of
 * them hop to the UI thread with runOnUiThread or a main-looper Handler before touching the
 * WebView or the Callback. The host screen is driven through Callback: showLoading when a lookup
 * starts, hideLoading or onFinished once tasks exist, and onResult(true) for one-shot events.
 * Static fields hold state shared by every bridge instance: the shown flags, the three success
 * states, and the last id accepted by eat, which eat uses to skip repeat requests and recordPage
 * clears.
 */
package app.web.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.liulishuo.filedownloader.services.CoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.ConfigStore;
import app.config.DownloadTaskManager;
import app.config.MiscUtils;
import app.config.VideoUrlParser;

import app.net.model.StreamInfo;

import app.ads.config.AppUtils;
import app.ads.config.UrlUtils;
import app.ads.config.SettingsStore;

import app.util.text.StringDecoder;

public class WebJsBridge {
    private Activity activity;
    private WebView webView;
    /**
     * Set to true by rdShowRed before it posts, so onResult fires at most once for that event
     * while the class stays loaded; the field is public, so other code can read or reset it.
     */
    public static boolean rdShowRedShown = false;
    public static boolean fbNewStyleShown = false;
    // Whether the settings screen hides the Twitter how-to row; nothing in the app sets it
    public static boolean twitterHidden = false;
    public static boolean isTwitterHidden() { return twitterHidden; }
    /**
     * Optional; every use below checks it for null, so bridge calls that arrive before setCallback
     * simply skip the UI signal.
     */
    private Callback callback;

    // -1 once the matching success callback has fired
    private static int walkState;
    private static int drinkState;
    private static int commonState;

    public static boolean isWalkDone() { return walkState == -1; }
    public static boolean isDrinkDone() { return drinkState == -1; }
    public static boolean isCommonDone() { return commonState == -1; }

    /**
     * Both references are kept as given; most bridge methods re-check them for null inside the
     * UI-thread runnable before use.
     */
    public WebJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Implemented by the host screen; all methods are invoked on the UI thread from the runnables
     * below.
     */
    public interface Callback {
        void showLoading();
        void hideLoading();
        void onResult(boolean show);
        void onFinished();
    }

    public void setCallback(Callback cb) { this.callback = cb; }

    /**
     * Only turns the loading indicator on; no download work starts here.
     */
    @JavascriptInterface
    public void torch() {
        if(activity == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(callback != null){
                        callback.showLoading();
                    }
                }
                catch (Exception e){e.printStackTrace();}
            }
        });

    }

    /**
     * Regex group 1 of the page-supplied text is taken as an id and appended to the configured
     * base URL to build the detail URL, which is downloaded under the current page URL. Recent URL
     * and tasks for the page are cleared first so new results replace old ones; if the pattern
     * does not match, loading stays shown and nothing is started.
     */
    @JavascriptInterface
    public void processRd(String v) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if( activity == null || webView == null || TextUtils.isEmpty(v) ) {
                    return;
                }
                try{
                    if(callback != null){
                        callback.showLoading();
                    }


                    CoreService.removeRecentUrl(webView.getUrl());
                    DownloadTaskManager.getInstance().clearTasks(webView.getUrl());
                    Pattern pa1 = Pattern.compile(StringDecoder.decode(""));
                    Matcher m1 = pa1.matcher(v);
                    if (m1.find()){
                        String aid = m1.group(1);
                        String vurl= ConfigStore.getBaseUrl(activity) + StringDecoder.decode("") + aid + StringDecoder.decode("");
                        CoreService.startDownload(activity, webView.getUrl(),vurl, "");
                    }
                }
                catch (Exception e){e.printStackTrace();}


            }
        });
    }


    @JavascriptInterface
    public void rdShowRed() {

        // The flag is set before posting, so a second call returns at once even if the first
        // runnable has not run yet.
        if(rdShowRedShown == false){
            rdShowRedShown = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onResult(true);
                    }
                }
            });
        }
    }
    @JavascriptInterface
    public void fbNewStyle() {

        // Same one-shot pattern as rdShowRed, with its own flag.
        if(fbNewStyleShown == false){
            fbNewStyleShown = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onResult(true);
                    }
                }
            });
        }
    }

    /**
     * Waits 800 ms on the main looper before acting; the page URL and title are read when the
     * runnable runs, not when JavaScript calls in.
     */
    @JavascriptInterface
    public void toy(String g) {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( activity == null || webView == null ) {
                    return;
                }
                DownloadTaskManager.getInstance().clearTasks(webView.getUrl());
                DownloadTaskManager.getInstance().startTaskByExtension(activity, g, webView.getUrl(), webView.getTitle(),true);
            }
        }, 800);
    }

    /**
     * Runs on the bridge thread except for the final hideLoading. Two JSON shapes are accepted:
     * with the list key, each entry becomes a ranged task whose quality goes through parseQuality;
     * without it, one enabled task of type 3 is built from the source field. Either way the list
     * is handed to finishDownload for the page URL, and hideLoading is posted only in the
     * single-task case.
     */
    @JavascriptInterface
    public void candy(String data) {

        if( activity == null || TextUtils.isEmpty(data) ) {
            return;
        }

        try{
            JSONObject json = new JSONObject(data);
            String pageUrl = json.optString(StringDecoder.decode(""));
            CoreService.removeRecentUrl(pageUrl);
            DownloadTaskManager.getInstance().clearTasks(pageUrl);
            String title = json.optString(StringDecoder.decode(""));
            String source = json.optString(StringDecoder.decode(""));
            List<StreamInfo> streamList = new ArrayList<>();
            boolean hasList = json.has(StringDecoder.decode(""));
            if(hasList){
                JSONArray jArray = json.getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < jArray.length(); i++){
                    JSONObject jsonVideo = jArray.getJSONObject(i);
                    streamList.add(MiscUtils.createRangedTask(jsonVideo.optString(StringDecoder.decode("")), pageUrl, title,
                            parseQuality(jsonVideo.optString(StringDecoder.decode(""))), 0, source));
                }
            }
            else {
                StreamInfo single = MiscUtils.createTask(source, pageUrl, 3, "", title);
                single.setEnabled(true);
                streamList.add(single);
            }
            CoreService.finishDownload(activity, pageUrl, "", streamList, null);
            // In the list case loading is left on; only the single-source case clears it here.
            if(!hasList){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(callback != null){
                                callback.hideLoading();
                            }
                        }
                        catch (Exception e){e.printStackTrace();}
                    }
                });
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Uses getString and getInt, so a missing key in any entry throws and the catch drops the
     * whole call with no partial result. finishDownload is skipped when the array is empty and
     * gets the title in both of its first two argument slots.
     */
    @JavascriptInterface
    public void june(String data) {

        if( activity == null || TextUtils.isEmpty(data) ) {
            return;
        }

        try{
            ArrayList<StreamInfo> streamList = new ArrayList<>();
            JSONObject json = new JSONObject(data);
            String title = json.getString(StringDecoder.decode(""));
            String pUrl = json.getString(StringDecoder.decode(""));
            JSONArray jArray = json.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < jArray.length(); i++){
                JSONObject jsonVideo = jArray.getJSONObject(i);
                StreamInfo temp = MiscUtils.createTask(jsonVideo.getString(StringDecoder.decode("")),
                        title,
                        jsonVideo.getInt(StringDecoder.decode("")),
                        jsonVideo.getString(StringDecoder.decode("")),
                        pUrl
                        );
                streamList.add(temp);
            }
            if(streamList.size() > 0){
                CoreService.finishDownload(activity, title,title, streamList,null);
            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Probes five keys of one JSON object into a single list; each probe adds at most one stream.
     * finishDownload runs for the referring page even when no key matched, so it can receive an
     * empty list. The header argument is passed to parseItems as the task title.
     */
    @JavascriptInterface
    public void teacher(String refer,String header, String data) {

        if( activity == null || TextUtils.isEmpty(data) ) {
            return;
        }

        try{
            JSONObject json = new JSONObject(data);
            ArrayList<StreamInfo> streamList = new ArrayList<>();
            parseItems(streamList,json,StringDecoder.decode(""), refer, header);
            parseItems(streamList,json,StringDecoder.decode(""), refer , header);
            parseItems(streamList,json,StringDecoder.decode(""), refer , header);
            parseItems(streamList,json,StringDecoder.decode(""), refer , header);
            parseItems(streamList,json,StringDecoder.decode(""), refer , header);
            CoreService.finishDownload(activity, refer,"", streamList,null);
        }
        catch (Exception e){e.printStackTrace();}
    }
    /**
     * Reads the URL under key and its quality under key plus a suffix; an entry is added only when
     * the URL is non-empty and starts with the expected prefix. Its own catch means one malformed
     * key does not stop the caller's remaining probes.
     */
    private void parseItems(List<StreamInfo> streamInfos, JSONObject json, String key, String pageUrl, String title) {
        try{
            String url = json.optString(key);
            String quality = json.optString(key + StringDecoder.decode(""));
            if(!TextUtils.isEmpty(url) && url.startsWith(StringDecoder.decode(""))){
                // The last argument resolves a field of the same JSON object against pageUrl
                // through VideoUrlParser.
                StreamInfo streamInfo = MiscUtils.createRangedTask(url, pageUrl, title,
                        parseQuality(quality), 0, VideoUrlParser.resolveUrl(pageUrl, json.optString(StringDecoder.decode(""))));


                streamInfos.add(streamInfo);
            }
        }
        catch (Exception e){e.printStackTrace();}

    }

    /**
     * Maps a quality label to a pixel height, with 480 for null or empty input.
     */
    private int parseQuality(String value) {
        int res = 480;
        if (!TextUtils.isEmpty(value)){
            // matched by hash first, as a string switch does
            int hash = value.hashCode();
            if ((hash == -1957302332 && value.equals(StringDecoder.decode("")))
                    || (hash == 1379043793 && value.equals(StringDecoder.decode("")))
                    || (hash == 1196188801 && value.equals(StringDecoder.decode("")))) {
                // Three exact labels map to 1080.
                res = 1080;
            }
            else if (hash == 2313 && value.equals(StringDecoder.decode(""))) {
                // One exact label maps to 720.
                res = 720;
            }
            else {
                // When the marker is present, the text is cut at the first 'p'; for example "360p"
                // has 'p' at index 3, leaving "360" for parseResolution.
                if(value.contains(StringDecoder.decode(""))){
                    int index = value.indexOf('p');
                    value = value.substring(0, index);
                }
                res = StreamInfo.parseResolution(value);
            }
        }
        return res;
    }

    @JavascriptInterface
    public void processImage(String v) {

        // Null input is dropped here, while processVideo forwards whatever it gets.
        if(v == null) return;
        // cache=false separates image pages from processVideo, which passes true.
        recordPage(v, false);
    }
    @JavascriptInterface
    public void processVideo(String v) {
        recordPage(v, true);
    }

    /**
     * Last id accepted by eat; set only after eat starts work, and cleared to "" by recordPage so
     * the next eat is never treated as a repeat.
     */
    private static String eatValue;
    @JavascriptInterface
    public void eat(String g,String d) {
        boolean suc = false;
        try {
            Long.parseLong(d);
            suc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(suc == false){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( activity == null || webView == null ) {
                    return;
                }
                if(callback==null){
                    return; }


                // A repeat of the last accepted id for a page that still has tasks does no new
                // work: onFinished if any task has started, otherwise hideLoading. On the first
                // call eatValue is null, so equals is false and the full path runs.
                if(TextUtils.equals(d ,getEatValue()) && DownloadTaskManager.getInstance().getTaskCount(webView.getUrl())>0) {
                    if (DownloadTaskManager.getInstance().hasStartedTask(webView.getUrl())) {
                        callback.onFinished();
                    } else {
                        callback.hideLoading();
                    }
                    return;
                }


                // Full path: show loading, clear the page's recent URL and tasks, start a task
                // from g, then request the detail URL built from the configured prefix plus d.
                callback.showLoading();

                CoreService.removeRecentUrl(webView.getUrl());
                DownloadTaskManager.getInstance().clearTasks(webView.getUrl());
                DownloadTaskManager.getInstance().startTaskByExtension(activity, g, webView.getUrl(), webView.getTitle(), false);
                CoreService.startDownload(activity, webView.getUrl(), ConfigStore.getDetailUrlPrefix(activity) + d, webView.getTitle());
                eatValue = d;
            }
        });
    }
    /**
     * Package-private twin of getLastEatValue; both return the same static field.
     */
    static String getEatValue(){
        return eatValue;
    }

    public static String getLastEatValue(){
        return eatValue;
    }

    /**
     * Shared by processImage and processVideo: resets eatValue, replaces the page's tasks with a
     * resumable task built from v, then hides loading.
     */
    private void recordPage(String v, boolean cache){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( activity == null || webView == null ) {
                    return;
                }
                eatValue = "";
                DownloadTaskManager.getInstance().clearTasks(webView.getUrl());
                DownloadTaskManager.getInstance().startResumableTask(activity, v, webView.getUrl(), webView.getTitle(), cache);
                if(callback != null){
                    callback.hideLoading();
                }
            }
        });
    }

    /**
     * Requires a callback, otherwise nothing starts. Starts a download for the current page with
     * an empty detail URL and g as the extra argument.
     */
    @JavascriptInterface
    public void walk(String g) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( activity == null || webView == null || callback==null) {
                    return;
                }
                callback.showLoading();

                CoreService.startDownload(activity, webView.getUrl(), "", webView.getTitle(), g);

                String source = UrlUtils.getClipboardText(activity);
                // The clipboard is cleared only when its text is non-empty and passes
                // CoreService.matchesPathPatternB.
                if(!TextUtils.isEmpty(source) && CoreService.matchesPathPatternB(activity, source)){
                    MiscUtils.clearClipboard(activity, null);
                }
            }
        });
    }
    /**
     * Same download call as walk, but runs without a callback and leaves the clipboard alone.
     */
    @JavascriptInterface
    public void drink(String d) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( activity == null || webView == null ) {
                    return;
                }
                if(callback != null){
                    callback.showLoading();
                }
                CoreService.startDownload(activity, webView.getUrl(), "", webView.getTitle(),d);
            }
        });
    }
    @JavascriptInterface
    public void walkSuc() {
        // First call wins: the state is set to -1 before posting, so later calls return before
        // reaching the UI thread.
        if(walkState == -1){
            return;
        }
        walkState = -1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( callback != null ) {
                    callback.onResult(true);
                }
            }
        });
    }
    @JavascriptInterface
    public void commonSuc(String s) {
        if(commonState == -1){
            return;
        }
        // The state is closed only when CoreService.isVideoHost accepts s; rejected values leave
        // it open, so a later call can still fire onResult.
        if(CoreService.isVideoHost(activity, s)){
            commonState = -1;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if( callback != null ) {
                        callback.onResult(true);
                    }
                }
            });
        }
    }
    @JavascriptInterface
    public void drinkSuc() {
        // Same first-call-wins guard as walkSuc, on its own state.
        if(drinkState == -1){
            return;
        }
        drinkState = -1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( callback != null ) {
                    callback.onResult(true);
                }
            }
        });
    }
    @JavascriptInterface
    public void tree_fail() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( activity == null || webView == null ) {
                    return;
                }
                // Reports the current page as finished with an empty stream list.
                CoreService.finishDownload(activity, webView.getUrl(), "", new ArrayList<>(), null);
            }
        });
    }

    @JavascriptInterface
    public void tree(String b) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( activity == null || webView == null ) {
                    return;
                }
                // Builds one task of type 2 from b and hands it to resumeTasks for the current
                // page, without clearing existing tasks first.
                StreamInfo streamInfo = MiscUtils.createTask(b,webView.getUrl(),2, "", webView.getTitle());
                List<StreamInfo> streams = new ArrayList<>();
                streams.add(streamInfo);
                DownloadTaskManager.getInstance().resumeTasks(activity, webView.getUrl(),streams);
            }
        });
    }

    @JavascriptInterface
    public void runV(String g, String b) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( activity == null || webView == null || callback==null) {
                    return;
                }

                // Requires a callback; b is passed through to startTaskWithName alongside the page
                // URL and title, then loading is hidden.
                DownloadTaskManager.getInstance().startTaskWithName(activity, g, webView.getUrl(), webView.getTitle(), b);
                callback.hideLoading();
            }
        });

    }
    @JavascriptInterface
    public void runI(String g) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( activity == null || webView == null || callback==null) {
                    return;
                }

                // Same flow as runV without the extra name argument.
                DownloadTaskManager.getInstance().startTask(activity, g, webView.getUrl(), webView.getTitle());
                callback.hideLoading();
            }
        });

    }
    @JavascriptInterface
    public void packageName(String p) {
        if( activity == null || webView == null || TextUtils.isEmpty(p) ) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Loads the first URL only when the package cannot be launched and the
                    // settings mode is 0; any other combination loads the second URL.
                    if(!AppUtils.canLaunchPackage(activity, p) && SettingsStore.getInstance(activity).getMode()==0) {
                        webView.loadUrl(StringDecoder.decode(""));
                    }
                    else {
                        webView.loadUrl(StringDecoder.decode(""));
                    }
                }
                catch (Exception e){e.printStackTrace();}
            }
        });
    }

    @JavascriptInterface
    public void popupDialog(String g) {
        if( activity == null || webView == null || TextUtils.isEmpty(g) ) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same replace-and-start sequence as toy, but immediate, wrapped in a catch,
                    // and followed by hideLoading.
                    DownloadTaskManager.getInstance().clearTasks(webView.getUrl());
                    DownloadTaskManager.getInstance().startTaskByExtension(activity, g, webView.getUrl(), webView.getTitle(), true);
                    if( callback != null ) {
                        callback.hideLoading();
                    }
                }
                catch (Exception e){e.printStackTrace();}
            }
        });
    }

}
