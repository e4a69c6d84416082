/*
 * Intercepts WebView download starts: in private mode the URL is handed to PrivateIntentActivity
 * instead, otherwise the inherited download runs only when the current page is not judged a media
 * file.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.downloader.privatebrowser.activity.TabManager;
import com.downloader.privatebrowser.self.activity.PrivateIntentActivity;

import app.ads.config.DownloadChecker;
import app.webview.client.DownloadStartListener;

public class PrivateDownloadListener extends DownloadStartListener {

    public PrivateDownloadListener(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Both come from the superclass constructor; if either is missing the download is silently
        // dropped.
        if (activity == null || webView == null) return;

        if (TabManager.privateMode) {
            Intent intent = new Intent(activity, PrivateIntentActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else {
            // The check looks at the page URL, not the download URL.
            if (!DownloadChecker.getInstance().isMediaFile(activity, webView.getUrl())) {
                super.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        }
    }
}
