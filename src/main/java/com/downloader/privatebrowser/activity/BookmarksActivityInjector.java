package com.downloader.privatebrowser.activity;

import com.browser.lib.database.bookmark.BookmarkRepository;

import app.image.BitmapLoader;

/**
 * Each overload writes one dependency into BookmarksActivity's field without any check.
 */
public final class BookmarksActivityInjector {
    public static void inject(BookmarksActivity instance, BitmapLoader bitmapLoader) {
        instance.bitmapLoader = bitmapLoader;
    }

    public static void inject(BookmarksActivity instance, BookmarkRepository bookmarkRepository) {
        instance.bookmarkRepository = bookmarkRepository;
    }
}
