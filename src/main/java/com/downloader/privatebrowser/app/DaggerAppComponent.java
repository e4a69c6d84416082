/*
 * Implements AppComponent by wrapping AppModule's values and several library factories in
 * providers, then passing their values to static injector helpers for each receiving type. The
 * constructor is reached only through AppComponentBuilder.build(), and it creates every provider
 * in initialize before any inject call can run. Providers wrapped in DoubleCheck create their
 * value on first get() and return that same object afterwards. So all injected objects share one
 * AdPreferences, one BookmarkRepository, one BitmapLoader and one DataProvider. The Context and
 * Application providers are not cached and ask AppModule again on each call.
 */
package com.downloader.privatebrowser.app;

import android.app.Application;
import android.content.Context;

import app.ads.factory.AdLoaderFactory;
import com.browser.lib.ads.AdPreferences;
import com.browser.lib.database.bookmark.BookmarkRepository;
import com.browser.lib.database.data.DataProvider;
import com.browser.lib.database.data.DataProviderFactory;
import app.image.BitmapLoader;
import app.image.DecoderFactory;
import com.browser.lib.network.RequestExecutor;
import com.browser.lib.service.BrowserService;
import com.browser.lib.service.BrowserServiceInjector;
import com.downloader.privatebrowser.activity.ActivityTabManagerInjector;
import com.downloader.privatebrowser.activity.BookmarksActivity;
import com.downloader.privatebrowser.activity.BookmarksActivityInjector;
import com.downloader.privatebrowser.activity.BrowserActivity;
import com.downloader.privatebrowser.activity.BrowserActivityInjector;
import com.downloader.privatebrowser.activity.HistoryActivity;
import com.downloader.privatebrowser.activity.HistoryActivityInjector;
import com.downloader.privatebrowser.activity.PrivateSettingActivity;
import com.downloader.privatebrowser.activity.PrivateSettingActivityInjector;
import com.downloader.privatebrowser.activity.TabManager;
import com.downloader.privatebrowser.activity.ThemedActivity;
import com.downloader.privatebrowser.activity.ThemedActivityInjector;
import com.downloader.privatebrowser.view.ObjectFieldInjector;
import com.downloader.privatebrowser.view.PrivateChromeClient;
import com.downloader.privatebrowser.view.PrivateTabManager;
import com.downloader.privatebrowser.view.PrivateWebViewClient;
import com.downloader.privatebrowser.view.TabItemInjector;
import com.downloader.privatebrowser.view.TabManagerInjector;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Not cached: each get() asks AppModule for the application context again; it is the input
     * AdLoaderFactory uses to build AdPreferences.
     */
    private Provider<Context> contextProvider;

    /**
     * One AdPreferences shared by the settings screen, themed and browser activities, tab manager,
     * web view client and BrowserService.
     */
    private Provider<AdPreferences> settingsProvider;

    private Provider<BookmarkRepository> coreServiceProvider;

    private Provider<Application> applicationProvider;

    /**
     * Holds the single BitmapLoader from DecoderFactory, given to bookmarks, history, the tab
     * manager, the chrome client and BrowserService.
     */
    private Provider<BitmapLoader> databaseProvider;

    /**
     * Holds the single DataProvider returned by getDataProvider; no inject method in this class
     * reads it.
     */
    private Provider<DataProvider> networkProvider;
    /**
     * Kept so TabManager and BrowserService injection can call
     * ApplicationFactory.provideApplication directly instead of going through applicationProvider.
     */
    private final AppModule appModule;

    private DaggerAppComponent(AppModule appModuleParam) {
        appModule = appModuleParam;
        initialize(appModuleParam);

    }

    /**
     * Order matters: settingsProvider wraps contextProvider, and databaseProvider and
     * networkProvider wrap applicationProvider. Each source provider must be assigned first, or
     * the factories would receive a null field.
     */
    private void initialize(final AppModule appModuleParam) {
        this.contextProvider = ContextFactory.create(appModuleParam);
        this.settingsProvider = DoubleCheck.provider(AdLoaderFactory.create(contextProvider));
        this.coreServiceProvider = DoubleCheck.provider(CoreServiceFactory.create(appModuleParam));
        this.applicationProvider = ApplicationFactory.create(appModuleParam);
        this.databaseProvider = DoubleCheck.provider(DecoderFactory.create(applicationProvider));
        this.networkProvider = DoubleCheck.provider(DataProviderFactory.create(applicationProvider));
    }

    /**
     * Two fields are set, the BitmapLoader and the BookmarkRepository; the injector's overloads
     * choose the field by argument type.
     */
    private BookmarksActivity injectBookmarksActivity(BookmarksActivity instance) {
        BookmarksActivityInjector.inject(
                instance, databaseProvider.get());
        BookmarksActivityInjector.inject(
                instance, coreServiceProvider.get());
        return instance;
    }

    private HistoryActivity injectHistoryActivity(HistoryActivity instance) {
        HistoryActivityInjector.inject(
                instance, databaseProvider.get());
        return instance;
    }

    private PrivateSettingActivity injectPrivateSettingActivity(PrivateSettingActivity instance) {
        PrivateSettingActivityInjector.inject(
                instance, settingsProvider.get());
        return instance;
    }

    /**
     * A BrowserActivity gets the themed-activity AdPreferences field plus its own
     * BookmarkRepository field.
     */
    private BrowserActivity injectBrowserActivity(BrowserActivity instance) {
        ThemedActivityInjector.inject(
                instance, settingsProvider.get());
        BrowserActivityInjector.inject(
                instance, coreServiceProvider.get());
        return instance;
    }

    /**
     * Takes the Application straight from AppModule, checked for null, each time rather than from
     * a cached provider.
     */
    private TabManager injectTabManager(TabManager instance) {
        ActivityTabManagerInjector.inject(
                instance, ApplicationFactory.provideApplication(appModule));
        return instance;
    }

    private ThemedActivity injectThemedActivity(ThemedActivity instance) {
        ThemedActivityInjector.inject(
                instance, settingsProvider.get());
        return instance;
    }

    /**
     * Only the BookmarkRepository is set; PrivateApp.onCreate calls this right after build() and
     * then reads that field on a background worker.
     */
    private PrivateApp injectPrivateApp(PrivateApp instance) {
        PrivateAppMembersInjector.injectSettings(instance, coreServiceProvider.get());
        return instance;
    }

    /**
     * Entry point for building the component; the builder needs an AppModule before build().
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Each call creates a fresh RequestExecutor, so every PrivateTabManager gets its own, while
     * the other three values are shared.
     */
    private PrivateTabManager injectPrivateTabManager(PrivateTabManager instance) {
        TabManagerInjector.inject(instance, settingsProvider.get());
        TabManagerInjector.inject(instance, coreServiceProvider.get());
        TabManagerInjector.inject(instance, new RequestExecutor());
        TabManagerInjector.inject(instance, databaseProvider.get());
        return instance;
    }

    private PrivateWebViewClient injectPrivateWebViewClient(PrivateWebViewClient instance) {
        TabItemInjector.injectField(instance, settingsProvider.get());
        return instance;
    }

    private PrivateChromeClient injectPrivateChromeClient(PrivateChromeClient instance) {
        ObjectFieldInjector.injectField(instance, databaseProvider.get());
        return instance;
    }

    /**
     * BrowserService receives four values: the repository, the settings, the Application from
     * AppModule and the BitmapLoader.
     */
    private BrowserService injectBrowserService(BrowserService instance) {
        BrowserServiceInjector.inject(instance, coreServiceProvider.get());
        BrowserServiceInjector.inject(instance, settingsProvider.get());
        BrowserServiceInjector.inject(instance, ApplicationFactory.provideApplication(appModule));
        BrowserServiceInjector.inject(instance, databaseProvider.get());
        return instance;
    }

    @Override
    public DataProvider getDataProvider() {
        // The first call creates the DataProvider and later calls return that same object.
        return networkProvider.get();
    }

    @Override
    public void inject(BookmarksActivity activity) {
        injectBookmarksActivity(activity);
    }

    @Override
    public void inject(HistoryActivity activity) {
        injectHistoryActivity(activity);
    }

    @Override
    public void inject(PrivateSettingActivity activity) {
        injectPrivateSettingActivity(activity);
    }

    @Override
    public void inject(BrowserActivity browserActivity) {
        injectBrowserActivity(browserActivity);
    }

    @Override
    public void inject(TabManager tabManager) {
        injectTabManager(tabManager);
    }

    @Override
    public void inject(ThemedActivity activity) {
        injectThemedActivity(activity);
    }

    @Override
    public void inject(PrivateApp privateApp) {
        injectPrivateApp(privateApp);
    }

    @Override
    public void inject(PrivateTabManager privateTabManager) {
        injectPrivateTabManager(privateTabManager);
    }

    @Override
    public void inject(PrivateWebViewClient privateWebViewClient) {
        injectPrivateWebViewClient(privateWebViewClient);
    }

    @Override
    public void inject(PrivateChromeClient privateChromeClient) {
        injectPrivateChromeClient(privateChromeClient);
    }

    @Override
    public void inject(RequestExecutor coreRequestExecutor) {
    }

    @Override
    public void inject(BrowserService coreApplication) {
        injectBrowserService(coreApplication);
    }

    /**
     * appModule(...) rejects null at once, and build() fails through checkBuilderRequirement if
     * appModule was never set.
     */
    public static final class AppComponentBuilder {
        private AppModule appModule;

        private AppComponentBuilder() {
        }

        public AppComponentBuilder appModule(AppModule appModuleParam) {
            this.appModule = Preconditions.checkNotNull(appModuleParam);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // Each build() makes a separate component with its own cached values, so two
            // components would not share a BookmarkRepository.
            return new DaggerAppComponent(appModule);
        }
    }
}
