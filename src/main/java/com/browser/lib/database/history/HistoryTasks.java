/*
 * Keeps browsing history in a history table with a unique url and a visit time. Every method
 * returns an Rx task whose work, including opening the database, runs on whatever thread
 * subscribes. A revisit replaces the URL's row, so loadAll lists each URL once, at its latest
 * visit.
 */
package com.browser.lib.database.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.browser.lib.database.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Single;

/**
 * The history store: one row per URL in the app's own SQLite database, with the time of the last
 * visit. Each task runs when it is subscribed to.
 */
public final class HistoryTasks {

    /**
     * Created on first use and shared by all tasks for the life of the process.
     */
    private static HistoryHelper helper;

    private HistoryTasks() {
    }

    /**
     * Synchronized so that two tasks on different threads cannot each create a helper; the
     * application context is kept because the helper outlives any caller.
     */
    private static synchronized SQLiteDatabase database(Context context) {
        if (helper == null) {
            helper = new HistoryHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * All entries, the latest visit first.
     */
    public static Single<List<HistoryItem>> loadAll(final Context context) {
        return Single.fromCallable(() -> {
            List<HistoryItem> items = new ArrayList<>();
            try (Cursor cursor = database(context).query("history", new String[]{"url", "title"},
                    null, null, null, null, "time DESC, id DESC")) {
                while (cursor.moveToNext()) {
                    items.add(new HistoryItem(cursor.getString(0), cursor.getString(1)));
                }
            }
            return items;
        });
    }

    public static Completable visit(final Context context, final String url, final String title) {
        return Completable.fromAction(() -> {
            ContentValues values = new ContentValues();
            values.put("url", url);
            // A null title is stored as "", so rows written here read back with a non-null title.
            values.put("title", title == null ? "" : title);
            values.put("time", System.currentTimeMillis());
            // REPLACE deletes the row that holds the same URL and inserts a new one with a new id
            // and time, which moves the page to the top of loadAll.
            database(context).insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        });
    }

    public static Completable deleteByUrl(final Context context, final String url) {
        return Completable.fromAction(() -> database(context).delete("history", "url = ?", new String[]{url}));
    }

    public static Completable deleteAll(final Context context) {
        // Deletes the rows and keeps the table.
        return Completable.fromAction(() -> database(context).delete("history", null, null));
    }

    private static class HistoryHelper extends SQLiteOpenHelper {

        HistoryHelper(Context context) {
            super(context, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE NOT NULL, title TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
