/*
 * The constructor's order matters: injection fills the settings first, the form-data and desktop
 * choices read those settings at once, and the default user agent is saved before desktop mode can
 * replace it. The two clients are given this object, and package-level accessors expose the
 * loading flag, the redirect counter and the header map. loadUrl restarts the counter and sends
 * the shared headers with each load. destroy stops the web view and then releases it.
 */
package com.downloader.privatebrowser.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;

import com.browser.lib.ads.AdPreferences;
import com.browser.lib.database.bookmark.BookmarkRepository;
import com.browser.lib.network.RequestExecutor;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.app.PrivateApp;

import java.util.HashMap;
import java.util.Map;

import app.image.BitmapLoader;
import app.web.bridge.JsBridge;
import app.web.bridge.WebJsBridge;
import app.webview.PrivateDownloadListener;

/**
 * One browser tab: its web view with the two clients, the download listener and the page's
 * JavaScript bridges, and the title and icon that the tab list shows.
 */
public class PrivateTabManager {

    /**
     * The user agent that setDesktopMode swaps in when desktop mode is on; turning desktop mode
     * off restores defaultUserAgent instead.
     */
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    AdPreferences settings;
    BookmarkRepository bookmarks;
    RequestExecutor requestExecutor;
    BitmapLoader bitmapLoader;

    private final BrowserActivity activity;
    private final ObservableWebView webView;
    private final NewTabEntry entry;
    private final boolean incognito;
    /**
     * One map for the tab's whole life: getHeaders returns this same instance, so entries put into
     * it are sent with every later loadUrl. It starts empty.
     */
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Read from the fresh settings before setDesktopMode runs, so it holds the web view's own
     * agent and not the desktop one.
     */
    private final String defaultUserAgent;
    private boolean loading;
    /**
     * Set to zero by every loadUrl and otherwise changed only through setCounter.
     */
    private int counter;

    /**
     * When set, an overridden load clears the view's tag instead of counting a redirect.
     */
    boolean skipRedirectCount;

    public PrivateTabManager(BrowserActivity activity, boolean incognito) {
        // Injection fills settings, bookmarks, requestExecutor and bitmapLoader; settings is read
        // a few lines below, so injection must come first.
        PrivateApp.getAppComponent().inject(this);
        this.activity = activity;
        this.incognito = incognito;
        entry = new NewTabEntry(activity);
        webView = new ObservableWebView(activity);
        webView.setId(View.generateViewId());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // Form data is saved only for a normal tab with the password setting on; an incognito tab
        // never saves it.
        webSettings.setSaveFormData(!incognito && settings.isSavePassword());
        defaultUserAgent = webSettings.getUserAgentString();
        // Only AGENT_DESKTOP turns desktop mode on; any other agent mode keeps the default agent.
        setDesktopMode(settings.getAgentMode() == AdPreferences.AGENT_DESKTOP);
        webView.setWebViewClient(new PrivateWebViewClient(activity, this));
        webView.setWebChromeClient(new PrivateChromeClient(activity, this));
        webView.setDownloadListener(new PrivateDownloadListener(activity, webView));
        // Each bridge is exposed to page scripts under the name given here, so those names must
        // match what the pages call.
        webView.addJavascriptInterface(new WebJsBridge(activity, webView), "WebJsBridge");
        webView.addJavascriptInterface(new JsBridge(activity, webView), "JsBridge");
    }

    public ObservableWebView getWebView() {
        return webView;
    }

    NewTabEntry getEntry() {
        return entry;
    }

    public boolean isIncognito() {
        return incognito;
    }

    /**
     * Incognito tabs load every URL in the browser itself: no other app gets it.
     */
    boolean isHeaderMode() {
        return incognito;
    }

    /**
     * The page helpers (download finding, ad counting) run only while ad blocking is on.
     */
    boolean isPendingRedirect() {
        return settings.isAdBlock();
    }

    public boolean isActive() {
        return activity.isCurrentTab(this);
    }

    /**
     * The tab list marks the current tab.
     */
    public boolean isReady() {
        return isActive();
    }

    public String getKey() {
        return entry.getTitle();
    }

    public Bitmap getThumbnail() {
        return entry.getIcon(true);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    int getProgress() {
        return webView.getProgress();
    }

    int getCounter() {
        return counter;
    }

    void setCounter(int counter) {
        this.counter = counter;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isLoading() {
        return loading;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void loadUrl(String url) {
        // Counting restarts before the new load, so redirects of an earlier page don't carry over.
        counter = 0;
        webView.loadUrl(url, headers);
    }

    public void setDesktopMode(boolean desktop) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(desktop ? DESKTOP_USER_AGENT : defaultUserAgent);
        // Desktop mode also lays the page out at a wide viewport and zooms out to fit; passing
        // false undoes both together with the agent.
        webSettings.setUseWideViewPort(desktop);
        webSettings.setLoadWithOverviewMode(desktop);
    }

    public void destroy() {
        // Loading is stopped before the view is destroyed, so nothing is still in progress when it
        // is released.
        webView.stopLoading();
        webView.destroy();
    }
}
