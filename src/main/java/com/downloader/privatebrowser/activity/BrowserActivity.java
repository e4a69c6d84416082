/*
 * Runs the browser screen: onCreate injects dependencies, builds the views, restores the saved
 * normal tabs and then opens the intent's URL or a blank tab. Every tab change goes through
 * showTab, which sets the shown side, marks the tab current in tabManager, moves its WebView into
 * the content frame and refreshes the URL bar and menu. Typed text goes through searchTheWeb to
 * loadInTab. The tabs' clients call back through the BrowserController methods for new windows,
 * full-screen video, file uploads and URL bar updates. The incognito field and
 * TabManager.privateMode are set together in showTab and setIncognito.
 */
package com.downloader.privatebrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.browser.lib.ads.AdPreferences;
import com.browser.lib.database.bookmark.BookmarkRepository;
import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.app.PrivateApp;
import com.downloader.privatebrowser.self.activity.PrivateContentActivity;
import com.downloader.privatebrowser.view.PrivateTabManager;
import com.downloader.privatebrowser.view.SearchView;
import com.downloader.privatebrowser.view.TabsListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.config.DialogUtils;
import app.ads.config.EventLogger;
import app.browser.BrowserController;
import app.download.dialogs.DownloadInitializer;
import app.media.util.FoundLinksOffer;
import app.model2.TextHolder;
import app.util.WebDataCleaner;
import dev.in.quit.activity.QcQuitCardActivity;

/**
 * The browser screen: the URL bar, the page of the current tab, the tab switcher and the options
 * menu. Normal and incognito tabs are kept apart; the screen shows the current tab of one of
 * them.
 */
public abstract class BrowserActivity extends ThemedActivity implements BrowserController {

    /** The history and the bookmarks both answer with the "url" to open. */
    private static final int REQUEST_HISTORY = 1001;
    /**
     * Request code of the upload picker opened by showFileChooser; onActivityResult hands its
     * result to filePathCallback.
     */
    private static final int REQUEST_FILE = 1002;
    /**
     * New tabs load this page, and the URL bar shows it as empty text.
     */
    static final String HOME_PAGE = "about:blank";

    /**
     * Search URLs by the settings' search engine index; 0 is the custom URL.
     */
    private static final String[] SEARCH_URLS = {
            null,
            "https://www.google.com/search?q=",
            "https://www.ask.com/web?q=",
            "https://www.bing.com/search?q=",
            "https://search.yahoo.com/search?p=",
            "https://www.startpage.com/do/search?query=",
            "https://www.startpage.com/do/m/mobilesearch?query=",
            "https://duckduckgo.com/?q=",
            "https://duckduckgo.com/lite/?q=",
            "https://www.baidu.com/s?wd=",
            "https://yandex.com/search/?text="
    };

    /**
     * Holds both the normal and the incognito tabs, and which tab of each side is current.
     */
    public TabManager tabManager;
    /**
     * The same store as preferenceManager, assigned in onCreate; desktop mode is read and written
     * through it.
     */
    protected AdPreferences agentController;
    BookmarkRepository bookmarkRepository;

    /**
     * Which side's tab is shown; it is written together with TabManager.privateMode.
     */
    private boolean incognito;
    private SearchView searchView;
    private FrameLayout contentFrame;
    private View errorView;
    private TabsListView tabsListView;
    /**
     * The full-screen video view while it sits on the decor view, else null; onBackPressed and
     * showCustomView check it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The orientation from before full screen began, put back by dismissDialogs.
     */
    private int savedOrientation;
    /**
     * The WebView's pending upload callback; it is answered once and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private FoundLinksOffer foundLinksOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before anything below reads the injected fields.
        PrivateApp.getAppComponent().inject(this);
        agentController = preferenceManager;
        // Stores the display size in the static fields of app.ads.config.DialogUtils, a different
        // class from this app's dialog helper.
        DialogUtils.cachedWidth = getResources().getDisplayMetrics().widthPixels;
        DialogUtils.cachedHeight = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.activity_browser);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        searchView = findViewById(R.id.search);
        contentFrame = findViewById(R.id.content_frame);
        errorView = findViewById(R.id.error_view);
        tabsListView = findViewById(R.id.tabs_list);
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            // Keyboards that send a raw Enter key instead of an editor action are caught here;
            // only the key-down counts, so one press searches once.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                searchTheWeb(searchView.getText().toString());
                return true;
            }
            return false;
        });
        // The tab switcher opens on the side that is shown now.
        findViewById(R.id.btn_tabs).setOnClickListener(v -> tabsListView.show(incognito));
        foundLinksOffer = new FoundLinksOffer(this);
        // Started here and stopped in onDestroy.
        foundLinksOffer.start();
        DownloadInitializer.getInstance().init(this);

        // A fresh TabManager per screen; of the tabs, only the URLs kept by saveSession last
        // beyond the activity.
        tabManager = new TabManager();
        if (allowsSessionRestore()) {
            // Each saved URL reopens as a normal tab, and the last one restored becomes current.
            for (String url : savedSession()) {
                showTab(createTab(false, url));
            }
        }
        // An intent URL opens in its own tab on top of the restored ones; a blank tab is added
        // only when neither gave a current normal tab.
        if (!handleIntent(getIntent()) && tabManager.getCurrentTab(false) == null) {
            newTab();
        }
    }

    @Override
    protected void onDestroy() {
        foundLinksOffer.stop();
        super.onDestroy();
    }

    // ---- the jobs that PrivateMainActivity, the tab list and the tabs call ----

    /**
     * Opens the URL that the intent brings as its data in a new tab.
     */
    public boolean handleIntent(Intent intent) {
        // An intent without data, such as a plain launcher start, opens nothing here.
        if (intent == null || intent.getData() == null) {
            return false;
        }
        // The tab opens on the side that is shown now.
        showTab(createTab(incognito, intent.getData().toString()));
        return true;
    }

    /**
     * Text that the app hands the browser opens in the current tab, as if typed in the URL bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextHolder(TextHolder holder) {
        searchTheWeb(holder.getText());
    }

    /**
     * Loads the URL in the current tab; a language, when given, is sent as Accept-Language.
     */
    public void loadInTab(String url, String language) {
        PrivateTabManager tab = currentTab();
        // With no tab on this side, an empty one is made first so the URL has somewhere to load.
        if (tab == null) {
            tab = createTab(incognito, null);
            showTab(tab);
        }
        // With an empty header map, only the WebView's default headers are sent.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(language)) {
            headers.put("Accept-Language", language);
        }
        // The URL bar shows the requested URL at once, before the page reports it.
        searchView.setText(url);
        tab.getWebView().loadUrl(url, headers);
    }

    /**
     * Whether the tabs saved by the last session open again at the start.
     */
    public boolean allowsSessionRestore() {
        return true;
    }

    /**
     * Called when the session ends.
     */
    public abstract void onSessionEnd();

    /**
     * Saves the URLs of the normal tabs; incognito tabs are never saved.
     */
    public void saveSession() {
        List<String> urls = new ArrayList<>();
        // Only the normal tabs are walked, and tabs with no URL yet are skipped.
        for (PrivateTabManager tab : tabManager.getNormalTabs()) {
            if (!TextUtils.isEmpty(tab.getUrl())) {
                urls.add(tab.getUrl());
            }
        }
        // Stored as one newline-joined string, which savedSession splits back.
        sessionPreferences().edit().putString("urls", TextUtils.join("\n", urls)).apply();
    }

    private List<String> savedSession() {
        List<String> urls = new ArrayList<>();
        String saved = sessionPreferences().getString("urls", "");
        // "".split("\n") yields one empty string, and "a\n\nb" has an empty middle item, so empty
        // items are dropped; with no saved session the list is empty.
        for (String url : saved.split("\n")) {
            if (!url.isEmpty()) {
                urls.add(url);
            }
        }
        return urls;
    }

    private SharedPreferences sessionPreferences() {
        return getSharedPreferences("browser_session", Context.MODE_PRIVATE);
    }

    public void closeAllTabs() {
        // Only the tabs and the shown view are cleared; the saved session stays as it is.
        tabManager.clear();
        contentFrame.removeAllViews();
    }

    /**
     * Clears web storage, cookies, form and HTTP auth data, and the web cache.
     */
    public void clearBrowsingData() {
        WebDataCleaner.clearAllWebStorage();
        WebDataCleaner.clearCookies(this);
        WebDataCleaner.clearFormAndAuthData(this);
        // WebView's cache is shared by the whole app, so clearing it through a throwaway WebView,
        // destroyed right after, empties it for every tab.
        WebView cacheView = new WebView(this);
        cacheView.clearCache(true);
        cacheView.destroy();
    }

    public void newTab() {
        showTab(createTab(false, HOME_PAGE));
    }

    public void newIncognitoTab() {
        showTab(createTab(true, HOME_PAGE));
    }

    /**
     * Shows the tab at the position of the normal or the incognito list.
     */
    public void openTab(int position, boolean incognito) {
        ArrayList<PrivateTabManager> tabs = tabManager.getTabs(incognito);
        // A position outside the list is ignored.
        if (position >= 0 && position < tabs.size()) {
            showTab(tabs.get(position));
        }
    }

    public void closeTab(int position, boolean incognito) {
        ArrayList<PrivateTabManager> tabs = tabManager.getTabs(incognito);
        if (position >= 0 && position < tabs.size()) {
            removeTab(tabs.get(position));
        }
    }

    /**
     * Switches between the normal and the incognito tabs, showing that side's current tab.
     */
    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
        // The static flag follows the field, so code outside this screen sees the same side.
        TabManager.privateMode = incognito;
        PrivateTabManager tab = tabManager.getCurrentTab(incognito);
        if (tab != null) {
            showTab(tab);
        } else {
            // The chosen side has no tab, so the page area and the URL bar are emptied.
            contentFrame.removeAllViews();
            searchView.setText("");
        }
    }

    public boolean isIncognito() {
        return incognito;
    }

    public void reloadTabs() {
        for (PrivateTabManager tab : tabManager.getNormalTabs()) {
            tab.getWebView().reload();
        }
        for (PrivateTabManager tab : tabManager.getIncognitoTabs()) {
            tab.getWebView().reload();
        }
    }

    /**
     * Shows or hides the error view over the page, when the page is the current tab's.
     */
    public void setViewVisibility(WebView view, int visibility) {
        PrivateTabManager tab = currentTab();
        if (tab != null && tab.getWebView() == view) {
            errorView.setVisibility(visibility);
        }
    }

    public boolean isCurrentTab(PrivateTabManager tab) {
        return tab == currentTab();
    }

    private PrivateTabManager currentTab() {
        return tabManager.getCurrentTab(incognito);
    }

    private PrivateTabManager createTab(boolean incognito, String url) {
        PrivateTabManager tab = new PrivateTabManager(this, incognito);
        tabManager.add(tab);
        if (url != null) {
            tab.loadUrl(url);
        }
        return tab;
    }

    private void showTab(PrivateTabManager tab) {
        // The tab's own side wins, so showing an incognito tab switches the screen to incognito.
        incognito = tab.isIncognito();
        TabManager.privateMode = incognito;
        tabManager.setCurrentTab(tab);
        contentFrame.removeAllViews();
        WebView webView = tab.getWebView();
        // A View can have only one parent, and addView throws on a WebView that is still attached
        // elsewhere.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        contentFrame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setVisibility(View.GONE);
        String url = tab.getUrl();
        // HOME_PAGE and a tab without a URL both leave the URL bar empty.
        searchView.setText(url == null || HOME_PAGE.equals(url) ? "" : url);
        // Makes onPrepareOptionsMenu recompute back and forward for the new tab.
        invalidateOptionsMenu();
    }

    /**
     * A text that looks like a web address is opened as one; anything else is searched with the
     * search engine of the settings.
     */
    void searchTheWeb(String query) {
        query = query.trim();
        if (query.isEmpty()) {
            return;
        }
        String url;
        // Anything with a scheme, and about: pages, loads as typed.
        if (query.contains("://") || query.startsWith("about:")) {
            url = query;
        } else if (!query.contains(" ") && query.contains(".")) {
            url = "http://" + query;
        } else {
            int engine = preferenceManager.getSearchEngine();
            String searchUrl = engine > 0 && engine < SEARCH_URLS.length ? SEARCH_URLS[engine] : preferenceManager.getCustomUrl();
            try {
                url = searchUrl + URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                url = searchUrl + query;
            }
        }
        loadInTab(url, null);
    }

    // ---- BrowserController: what the tabs' clients ask of the screen ----

    @Override
    public void addTab(PrivateTabManager tab) {
        // Unlike createTab, the caller has built the tab, and nothing is loaded here.
        tabManager.add(tab);
        showTab(tab);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Hides the full screen video, if one is shown.
     */
    @Override
    public void dismissDialogs() {
        // There is nothing to hide when no video is full screen.
        if (customView == null) {
            return;
        }
        ((ViewGroup) getWindow().getDecorView()).removeView(customView);
        customView = null;
        setFullScreen(false);
        // Puts back the orientation saved in showCustomView, after the window has left full
        // screen.
        setRequestedOrientation(savedOrientation);
        if (customViewCallback != null) {
            // Tells the WebView once that the custom view is gone, then drops the callback.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public void updateUi() {
        invalidateOptionsMenu();
    }

    @Override
    public void closeCurrentTab() {
        PrivateTabManager tab = currentTab();
        if (tab != null) {
            removeTab(tab);
        }
    }

    /**
     * A page asked for a new window: a new tab of the same kind takes it.
     */
    @Override
    public void openInNewTab(Message message, PrivateTabManager browserTab) {
        // A popup takes the side of the tab that opened it, or the shown side when there is no
        // opener.
        PrivateTabManager tab = createTab(browserTab != null ? browserTab.isIncognito() : incognito, null);
        // This is WebView's new-window handshake: the new WebView goes into the transport, and
        // sending the message lets the opener's WebView load the popup into it. The tab is created
        // without a URL, so nothing else loads there.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
        transport.setWebView(tab.getWebView());
        message.sendToTarget();
        showTab(tab);
    }

    @Override
    public void removeTab(PrivateTabManager tab) {
        // Checked before removal, while the tab can still be matched against currentTab().
        boolean wasCurrent = isCurrentTab(tab);
        tabManager.remove(tab);
        if (wasCurrent) {
            // Shows the tab the manager now reports as current on that side, or clears the screen
            // when that side has none.
            setIncognito(tab.isIncognito());
        }
    }

    @Override
    public void setDesktopMode(boolean desktopMode) {
        // Saved to the preferences, then applied to every open tab on both sides; only the shown
        // tab is reloaded.
        agentController.setDesktopMode(desktopMode);
        for (PrivateTabManager tab : tabManager.getNormalTabs()) {
            tab.setDesktopMode(desktopMode);
        }
        for (PrivateTabManager tab : tabManager.getIncognitoTabs()) {
            tab.setDesktopMode(desktopMode);
        }
        reload();
    }

    @Override
    public void loadUrlInTab(String url, PrivateTabManager browserTab) {
        browserTab.loadUrl(url);
    }

    @Override
    public void reload() {
        PrivateTabManager tab = currentTab();
        if (tab != null) {
            tab.getWebView().reload();
        }
    }

    @Override
    public void openUrl(String url, String referrer) {
        loadInTab(url, null);
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one full-screen view is shown at a time: a second one is refused at once by telling
        // its callback it is hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // Saved before anything changes the orientation, so dismissDialogs can restore it.
        savedOrientation = getRequestedOrientation();
        ((ViewGroup) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFullScreen(true);
    }

    @Override
    public void showCustomViewWithOrientation(View view, WebChromeClient.CustomViewCallback callback, int orientation) {
        // showCustomView records the old orientation before this one is set.
        showCustomView(view, callback);
        setRequestedOrientation(orientation);
    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> uploadMsg) {
        // An older request that is still open is answered with null before the new one takes its
        // place.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            // The request code routes the pick back through onActivityResult.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.title_file_chooser)), REQUEST_FILE);
        } catch (Exception e) {
            // When no app can pick a file, the page is answered with null at once.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * The screen's tabs, as the tab list and the clients see them.
     */
    @Override
    public TabManager getCurrentTab() {
        return tabManager;
    }

    @Override
    public boolean canGoBack() {
        PrivateTabManager tab = currentTab();
        return tab != null && tab.getWebView().canGoBack();
    }

    /**
     * Shows the URL in the URL bar while the user is not typing there.
     */
    @Override
    public void handleUrl(String text, boolean canOpenNew) {
        // While the URL bar has focus, the user's typing is left alone.
        if (!searchView.hasFocus()) {
            searchView.setText(text == null || HOME_PAGE.equals(text) ? "" : text);
        }
    }

    /**
     * A tab's title or icon changed: the tab list shows it.
     */
    @Override
    public void switchTab(PrivateTabManager tab) {
        // The list is rebuilt only while it is shown.
        if (tabsListView.getVisibility() == View.VISIBLE) {
            tabsListView.updateTabList();
        }
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        if (getSupportActionBar() == null) {
            return;
        }
        if (visible) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onMenuAction(EventLogger logger, String log) {
        EventLogger.recordWithSampling(this, "menu", log);
    }

    // ---- the options menu, back and results ----

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        MenuItem back = menu.findItem(R.id.action_previous_page);
        if (back != null) {
            // This state is refreshed by the invalidateOptionsMenu calls in showTab and updateUi.
            back.setEnabled(canGoBack());
        }
        MenuItem forward = menu.findItem(R.id.action_next_page);
        if (forward != null) {
            PrivateTabManager tab = currentTab();
            forward.setEnabled(tab != null && tab.getWebView().canGoForward());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PrivateTabManager tab = currentTab();
        int id = item.getItemId();
        if (id == R.id.action_previous_page) {
            if (tab != null && tab.getWebView().canGoBack()) {
                tab.getWebView().goBack();
            }
            return true;
        } else if (id == R.id.action_next_page) {
            if (tab != null && tab.getWebView().canGoForward()) {
                tab.getWebView().goForward();
            }
            return true;
        } else if (id == R.id.action_reload) {
            reload();
            return true;
        } else if (id == R.id.agent_desktop) {
            // Flips the mode; setDesktopMode's apply() updates the in-memory preferences at once,
            // so the read below sees the new value.
            setDesktopMode(agentController.getAgentMode() != AdPreferences.AGENT_DESKTOP);
            item.setChecked(agentController.getAgentMode() == AdPreferences.AGENT_DESKTOP);
            return true;
        } else if (id == R.id.action_history) {
            startActivityForResult(new Intent(this, HistoryActivity.class), REQUEST_HISTORY);
            return true;
        } else if (id == R.id.action_bookmarks) {
            // Bookmarks share the history's request code because both return a "url" extra.
            startActivityForResult(new Intent(this, BookmarksActivity.class), REQUEST_HISTORY);
            return true;
        } else if (id == R.id.action_files) {
            startActivity(new Intent(this, PrivateContentActivity.class));
            return true;
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, PrivateSettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HISTORY) {
            // A cancel, or a result without a url, loads nothing.
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("url") != null) {
                loadInTab(data.getStringExtra("url"), null);
            }
        } else if (requestCode == REQUEST_FILE && filePathCallback != null) {
            // parseResult gives null on a cancel, which tells the page that no file was chosen.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes things in this order: the full-screen video, then the tab list, then one
        // page of the current tab's history; only after that does the quit card open.
        if (customView != null) {
            dismissDialogs();
        } else if (tabsListView.dismiss()) {
            return;
        } else if (canGoBack()) {
            // currentTab() is non-null here, because canGoBack checked it.
            currentTab().getWebView().goBack();
        } else {
            // A QuitCardHost for this activity is set as the quit card's listener before the card
            // starts.
            QcQuitCardActivity.listener = new QuitCardHost(this);
            startActivity(new Intent(this, QcQuitCardActivity.class));
        }
    }
}
