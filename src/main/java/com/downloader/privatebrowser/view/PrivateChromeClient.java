/*
 * Connects one tab's WebView chrome events to the hosting activity, which must implement
 * BrowserController, and to that tab's PrivateTabManager. Page progress, titles and favicons are
 * written into the tab state, and each change is pushed to the host through setProgress or
 * switchTab. Requests for new windows, custom views, file choosers, window closing and custom-view
 * hiding are passed straight to the host. Each received favicon is also given to the injected
 * BitmapLoader, which runs on the IO scheduler.
 */
package com.downloader.privatebrowser.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.app.PrivateApp;

import app.browser.client.BaseChromeClient;
import app.ads.config.DownloadChecker;
import app.ads.config.RemoteConfig;
import app.browser.BrowserController;
import app.image.BitmapLoader;
import app.util.Preconditions;
import app.ads.config.EventLogger;
import rx.Completable;
import rx.schedulers.Schedulers;

public class PrivateChromeClient extends BaseChromeClient {

    private final BrowserController hostCallback;

    private final Activity activity;
    private final PrivateTabManager tabState;

    /**
     * Package-private so the app component can inject it. It is filled in the constructor before
     * any callback can reach saveFavicon.
     */
    BitmapLoader downloadManager;

    PrivateChromeClient(Activity activity, PrivateTabManager tabEntry) {
        super(activity);
        Preconditions.requireNonNull(activity);
        Preconditions.requireNonNull(tabEntry);
        PrivateApp.getAppComponent().inject(this);
        this.activity = activity;
        // Throws ClassCastException if the activity does not implement BrowserController, so the
        // cast also checks what the host must provide.
        this.hostCallback = (BrowserController) activity;
        this.tabState = tabEntry;
    }

    /**
     * Skips a null icon, a null URL, and URLs with no host, such as "about:blank", whose parsed
     * host is null. The Completable does nothing until it is subscribed, and its completion is
     * ignored.
     */
    private void saveFavicon(String url, Bitmap icon) {
        if (icon == null || url == null) {
            return;
        }
        if (Uri.parse(url).getHost() == null) {
            return;
        }
        Completable request = downloadManager.load(icon, url);
        request = request.subscribeOn(Schedulers.io());
        request.subscribe();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.spinner_background);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return LayoutInflater.from(activity).inflate(R.layout.video_loading_progress, null);
    }

    @Override
    public void onCloseWindow(WebView window) {
        hostCallback.removeTab(tabState);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Only popups from a user gesture open a tab, unless the hosted URL holds a blocked word.
        // Returning false tells the WebView that no window was made, so resultMsg goes unused.
        if (tabState == null || isUserGesture) {
            if (DownloadChecker.getInstance().containsBlockedWord(activity, view.getUrl())) {
                return false;
            } else {
                // The host receives resultMsg and must attach the new WebView to it. Returning
                // true promises the WebView that this will happen.
                hostCallback.openInNewTab(resultMsg, tabState);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHideCustomView() {
        hostCallback.dismissDialogs();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Cancelling the result and returning true ends the page's alert with no dialog shown.
        // Returning false lets the WebView show its default alert.
        if (RemoteConfig.containsBlockedAgent(activity, url)) {
            result.cancel();
            return true;
        }
        if (view != null && view.getUrl() != null && url != null) {
            EventLogger.reportTriple(activity, "webview_dialog", view.getUrl(), url);
        }
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the active tab drives the shared progress bar, but any tab clears its loading flag
        // once progress reaches 100.
        if (tabState.isActive()) {
            hostCallback.setProgress(newProgress);
        }
        if (newProgress == 100) {
            tabState.setLoading(false);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        tabState.getEntry().setIcon(icon);
        hostCallback.switchTab(tabState);
        saveFavicon(view.getUrl(), icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Null or empty titles become the "untitled" string and "about:blank" becomes the "home"
        // string. Any other title is stored as given.
        if (title == null || title.isEmpty()) {
            tabState.getEntry().setTitle(activity.getString(R.string.untitled));
        } else {
            if ("about:blank".equals(title)) {
                tabState.getEntry().setTitle(activity.getString(R.string.home));
            } else {
                tabState.getEntry().setTitle(title);
            }
        }
        hostCallback.switchTab(tabState);
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        hostCallback.showCustomViewWithOrientation(view, callback, requestedOrientation);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        hostCallback.showCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true commits the host to calling filePathCallback later, even with null if the
        // user cancels. Otherwise the WebView will not open another chooser.
        hostCallback.showFileChooser(filePathCallback);
        return true;
    }

}
