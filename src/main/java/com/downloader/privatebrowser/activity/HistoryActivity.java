/*
 * Shows the browsing history in a list and hands a tapped entry's URL back to the caller. History
 * is reloaded through HistoryTasks on an IO thread each time the screen resumes, and results are
 * delivered on the main thread. A per-row popup can open the entry in private mode, share it, copy
 * its link or delete it, and a toolbar action clears all history after a confirmation dialog.
 * After each load or delete, invalidateOptionsMenu reruns onCreateOptionsMenu, so the delete-all
 * action is visible only while the adapter holds entries.
 */
package com.downloader.privatebrowser.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.app.PrivateApp;
import com.downloader.privatebrowser.self.activity.NativeSplashActivity;
import com.downloader.privatebrowser.self.activity.StoragePermissionActivity;

import java.util.List;

import javax.inject.Inject;

import com.browser.lib.database.HistoryItem;
import com.browser.lib.database.history.HistoryTasks;
import com.bumptech.glide.Glide;

import app.ads.config.DialogUtils;
import app.image.BitmapLoader;
import app.gallery.grid.HistoryAdapter;
import app.util.PrivateModeLauncher;
import lib.browser.core.util.ShareHelper;
import rx.Completable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import app.ads.base.AdNavigator;
import app.ads.base.UpdatePrompter;

public class HistoryActivity extends StoragePermissionActivity implements HistoryAdapter.OnMoreClickListener {

    /**
     * Filled by the app component's inject call in onCreate and passed to the HistoryAdapter
     * constructor, so injection has to happen before the adapter is built.
     */
    @Inject
    BitmapLoader historyStore;

    /**
     * Null until onCreate builds it, which is why onCreateOptionsMenu, onResume and onDestroy
     * check it first.
     */
    private HistoryAdapter adapter;
    private Toolbar toolbar;
    /**
     * Subscription of the one history load in flight; it is set back to null once its result
     * arrives, so later stop calls have nothing left to cancel.
     */
    private Subscription pendingRequest;

    private void updateList(List<HistoryItem> list) {
        adapter.setItems(list);
    }

    /**
     * Cancels any earlier load, then reads every history entry off the main thread and replaces
     * the adapter's items with the result.
     */
    private void reloadHistory() {
        // Stopping the previous request first means an older load can never finish after a newer
        // one and overwrite its list, for example when a resume and a stale-item delete overlap.
        app.util.SafeStopper.stopQuietly(pendingRequest);
        Single<List<HistoryItem>> request = HistoryTasks.loadAll(this);
        // subscribeOn moves the database read to the IO scheduler, and observeOn brings the
        // callback back to the main thread, where the adapter and menu may be touched.
        request = request.subscribeOn(Schedulers.io());
        request = request.observeOn(AndroidSchedulers.mainThread());
        pendingRequest = request.subscribe(new Action1<List<HistoryItem>>() {
            @Override
            public void call(List<HistoryItem> result) {
                pendingRequest = null;
                app.util.Preconditions.requireNonNull(result);
                updateList(result);
                // Rebuilds the options menu so delete-all matches whether the freshly loaded list
                // is empty.
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * Only the positive button deletes anything; the negative button has a null listener and just
     * dismisses the dialog.
     */
    private void showClearHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
        builder.setTitle(getResources().getString(R.string.title_clear_history));
        builder.setMessage(getResources().getString(R.string.dialog_history));
        builder.setPositiveButton(getResources().getString(R.string.action_yes), (dialog, which) -> {
            Completable deleteRequest = HistoryTasks.deleteAll(this);
            deleteRequest = deleteRequest.subscribeOn(Schedulers.io());
            deleteRequest = deleteRequest.observeOn(AndroidSchedulers.mainThread());
            // On success the adapter is emptied locally instead of reloading, since the whole
            // table was just cleared.
            deleteRequest.subscribe(new Action0() {
                @Override
                public void call() {
                    adapter.clear();
                    invalidateOptionsMenu();
                }
            });
        });
        builder.setNegativeButton(getResources().getString(R.string.action_no), null);
        Dialog h = builder.create();
        // A failure while setting the rounded background is caught and printed, so the dialog is
        // still shown without it.
        try {
            h.getWindow().setBackgroundDrawableResource(R.drawable.round_dialog_bg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        h.show();
        // Width is adjusted after show(), once the dialog's window is on screen.
        DialogUtils.setDialogWidth(this, h);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is created below, because the adapter takes the injected
        // historyStore.
        PrivateApp.getAppComponent().inject(HistoryActivity.this);

        setContentView(R.layout.activity_history);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ListView listView = findViewById(R.id.list_view);
        ImageView ivEmpty = findViewById(R.id.tv_empty);

        Glide.with(this).load(R.drawable.no_history).into(ivEmpty);

        // The empty layout replaces the list whenever the adapter has no items.
        listView.setEmptyView(findViewById(R.id.empty_layout));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry ends this screen with RESULT_OK and the entry's address in the
                // "url" extra for the calling activity.
                HistoryItem item = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("url", item.getUrl());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        adapter = new HistoryAdapter(HistoryActivity.this, historyStore);
        listView.setAdapter(adapter);

        // Exactly one of the two runs on each create: the native splash screen when AdNavigator
        // reports isFresh, otherwise the update check.
        if (AdNavigator.getInstance().isFresh(HistoryActivity.this)) {
            AdNavigator.getInstance().openActivity(HistoryActivity.this, NativeSplashActivity.class);
        } else {
            UpdatePrompter.getInstance().checkUpdate((Activity)HistoryActivity.this, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_history, menu);
        // Delete-all is shown only for a non-empty adapter; a null adapter also hides it.
        if (adapter != null && !adapter.isEmpty()) {
            menu.findItem(R.id.action_delete_all).setVisible(true);
        } else {
            menu.findItem(R.id.action_delete_all).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // The adapter's own tasks and the pending load are stopped before super.onDestroy, so
            // no callback reaches a destroyed activity.
            adapter.clearTasks();
        }
        app.util.SafeStopper.stopQuietly(pendingRequest);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item skips both checks and goes straight to the superclass.
        if (item != null) {
            final int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                onBackPressed();
                return true;
            }
            if (itemId == R.id.action_delete_all) {
                showClearHistoryDialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Reloading on every resume makes changes made elsewhere appear when the user returns;
            // the adapter check keeps a reload from running before onCreate has built it.
            reloadHistory();
        }
    }

    @Override
    public void onMoreClick(View anchor, HistoryItem item) {
        PopupMenu popupMenu = new PopupMenu(this, anchor, Gravity.END);
        popupMenu.inflate(R.menu.menu_history_more);
        // Each branch returns true once handled; an unrecognized menu id returns false.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                final int itemId = menuItem.getItemId();
                if (itemId == R.id.action_new_tab) {
                    PrivateModeLauncher.openPrivateMode(HistoryActivity.this, item);
                    return true;
                } else if (itemId == R.id.action_share) {
                    new ShareHelper(HistoryActivity.this).share(item.getUrl(), item.getTitle());
                    return true;
                } else if (itemId == R.id.action_copy_link) {
                    PrivateApp.copyToClipboard(HistoryActivity.this, item.getUrl());
                    return true;
                } else if (itemId == R.id.action_delete) {
                    Completable deleteRequest = HistoryTasks.deleteByUrl(HistoryActivity.this, item.getUrl());
                    deleteRequest = deleteRequest.subscribeOn(Schedulers.io());
                    deleteRequest = deleteRequest.observeOn(AndroidSchedulers.mainThread());
                    // The row is removed from the screen only after the database delete completes
                    // on the IO thread.
                    deleteRequest.subscribe(new Action0() {
                        @Override
                        public void call() {
                            deleteItem(item);
                            invalidateOptionsMenu();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    public void deleteItem(HistoryItem item) {
        // A stale item triggers a full reload rather than a local removal, so the list is rebuilt
        // from the database instead of removing the item from the adapter.
        if (item.isStale()) {
            reloadHistory();
        } else {
            adapter.removeItem(item);
        }
    }
}
