/*
 * Supplies the raw values that ContextFactory, ApplicationFactory and CoreServiceFactory wrap for
 * the component, all taken from the one PrivateApp passed in.
 */
package com.downloader.privatebrowser.app;

import android.app.Application;
import android.content.Context;

import com.browser.lib.database.bookmark.BookmarkDatabase;
import com.browser.lib.database.bookmark.BookmarkRepository;

public class AppModule {
    private final PrivateApp app;

    public AppModule(PrivateApp application) {
        this.app = application;
    }

    public Context provideContext() {
        return app.getApplicationContext();
    }

    public Application provideApplication() {
        return app;
    }

    /**
     * Each call makes a new BookmarkDatabase; the component wraps this in DoubleCheck, so only one
     * is made.
     */
    public BookmarkRepository provideBookmarkRepository() {
        return new BookmarkDatabase(app);
    }
}
