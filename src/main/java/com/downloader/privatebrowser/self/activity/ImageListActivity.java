/*
 * Shows a swipeable pager of cached images, optionally limited to one folder, starting at the
 * image named in the intent. onCreate builds the list that the adapter, the index text and every
 * action share through currentPosition, and the page listener keeps that index in step with
 * swipes. Bottom-bar buttons and the More popup act on the image at currentPosition through
 * FileActions. onActivityResult completes system-confirmed deletes and renames by posting a
 * StatusEvent, and single taps toggle the bars through the LocaleCodes helper.
 */
package com.downloader.privatebrowser.self.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.view.FixedViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.model.StatusEvent;
import media.library.MediaListCache;
import media.library.MediaFile;
import app.gallery.grid.PhotoPagerAdapter;
import app.download.dialogs.FileActions;
import core.ui.view.immersive.LocaleCodes;

import app.cache.db.RecordDao;
import app.model2.OffsetHolder;
import app.ads.config.EventLogger;
import app.ads.config.ToastUtils;

public class ImageListActivity extends AppCompatActivity implements View.OnClickListener {

    private View topBar;
    private View bottomBar;

    /**
     * Index into images of the page on screen. It is set from the intent name in onCreate and from
     * onPageSelected afterwards, and all button, menu and result handlers act on the item at this
     * index.
     */
    private int currentPosition = 0;

    private PhotoPagerAdapter adapter;
    private TextView indexText;
    private LocaleCodes fullscreenHelper;
    /**
     * Either the folder-filtered copy or the very list MediaListCache.getImages returned, so
     * without a folder, removals here change that list too.
     */
    private List<MediaFile> images;
    private FixedViewPager viewPager;
    /**
     * Set in onDestroy so a late visibility callback from the fullscreen helper leaves the bars
     * alone.
     */
    private boolean destroyed;
    private View wallpaperButton;

    /**
     * Hides the wallpaper button when the current name contains ".gif" anywhere and shows it
     * otherwise; "a.gif.jpg" hides it too, since this is a substring match. Exceptions are caught,
     * so a bad index or name only skips the update.
     */
    private void updateWallpaperVisibility() {
        try {
            if (images.get(currentPosition).getName2().toString().contains(".gif")) {
                wallpaperButton.setVisibility(View.GONE);
            } else {
                wallpaperButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    /**
     * The item ids 0 and 1 added below are the cases of the switch; each logs a click event, then
     * opens the rename or properties dialog for the image at currentPosition.
     */
    private void showMoreMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        Menu menu = popupMenu.getMenu();

        // to create the rename click item
        menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.action_rename));

        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.property));

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case 0:
                        EventLogger.recordWithSampling(ImageListActivity.this, "Finished Fragment", "click rename");
                        FileActions.showRenameDialog(ImageListActivity.this, images.get(currentPosition));
                        break;
                    case 1:
                        EventLogger.recordWithSampling(ImageListActivity.this, "Finished Fragment", "click property");
                        FileActions.showImageProperties(ImageListActivity.this, images.get(currentPosition));
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A delete the system confirmed for FileActions' request code notifies listeners with the
        // pending media type, then removes the current page; passing null skips the record cleanup
        // in removeCurrentImage.
        if (requestCode == FileActions.deleteRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                EventBus.getDefault().post(new StatusEvent(FileActions.pendingType));
                ToastUtils.showToast(this, getString(R.string.delete_hint),Toast.LENGTH_SHORT);
                // drop the deleted image from the pager
                removeCurrentImage(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == FileActions.writeRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                // A confirmed write request applies the rename here: FileActions' pending type and
                // id give the MediaStore Uri, and pendingName becomes its DISPLAY_NAME, so those
                // statics must still hold the values set when the request was made.
                Uri uri = FileActions.getMediaUri(FileActions.pendingType, FileActions.pendingId);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, FileActions.pendingName);
                getContentResolver().update(uri, values, null, null);
                EventBus.getDefault().post(new StatusEvent(FileActions.pendingType));
                ToastUtils.showToast(this, getString(R.string.rename_success),Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called after both branches and for any other request, so the base class still sees every
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Every action reads images.get(currentPosition); wallpaper and share wrap the item's path
        // in a File, while delete and the menu take the MediaFile itself.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_delete:
                FileActions.deleteDownload(this, images.get(currentPosition));
                break;
            case R.id.ll_set_wallpaper:
                FileActions.setWallpaper(this, new File(images.get(currentPosition).path));
                break;
            case R.id.ll_share:
                FileActions.shareFile(this, new File(images.get(currentPosition).path), "image/*");
                break;
            case R.id.ll_more:
                showMoreMenu(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        fullscreenHelper = new LocaleCodes(this);
        fullscreenHelper.start();
        // The helper's visibility callback shows or hides both bars together, skipping the work
        // once the activity is destroyed.
        fullscreenHelper.setOnVisibilityChangeListener(new LocaleCodes.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (destroyed) {
                    return;
                }
                topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
        topBar = findViewById(R.id.rl_topbar);
        bottomBar = findViewById(R.id.ll_bottombar);
        indexText = (TextView) findViewById(R.id.tv_current_index);
        viewPager = (FixedViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        wallpaperButton = findViewById(R.id.ll_set_wallpaper);
        wallpaperButton.setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
        // The images come from MediaListCache, not the intent; with nothing cached the screen
        // closes before any adapter is set.
        final List<MediaFile> audios = MediaListCache.getImages();
        if (null == audios || audios.isEmpty()) {
            finish();
            return;
        }
        String name = getIntent().getStringExtra("name");
        String folder = getIntent().getStringExtra("parent");
        // Without a "parent" extra every cached image is shown; otherwise only items whose folder
        // equals it, so "Camera" keeps just folder "Camera" items. An empty result also finishes.
        if (TextUtils.isEmpty(folder)) {
            images =audios;
        } else {
            images = new ArrayList<>();
            for (int j = 0; j < audios.size(); j++) {
                if (TextUtils.equals(audios.get(j).folder, folder)) {
                    images.add(audios.get(j));
                }
            }
        }
        if (null == images || images.isEmpty()) {
            finish();
            return;
        }
        // Starts at the first image whose name equals the "name" extra; if none matches,
        // currentPosition stays 0.
        for (int j = 0; j < images.size(); j++) {
            if (images.get(j).getName2().equals(name)) {
                currentPosition = j;
                break;
            }
        }
        adapter = new PhotoPagerAdapter(images, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition, false);
        // The counter is one-based: position 2 of 5 items reads "3/5".
        indexText.setText((currentPosition + 1) + "/" + images.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each swipe updates the shared index first, then refreshes the counter, the
                // options menu and the wallpaper button for it.
                currentPosition = position;
                indexText.setText((currentPosition + 1) + "/" + images.size());
                invalidateOptionsMenu();

                updateWallpaperVisibility();
            }
        });
        // Taps are detected from each page's own touch stream; returning false passes every event
        // on so the pager still receives it.
        final GestureDetector gestureDetector = new GestureDetector(this, new TapListener());
        final View.OnTouchListener tapTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        };
        // The pages take the touches, so each page hands them to the detector as it is added.
        viewPager.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                child.setOnTouchListener(tapTouchListener);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // The page listener is added after setCurrentItem, so the starting page's wallpaper button
        // is set here.
        updateWallpaperVisibility();
    }


    /**
     * A single tap hides the bars when the helper reports them showing and shows them otherwise.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onSingleTapUp(MotionEvent event) {

            if (fullscreenHelper.isShowing()) {
                fullscreenHelper.setVisible(false);
            } else {
                fullscreenHelper.show();
            }
            return super.onSingleTapUp(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Removes the item at currentPosition, refreshes the adapter and counter, and finishes when
     * the list becomes empty. A non-null file is also removed from the records, and a row other
     * than -1 from RecordDao is posted as an OffsetHolder event.
     */
    public void removeCurrentImage(File file) {
        images.remove(currentPosition);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        indexText.setText((currentPosition + 1) + "/" + images.size());
        if (images.isEmpty()) {
            finish();
        }
        if (null != file) {
            ArrayList<File> arrayList = new ArrayList();
            arrayList.add(file);
            // remove from record
            long row = RecordDao.getInstance().removeFiles(this, arrayList);
            if (row != -1) {
                EventBus.getDefault().post(new OffsetHolder(row));
            }
        }
    }
}
