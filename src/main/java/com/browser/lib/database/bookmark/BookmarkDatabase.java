/*
 * Stores bookmarks in a bookmark table whose url column is unique, so each URL appears once.
 * loadAll and addAll return Rx tasks that touch the database only when subscribed to, while count
 * queries at once on the calling thread. Rows come back in id order, which is the order they were
 * first added.
 */
package com.browser.lib.database.bookmark;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.browser.lib.database.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Single;

/**
 * Bookmarks in the app's own SQLite database, one row per URL.
 */
public class BookmarkDatabase extends SQLiteOpenHelper implements BookmarkRepository {

    public BookmarkDatabase(Application application) {
        super(application, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE url column is what addAll's conflict rule relies on.
        db.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE NOT NULL, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public long count() {
        // Runs synchronously, unlike the other two methods.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "bookmark");
    }

    @Override
    public Single<List<HistoryItem>> loadAll() {
        return Single.fromCallable(() -> {
            List<HistoryItem> items = new ArrayList<>();
            // Ordering by the autoincrement id gives insertion order.
            try (Cursor cursor = getReadableDatabase().query("bookmark", new String[]{"url", "title"},
                    null, null, null, null, "id")) {
                while (cursor.moveToNext()) {
                    items.add(new HistoryItem(cursor.getString(0), cursor.getString(1)));
                }
            }
            return items;
        });
    }

    @Override
    public Completable addAll(final List<HistoryItem> bookmarks) {
        return Completable.fromAction(() -> {
            SQLiteDatabase db = getWritableDatabase();
            // One transaction covers the whole list: an exception ends it without
            // setTransactionSuccessful, so none of the list's rows are kept.
            db.beginTransaction();
            try {
                for (HistoryItem item : bookmarks) {
                    ContentValues values = new ContentValues();
                    values.put("url", item.getUrl());
                    values.put("title", item.getTitle());
                    // CONFLICT_IGNORE skips a URL that is already stored and leaves its old title,
                    // so importing the same defaults twice adds nothing.
                    db.insertWithOnConflict("bookmark", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        });
    }
}
