/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. Each one checks its URL on
 * the calling thread, then moves to the activity's UI thread before it reads the WebView's URL and
 * title and passes them, with the URL, to DownloadTaskManager. Null activity, null WebView or
 * empty URL makes either method do nothing.
 */
package app.web.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import app.config.DownloadTaskManager;
import app.util.text.StringDecoder;

public class JsBridge {

    private Activity activity;
    private WebView webView;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void getImageUrl(String url) {
        if (null != activity && null != webView && !TextUtils.isEmpty(url)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Tasks for the current page URL are cleared first, so each call replaces
                        // the page's earlier tasks before a new one is started based on the URL's
                        // extension.
                        DownloadTaskManager.getInstance().clearTasks(webView.getUrl());
                        DownloadTaskManager.getInstance().startTaskByExtension(activity, url, webView.getUrl(), webView.getTitle(), true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void getTikTokUrl(String url) {
        if (null != activity && null != webView && !TextUtils.isEmpty(url)) {
            // URLs that contain one decoded substring, or whose extension equals another decoded
            // value, are ignored.
            if (url.contains(StringDecoder.decode(""))) {
                return;
            }
            // getFileExtensionFromUrl returns an empty string when the URL has no extension, and
            // then the extension check is skipped.
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            if (!TextUtils.isEmpty(ext) && ext.equals(StringDecoder.decode(""))) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A URL equal to the loaded page itself does not restart a task.
                    if (!TextUtils.equals(url, webView.getUrl())) {
                        DownloadTaskManager.getInstance().restartTask(activity, url, webView.getUrl(), webView.getTitle());
                    }
                }
            });
        }
    }

}
