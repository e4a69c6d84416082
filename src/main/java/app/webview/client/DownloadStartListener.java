package app.webview.client;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import app.config.DownloadTaskManager;

/**
 * A tab's download listener: a file that a page starts to download is queued as a download task
 * with its size, MIME type and the page it came from.
 */
public class DownloadStartListener implements DownloadListener {

    protected final Activity activity;
    protected final WebView webView;

    public DownloadStartListener(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownloadTaskManager.getInstance().startTaskWithSize(activity, url, webView.getUrl(), webView.getTitle(),
                contentDisposition, mimetype, contentLength);
    }
}
