package com.downloader.privatebrowser.activity;

import com.browser.lib.database.bookmark.BookmarkRepository;

/**
 * Writes the BookmarkRepository into BrowserActivity's field without any check.
 */
public final class BrowserActivityInjector {
    public static void inject(BrowserActivity instance, BookmarkRepository bookmarkRepository) {
        instance.bookmarkRepository = bookmarkRepository;
    }
}
