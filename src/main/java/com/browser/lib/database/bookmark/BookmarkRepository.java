package com.browser.lib.database.bookmark;

import com.browser.lib.database.HistoryItem;

import java.util.List;

import rx.Completable;
import rx.Single;

/**
 * The bookmark store.
 */
public interface BookmarkRepository {

    long count();

    /**
     * All bookmarks in the order they were added, when subscribed to.
     */
    Single<List<HistoryItem>> loadAll();

    /**
     * Adds the bookmarks whose URL is not stored yet, when subscribed to.
     */
    Completable addAll(List<HistoryItem> bookmarks);
}
