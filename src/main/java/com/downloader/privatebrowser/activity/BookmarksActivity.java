/*
 * Loads every bookmark off the main thread and lists their titles. The bookmarks list and the
 * adapter are filled in the same callback, so a row's position indexes the same bookmark in both.
 * Tapping a row finishes the screen with that URL.
 */
package com.downloader.privatebrowser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.browser.lib.database.HistoryItem;
import com.browser.lib.database.bookmark.BookmarkRepository;
import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.app.PrivateApp;

import java.util.ArrayList;
import java.util.List;

import app.image.BitmapLoader;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the bookmarks by title. Tapping one returns its URL to the caller as the "url" extra with
 * RESULT_OK, as the history does.
 */
public class BookmarksActivity extends ThemedActivity {

    BookmarkRepository bookmarkRepository;
    BitmapLoader bitmapLoader;

    private final List<HistoryItem> bookmarks = new ArrayList<>();
    private Subscription pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadAll below, which reads the injected bookmarkRepository.
        PrivateApp.getAppComponent().inject(this);
        setContentView(R.layout.activity_bookmarks);
        ListView listView = findViewById(R.id.list_view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows exist only after the load has filled bookmarks, so position is in range here.
            setResult(Activity.RESULT_OK, new Intent().putExtra("url", bookmarks.get(position).getUrl()));
            finish();
        });
        // The query runs on the io scheduler and the result arrives on the main thread, where the
        // adapter may be touched.
        pendingRequest = bookmarkRepository.loadAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    bookmarks.addAll(items);
                    for (HistoryItem item : items) {
                        adapter.add(item.getTitle());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the pending load through SafeStopper.stopQuietly before the activity is torn down.
        app.util.SafeStopper.stopQuietly(pendingRequest);
        super.onDestroy();
    }
}
