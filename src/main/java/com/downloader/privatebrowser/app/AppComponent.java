/*
 * Declares the graph the app reaches through PrivateApp.getAppComponent(). It has one accessor for
 * the shared DataProvider and one inject overload per receiving type. DaggerAppComponent
 * implements it, and each overload fills the given object's fields from that graph. The
 * compile-time type of the argument picks the overload, so a subclass passed as its parent gets
 * only the parent's fields.
 */
package com.downloader.privatebrowser.app;

import com.browser.lib.database.data.DataProvider;
import com.browser.lib.network.RequestExecutor;
import com.browser.lib.service.BrowserService;
import com.downloader.privatebrowser.activity.BookmarksActivity;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.activity.HistoryActivity;
import com.downloader.privatebrowser.activity.PrivateSettingActivity;
import com.downloader.privatebrowser.activity.TabManager;
import com.downloader.privatebrowser.activity.ThemedActivity;
import com.downloader.privatebrowser.view.PrivateChromeClient;
import com.downloader.privatebrowser.view.PrivateTabManager;
import com.downloader.privatebrowser.view.PrivateWebViewClient;

public interface AppComponent {
    DataProvider getDataProvider();

    void inject(BookmarksActivity activity);

    void inject(HistoryActivity activity);

    void inject(PrivateSettingActivity activity);

    /**
     * The implementation also sets the same AdPreferences value that inject(ThemedActivity) sets,
     * so one call here covers both.
     */
    void inject(BrowserActivity browserActivity);

    void inject(TabManager tabManager);

    void inject(ThemedActivity activity);

    void inject(PrivateApp privateApp);

    void inject(PrivateTabManager privateTabManager);

    void inject(PrivateWebViewClient privateWebViewClient);

    void inject(PrivateChromeClient privateChromeClient);

    void inject(RequestExecutor coreRequestExecutor);

    void inject(BrowserService coreApplication);

}
