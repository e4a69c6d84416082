package com.browser.lib.database.bookmark;

import com.browser.lib.database.HistoryItem;

import java.util.List;

import rx.Completable;

/**
 * The bookmark store.
 */
public interface BookmarkRepository {

    long count();

    /**
     * Adds the bookmarks whose URL is not stored yet, when subscribed to.
     */
    Completable addAll(List<HistoryItem> bookmarks);
}
