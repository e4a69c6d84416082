package com.browser.lib.service;

import android.app.Application;

import com.browser.lib.ads.AdPreferences;
import com.browser.lib.database.bookmark.BookmarkRepository;

import app.image.BitmapLoader;

/**
 * Holds the browser's stores for code that runs outside a screen; the component fills it.
 */
public class BrowserService {
    BookmarkRepository bookmarkRepository;
    AdPreferences preferences;
    Application application;
    BitmapLoader bitmapLoader;
}
