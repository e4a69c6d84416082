/*
 * Lets the user mark videos or images of the device and move them into the locked store. onCreate
 * queries the media on a background thread, turns each file into a record with toRecord, and fills
 * the list on the UI thread. Each record's visible flag serves as its selected mark, which
 * updateTitle counts and both menu actions read. Confirming "done" copies the marked records to
 * lockSelected, whose worker thread locks them one by one and then posts message 1 to the handler,
 * which reports success and closes the screen.
 */
package com.twitter.sdk.android.core.identity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import androidx.core.view.MenuItemCompat;

import java.io.File;
import java.util.List;

import app.ads.config.DialogHelper;
import app.ads.config.LocaleHelper;
import app.ads.config.SettingsStore;
import app.ads.config.ToastUtils;
import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.privatefile.list.PrivateFileAdapter;
import app.res.ids.ColorRes;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutRes;
import app.res.ids.MainController;
import app.res.ids.ResourceIds;
import app.res.ids.StringIds;
import media.library.ImageLoader;
import media.library.MediaFile;
import media.library.VideoLoader;

/**
 * The vault's import screen: lets the user pick videos ("mediaType" 0) or images (1) of the device
 * and locks them.
 */
public class TwitterVideoActivity extends AppCompatActivity {
    ListView listView;

    /**
     * The adapter is built over this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<AdInfo> mediaItems = new ArrayList<AdInfo>();
    /**
     * Filled from mediaItems only when "done" is pressed; lockSelected copies it before its thread
     * starts.
     */
    ArrayList<AdInfo> selectedItems = new ArrayList<AdInfo>();
    PrivateFileAdapter adapter;
    /**
     * 1 means images and any other value videos; it also picks each new record's content type and
     * the confirm dialog's title.
     */
    int mediaType = 0;
    private Toolbar toolbar;

    /**
     * Counts the records whose visible flag is set, that is the marked ones, and shows that number
     * in the upper-cased title.
     */
    public void updateTitle() {
        int selected = 0;
        for (AdInfo mediaItem : mediaItems) {
            if (mediaItem.isVisible()) selected++;
        }
        toolbar.setTitle(getString(StringIds.selected, "" + selected).toUpperCase());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, ColorRes.primary_color));

            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(0);
        }
        LocaleHelper.applyLocale(this, SettingsStore.getInstance(this).getLanguage());
        setContentView(LayoutRes.activity_select_video);
        listView = (ListView) findViewById(ResourceIds.list_view);
        toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.selected, "0").toUpperCase());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read before the loader thread starts, because that thread branches on it.
        mediaType = getIntent().getIntExtra("mediaType", 0);

        // A progress dialog with an empty message covers the loading until the UI runnable cancels
        // it.
        DialogHelper.showOrUpdate(this, "", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The media query and toRecord's record lookups run here, off the UI thread; only
                // the finished list is handed to the views.
                List<MediaFile> files = mediaType == 1 ? ImageLoader.queryImages(TwitterVideoActivity.this)
                        : VideoLoader.queryVideos(TwitterVideoActivity.this);
                final ArrayList<AdInfo> items = new ArrayList<AdInfo>();
                for (MediaFile file : files) {
                    items.add(toRecord(file));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.cancelDialog(TwitterVideoActivity.this);
                        // mediaItems is changed only here, on the UI thread, after the whole list
                        // is built, so the list never shows a half-filled set.
                        mediaItems.clear();
                        mediaItems.addAll(items);
                        adapter = new PrivateFileAdapter(TwitterVideoActivity.this, mediaItems);
                        listView.setAdapter(adapter);
                    }
                });
            }
        }, "load media to lock").start();
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there; the lock thread uses it to get back to the UI.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one sent, after the lock loop has gone through every chosen
            // record.
            if (msg.what == 1) {
                String snackbar = getString(StringIds.lock_success) + " " + getString(StringIds.lock_video_success_desc);

                ToastUtils.showToast(TwitterVideoActivity.this, snackbar, 0);

                DialogHelper.cancelDialog(TwitterVideoActivity.this);
                TwitterVideoActivity.this.finish();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the ones matched in onOptionsItemSelected.
        MenuItem menuitem = menu.add(0, 1, 0, getString(StringIds.select).toLowerCase());
        menuitem.setIcon(DrawableIds.ic_select_all_black_24dp_private);
        MenuItemCompat.setShowAsAction(menuitem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuitem = menu.add(0, 2, 0, getString(StringIds.done).toLowerCase());
        menuitem.setIcon(DrawableIds.ic_locked_folder);
        MenuItemCompat.setShowAsAction(menuitem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 1:
                // Toggles the marks: if every record is marked, which also holds for an empty list
                // (0 of 0), all are cleared, otherwise all are marked. For example, 2 of 3 marked
                // marks all 3; pressing again with 3 of 3 clears them.
                int all = 0, selected = 0;
                for (AdInfo mediaItem : mediaItems) {
                    all++;
                    if (mediaItem.isVisible()) selected++;
                }
                if (all == selected) {
                    for (AdInfo mediaItem : mediaItems) {
                        mediaItem.setVisible(false);
                    }
                } else {
                    for (AdInfo mediaItem : mediaItems) {
                        mediaItem.setVisible(true);
                    }
                }
                adapter.notifyDataSetChanged();

                updateTitle();

                break;
            case 2:

                if (selectedItems == null) {
                    selectedItems = new ArrayList<AdInfo>();
                }
                // Rebuilt on every press, so records unmarked since the last press are dropped.
                selectedItems.clear();

                for (AdInfo mediaItem : mediaItems) {
                    if (mediaItem.isVisible()) {
                        selectedItems.add(mediaItem);
                    }
                }
                // With nothing marked the user only gets a toast and nothing is locked.
                if (selectedItems.size() > 0) {
                    String title = getString(StringIds.lock_video_title_new);
                    String message = getString(StringIds.lock_desc);
                    if (mediaType == 1) {
                        title = getString(StringIds.lock_image_title);
                    }

                    // Locking starts only when the user confirms this dialog.
                    app.dialog2.DialogHelper.showConfirmDialog(TwitterVideoActivity.this,
                            title,
                            message,
                            getString(StringIds.lock),
                            new app.dialog2.DialogHelper.ClickCallback() {
                                @Override
                                public void onClick() {
                                    lockSelected();
                                }
                            });
                } else {
                    ToastUtils.showToast(TwitterVideoActivity.this, getString(StringIds.please_select_one), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
        // Every item, including unknown ids, is reported as handled.
        return true;
    }

    /**
     * The device's file as a vault record: a stored record of the same name is reused when its
     * folder matches, otherwise a new one is built.
     */
    private AdInfo toRecord(MediaFile file) {
        // A stored record with the same file name is reused only if it lies in the same folder;
        // one in another folder is a different file, so a new record is built.
        AdInfo r = RecordDao.getInstance().findByKey(this, file.fileName);
        if (r == null || !r.getDirPath().equals(file.folder)) {
            r = new AdInfo();
            r.setName(file.fileName);
            r.setDirPath(file.folder);
            // Content type 3 for images, 2 for videos.
            r.setContentType(mediaType == 1 ? 3 : 2);
            r.setUrl(MainController.mode);
            r.setLastShownTime(System.currentTimeMillis());
        }
        // Reused and new records alike get the file's current length in bytes through setLoadTime,
        // and start unmarked, so the title's count begins at 0.
        r.setLoadTime(new File(file.path).length());
        r.setVisible(false);
        return r;
    }

    /** Locks the chosen files off the UI thread, then handler message 1 closes the screen. */
    private void lockSelected() {
        DialogHelper.showOrUpdate(this, getString(StringIds.lock).toLowerCase() + "...", false);
        // The copy gives the worker a fixed list even if "done" is pressed again and selectedItems
        // is cleared meanwhile.
        final ArrayList<AdInfo> items = new ArrayList<AdInfo>(selectedItems);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (AdInfo item : items) {
                    // Each record is locked in turn on this worker thread, not in parallel.
                    app.dialog2.DialogHelper.lockVideo(TwitterVideoActivity.this, item, false);
                }
                // Sent only after the loop ends, so the screen closes once every record has been
                // processed.
                handler.sendEmptyMessage(1);
            }
        }, "lock selected files").start();
    }
}
