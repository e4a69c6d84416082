package com.downloader.privatebrowser.activity;

import app.image.BitmapLoader;

/**
 * Writes the BitmapLoader into HistoryActivity's field without any check.
 */
public final class HistoryActivityInjector {
    public static void inject(HistoryActivity instance, BitmapLoader historyStore) {
        instance.historyStore = historyStore;
    }
}
