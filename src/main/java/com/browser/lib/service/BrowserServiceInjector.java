/*
 * Sets BrowserService's package-private fields from outside the class, one overload per dependency
 * type; it shares the package because those fields have no access modifier. A repeated call for
 * the same type replaces the earlier value, and a null is stored as given.
 */
package com.browser.lib.service;

import android.app.Application;

import com.browser.lib.ads.AdPreferences;
import com.browser.lib.database.bookmark.BookmarkRepository;

import app.image.BitmapLoader;

/**
 * Each overload writes one dependency into BrowserService's field without any check.
 */
public final class BrowserServiceInjector {
    public static void inject(BrowserService instance, BookmarkRepository bookmarkRepository) {
        instance.bookmarkRepository = bookmarkRepository;
    }

    public static void inject(BrowserService instance, AdPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void inject(BrowserService instance, Application application) {
        instance.application = application;
    }

    public static void inject(BrowserService instance, BitmapLoader bitmapLoader) {
        instance.bitmapLoader = bitmapLoader;
    }
}
