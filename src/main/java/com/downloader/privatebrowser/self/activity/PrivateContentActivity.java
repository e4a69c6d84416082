/*
 * Hosts a four-page pager of downloads, videos, images and music, with tab headers that highlight
 * the active page. It also installs the file-action and ad callbacks on the static
 * MainController.callback. onCreate builds the fragments and pager, queues two delayed handler
 * messages, installs the callback, and hands control back to PrivateMainActivity when
 * DownloadDispatcher.instance is null. Tab clicks and swipes both go through selectPage, which
 * restyles the headers and reloads media lists. Lock, delete and rename results come back through
 * onActivityResult, and delete and rename are announced as StatusEvents on the default EventBus.
 */
package com.downloader.privatebrowser.self.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.supprot.design.widgit.activity.CommonAdActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import android.supprot.design.widgit.life.RateFileLife;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.activity.PrivateMainActivity;
import com.downloader.privatebrowser.view.FixedViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.loader.AdLoader;
import app.gallery.grid.PagerItemsAdapter;
import app.gallery.grid.ProgressAdapter;
import app.ads.banner.DrawerBanner;
import app.model.StatusEvent;
import app.folder.FinishedFragment;
import app.folder.ImageFragment;
import app.folder.SongListFragment;
import app.folder.VideoFragment;
import app.download.dialogs.DownloadInitializer;
import app.download.dialogs.FeedbackSender;
import app.download.dialogs.FileActions;
import app.download.dialogs.NotificationHelper;
import media.library.MediaFile;
import media.library.MediaListCache;
import app.model.TickEvent;
import app.media.downloader.DownloadDispatcher;
import com.liulishuo.filedownloader.FileDownloader;

import app.res.ids.MainController;
import app.ads.base.AdNavigator;
import app.ads.base.IntervalAd;
import app.ads.base.UpdatePrompter;
import app.ads.config.AppUtils;
import app.ads.config.DialogHelper;
import app.ads.config.EventLogger;
import app.ads.config.LinkOpener;
import app.ads.config.RemoteConfig;
import app.ads.config.ToastUtils;
import app.data.model.AdInfo;
import app.cache.db.RecordDao;
import app.model2.Counter;
import app.dialog.callback.CompletionListener;
import app.report.viewmodel.NotificationViewModel;

import androidx.fragment.app.Fragment;

public class PrivateContentActivity extends StoragePermissionActivity implements View.OnClickListener {

    /**
     * Runs deferred work from onCreate: what 0 reloads the downloads page ad after 300 ms, and
     * what 1 cancels all shown notifications after 800 ms. Any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshDownloads();
                    break;
                case 1:
                    NotificationHelper.getInstance().cancelAll(PrivateContentActivity.this);
                    break;
            }
        }
    };

    private View selectDownloads;
    private View selectVideo;
    private View selectImage;
    private View selectMusic;
    private NotificationViewModel viewModel;
    private TextView tvDownloads;
    private TextView tvVideo;
    private TextView tvImage;
    private TextView tvMusic;
    private FinishedFragment downloadListFragment;
    private VideoFragment videoListFragment;
    private ImageFragment imageListFragment;
    private SongListFragment musicListFragment;
    private FixedViewPager viewPager;
    /**
     * Set when DownloadDispatcher.instance is null in onCreate. It stops DownloadInitializer from
     * running for an activity that is already finishing.
     */
    private boolean needsRestart;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);

        // Attaches the rating lifecycle observer. Its static rateRequested flag is later set by
        // markHomeTabVisited when leaving from the downloads page.
        getLifecycle().addObserver(new RateFileLife(this, getString(R.string.app_name), new FeedbackSender()));

        viewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
        // Notification cleanup is done twice: at once through the view model, and 800 ms later
        // through the handler's message 1.
        viewModel.clearNotifications();

        handler.sendEmptyMessageDelayed(1, 800);

        findViewById(R.id.ll_downloads).setOnClickListener(this);
        findViewById(R.id.ll_video).setOnClickListener(this);
        findViewById(R.id.ll_image).setOnClickListener(this);
        findViewById(R.id.ll_music).setOnClickListener(this);


        tvDownloads = findViewById(R.id.tv_downloads);
        tvVideo = findViewById(R.id.tv_video);
        tvImage = findViewById(R.id.tv_image);
        tvMusic = findViewById(R.id.tv_music);

        selectDownloads = findViewById(R.id.select_downloads);
        selectVideo = findViewById(R.id.select_video);
        selectImage = findViewById(R.id.select_image);
        selectMusic = findViewById(R.id.select_music);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list order below fixes page indexes: 0 downloads, 1 video, 2 image, 3 music.
        // selectPage, onClick and onBackPressed all rely on these numbers.
        downloadListFragment = FinishedFragment.newInstance(0, -1L);
        videoListFragment = new VideoFragment();
        imageListFragment = new ImageFragment();
        musicListFragment = new SongListFragment();

        ArrayList<Fragment> items = new ArrayList<>();
        items.add(downloadListFragment);
        items.add(videoListFragment);
        items.add(imageListFragment);
        items.add(musicListFragment);

        viewPager = (FixedViewPager) findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every fragment alive: the visible page plus the
        // three others. This is why the fragment fields can be called directly from any page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new PagerItemsAdapter(getSupportFragmentManager(), items));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swipes route through selectPage. By then getCurrentItem already equals position, so
            // only the restyling and reload branch runs.
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        handler.sendEmptyMessageDelayed(0, 300);

        initFileCallbacks();

        // A serializable AdInfo passed under "record" is opened right away, for example when the
        // activity is launched from elsewhere to show one finished file.
        if (getIntent().hasExtra("record")) {
            AdInfo record = (AdInfo) getIntent().getSerializableExtra("record");
            if (record != null) {
                FileActions.openFile(this, record);
            }
        }

        // Without a dispatcher instance the activity starts PrivateMainActivity and finishes.
        // onCreate still runs to the end, so the ad and update checks below run even in this case.
        if (DownloadDispatcher.instance == null) {
            needsRestart = true;
            returnToMain();
            EventLogger.recordWithSampling(this, "FileActivity", "解析回调为空重启");
        }

        if (!needsRestart) {
            DownloadInitializer.getInstance().init(this);
        }

        // A fresh start shows the splash screen. Otherwise the update prompt is checked with no
        // completion listener.
        if (AdNavigator.getInstance().isFresh(this)) {
            AdNavigator.getInstance().openActivity(this, NativeSplashActivity.class);
        } else {
            UpdatePrompter.getInstance().checkUpdate((Activity) this, (CompletionListener) null);
        }
    }


    /**
     * Handles both tab clicks and pager swipes. If position is not the current page, it only calls
     * setCurrentItem. The pager then fires onPageSelected, which calls back here with a matching
     * position and does the styling. For example, a click on ll_image while on page 0 calls
     * setCurrentItem(2), and the second call highlights tvImage.
     */
    private void selectPage(int position) {
        // Every header is reset to the default colour and hidden indicator first, so exactly one
        // tab ends up highlighted. Any position above 2 falls into the music branch.
        if (position == viewPager.getCurrentItem()) {
            tvDownloads.setTextColor(getResources().getColor(R.color.drawer_text_color));
            tvVideo.setTextColor(getResources().getColor(R.color.drawer_text_color));
            tvImage.setTextColor(getResources().getColor(R.color.drawer_text_color));
            tvMusic.setTextColor(getResources().getColor(R.color.drawer_text_color));
            selectDownloads.setVisibility(View.INVISIBLE);
            selectVideo.setVisibility(View.INVISIBLE);
            selectImage.setVisibility(View.INVISIBLE);
            selectMusic.setVisibility(View.INVISIBLE);
            if (position == 0) {
                tvDownloads.setTextColor(getResources().getColor(R.color.white));
                selectDownloads.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                tvVideo.setTextColor(getResources().getColor(R.color.white));
                selectVideo.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                tvImage.setTextColor(getResources().getColor(R.color.white));
                selectImage.setVisibility(View.VISIBLE);
            } else {
                tvMusic.setTextColor(getResources().getColor(R.color.white));
                selectMusic.setVisibility(View.VISIBLE);
            }

            // Reload the media list matching the last selected type
            if (ProgressAdapter.lastSelectedType == 2 && videoListFragment != null) {
                videoListFragment.reload();
            } else if (ProgressAdapter.lastSelectedType == 3 && imageListFragment != null) {
                imageListFragment.restoreTab();
            } else if (ProgressAdapter.lastSelectedType == 4 && musicListFragment != null) {
                musicListFragment.reload();
            }

            // Leaving the downloads page while it is in mode 1 (selection) ends that mode, so a
            // selection is not kept on a hidden page.
            if (position != 0 && downloadListFragment != null && downloadListFragment.mode == 1) {
                downloadListFragment.exitSelectionMode();
            }
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Used when the dispatcher is missing. REORDER_TO_FRONT brings an existing PrivateMainActivity
     * forward instead of stacking a new one, and this activity finishes with no transition
     * animation.
     */
    private void returnToMain() {
        Intent intent = new Intent(this, PrivateMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        AppUtils.disableTransitionAnimation(this);
    }

    /**
     * Sets the rate flag only when the user leaves while on page 0.
     */
    private void markHomeTabVisited() {
        if (viewPager.getCurrentItem() == 0) {
            RateFileLife.rateRequested = true;
        }
    }

    /**
     * Null-guarded because it runs from the delayed handler message, onResume and the Counter
     * event.
     */
    private void refreshDownloads() {
        if (downloadListFragment != null) {
            downloadListFragment.loadAd();
        }
    }

    /**
     * Installs callbacks only when none is present, so the first live instance keeps ownership.
     * onDestroy clears the static field, so the next instance installs callbacks bound to itself.
     * Each method captures this activity, so it acts on whichever instance installed it.
     */
    private void initFileCallbacks() {
        if (MainController.callback == null) {
            MainController mainController = new MainController();
            mainController.setCallback(new MainController.Callback() {

                @Override
                public void showBanner(Activity activity, ViewGroup parent) {
                    DrawerBanner.getInstance().showIn(CommonAdActivity.getActivity(activity), parent);
                }

                @Override
                public void openUrl(String url) {
                    FileActions.isNotExcluded(PrivateContentActivity.this, url);
                }

                @Override
                public void refresh() {
                    DrawerBanner.getInstance().loadAd(CommonAdActivity.getActivity(PrivateContentActivity.this));
                }

                @Override
                public void deleteItem(AdInfo record) {
                    FileActions.deleteDownload(PrivateContentActivity.this, record);
                }

                @Override
                public void moveItems(AdInfo item, List<AdInfo> groupRecords) {
                    FileActions.openFileInList(PrivateContentActivity.this, item, groupRecords);
                }

                @Override
                public void playItem(AdInfo record) {
                    FileActions.showRenameDialog((Context) PrivateContentActivity.this, record);
                }

                @Override
                public void notifyMessage(String status, String httpUrl) {
                    // Creates a download task from the status string, sets its path to httpUrl,
                    // and passes it to the notification helper.
                    NotificationHelper.getInstance().updateNotification(PrivateContentActivity.this, FileDownloader.getImpl().create(status).setPath(httpUrl));
                }

                // Returns a File for each cached audio path, in cache order. A null cache gives an
                // empty list rather than null.
                @Override
                public ArrayList<File> getPendingFiles() {
                    ArrayList<File> allMusicFiles = new ArrayList<>();
                    List<MediaFile> audios = MediaListCache.getAudios();
                    if (audios != null) {
                        for (int i = 0; i < audios.size(); i++) {
                            allMusicFiles.add(new File(audios.get(i).path));
                        }
                    }
                    return allMusicFiles;
                }

                // Returns a File for each cached video path. It is empty when
                // MediaListCache.getVideos returns null.
                @Override
                public ArrayList<File> getDownloadedFiles() {
                    ArrayList<File> allVideoFiles = new ArrayList<>();
                    List<MediaFile> videos = MediaListCache.getVideos();
                    if (videos != null) {
                        for (int i = 0; i < videos.size(); i++) {
                            allVideoFiles.add(new File(videos.get(i).path));
                        }
                    }
                    return allVideoFiles;
                }

                @Override
                public void showDialog(Activity activity, CompletionListener listener) {
                    IntervalAd.getInstance().showAd(activity, listener);
                }

                @Override
                public void reset() {
                    // Reloads interstitial ads using the contact value stored under index 2 by
                    // LinkOpener.
                    IntervalAd.getInstance().loadAds(
                            PrivateContentActivity.this, AdLoader.loadInterstitialAds(PrivateContentActivity.this, LinkOpener.getContact(PrivateContentActivity.this, 2)));
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1008 locks a file. The result carries its name, directory and type, and the type
        // defaults to 2 when absent.
        if (requestCode == 1008 && resultCode == RESULT_OK && data != null) {
            String fileName = data.getStringExtra("fileName");
            String fileDir = data.getStringExtra("fileDir");
            int fileType = data.getIntExtra("fileType", 2);
            AdInfo lockedInfo = RecordDao.getInstance().findByKey(this, fileName);
            // A stored record is reused only if its directory matches too. A same-named file
            // elsewhere gets a new record, stamped with the current mode and time.
            if (lockedInfo == null || !lockedInfo.getDirPath().equals(fileDir)) {
                lockedInfo = new AdInfo();
                lockedInfo.setName(fileName);
                lockedInfo.setDirPath(fileDir);
                lockedInfo.setContentType(fileType);
                lockedInfo.setUrl(MainController.mode);
                lockedInfo.setLastShownTime(System.currentTimeMillis());
            }
            if (lockedInfo != null) {
                // The progress dialog is shown before the background thread starts. The finally
                // block dismisses it on the UI thread, even if locking throws.
                DialogHelper.showOrUpdate(this, getString(R.string.lock).toLowerCase() + "...", false);
                final AdInfo lockedInfo1 = lockedInfo;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            app.dialog2.DialogHelper.lockVideo(PrivateContentActivity.this, lockedInfo1, true);
                        } finally {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogHelper.cancelDialog(PrivateContentActivity.this);
                                }
                            });
                        }
                    }
                }, "finished fragment onActivityResult lock file").start();
            }
        } else if (requestCode == FileActions.deleteRequestCode && resultCode == RESULT_OK) {
            try {
                EventBus.getDefault().post(new StatusEvent(FileActions.pendingType));
                ToastUtils.showToast(this, getString(R.string.delete_hint), Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == FileActions.writeRequestCode && resultCode == RESULT_OK) {
            try {
                // Renaming goes through MediaStore. It updates DISPLAY_NAME on the content URI
                // built from the pending type and id, then tells listeners that type changed.
                Uri uri = FileActions.getMediaUri(FileActions.pendingType, FileActions.pendingId);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, FileActions.pendingName);
                getContentResolver().update(uri, values, null, null);

                EventBus.getDefault().post(new StatusEvent(FileActions.pendingType));
                ToastUtils.showToast(this, getString(R.string.rename_success), Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always forwarded, whatever the branch above, so the fragments and the parent activity
        // still receive the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // While the downloads page is in selection mode, back only leaves that mode. Otherwise it
        // returns to the reordered main activity and finishes, like returnToMain, and logs the
        // event.
        if (viewPager.getCurrentItem() == 0 && downloadListFragment != null && downloadListFragment.mode == 1) {
            downloadListFragment.exitSelectionMode();
        } else {
            markHomeTabVisited();
            Intent i = new Intent(PrivateContentActivity.this, PrivateMainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
            AppUtils.disableTransitionAnimation(this);
            EventLogger.recordWithSampling(this, "main page", "click physic back");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            // The toolbar up arrow follows the same path as the back key, including the
            // selection-mode check.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is reset before loading, so each resume starts a fresh banner load. The
        // downloads page ad is refreshed as well.
        DrawerBanner.getInstance().reset();
        refreshDownloads();
        DrawerBanner.getInstance().loadAd(CommonAdActivity.getActivity(PrivateContentActivity.this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_downloads) {
            selectPage(0);
        } else if (i == R.id.ll_video) {
            selectPage(1);
        } else if (i == R.id.ll_image) {
            selectPage(2);
        } else if (i == R.id.ll_music) {
            selectPage(3);
        }
    }

    /**
     * Removes the named item of the given filter type from the downloads list. It does nothing if
     * that fragment is absent.
     */
    public void updateFilter(String itemName, String filterType) {
        if (downloadListFragment != null) {
            downloadListFragment.removeItemByName(itemName, filterType);
        }
    }

    /**
     * Reloads all three media pages without regard to lastSelectedType, unlike selectPage.
     */
    public void refreshAllFragments() {
        if (videoListFragment != null) {
            videoListFragment.reload();
        }
        if (imageListFragment != null) {
            imageListFragment.restoreTab();
        }
        if (musicListFragment != null) {
            musicListFragment.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static callback lets the next instance's initFileCallbacks install its own.
        MainController.callback = null;
    }

    /**
     * Refreshes the downloads ad only when the counter reaches exactly 2 and the activity is
     * visible. Any other count is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Counter counter) {
        if (counter.count == 2 && isVisible) {
            refreshDownloads();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TickEvent event) {
        // On each tick, if the remote flag is set, the update prompt is shown when ready.
        // Otherwise an interval ad is shown.
        if (RemoteConfig.isFlagE(this)) {
            if (UpdatePrompter.getInstance().isReady(this)) {
                UpdatePrompter.getInstance().checkUpdate((Activity) this, (CompletionListener) null);
            } else {
                IntervalAd.getInstance().showAd((Activity) this, (CompletionListener) null);
            }
        }
    }
}
