package com.browser.lib.database;

import android.graphics.Bitmap;

/**
 * One page of the history or the bookmarks: its URL and title, and the favicon once loaded.
 */
public class HistoryItem {

    private final String url;
    private final String title;
    private Bitmap bitmap;

    public HistoryItem(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * History rows each stand for one stored URL, so none is stale once its URL is deleted.
     */
    public boolean isStale() {
        return false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
