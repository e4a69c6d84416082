package com.downloader.privatebrowser.activity;

import android.provider.MediaStore;
import android.supprot.design.widgit.activity.CommonAdActivity;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.VideoItem;

import com.browser.lib.database.HistoryItem;
import com.browser.lib.database.history.HistoryTasks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.banner.ExitBanner;
import app.ads.config.EventLogger;
import app.cache.db.RecordDao;
import app.media.util.MediaListView;
import app.media.util.NamedPath;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * What the browser hands the quit card (QcQuitCardActivity.listener): the exit banner, the
 * browsing history and its clearing, the deleted videos' records, the events, and the end of the
 * session once the card is done.
 */
class QuitCardHost implements MediaListView {
    private final BrowserActivity browser;

    QuitCardHost(BrowserActivity browser) {
        this.browser = browser;
    }

    /**
     * Puts the exit banner into the card, as QuitAdDialog does; without one the card closes.
     */
    @Override
    public boolean hasContent(LinearLayout container) {
        return ExitBanner.getInstance().hasBanner()
                && ExitBanner.getInstance().showIn(CommonAdActivity.getActivity(browser), container);
    }

    @Override
    public void setTitles(TextView count, TextView button) {
        HistoryTasks.loadAll(browser).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> count.setText(String.valueOf(items.size())));
    }

    @Override
    public void bindAdapter(List<NamedPath> namedPaths, BaseAdapter adapter) {
        HistoryTasks.loadAll(browser).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    for (HistoryItem item : items) {
                        namedPaths.add(new NamedPath(item.getUrl(), item.getTitle()));
                    }
                    adapter.notifyDataSetChanged();
                });
    }

    /**
     * The history screen's "Clear all".
     */
    @Override
    public void dismissView() {
        HistoryTasks.deleteAll(browser).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * The deleted videos' download records and media index entries go with their files.
     */
    @Override
    public void setVideos(List<VideoItem> videos) {
        ArrayList<File> files = new ArrayList<>();
        for (VideoItem video : videos) {
            files.add(new File(video.path));
            browser.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + " = ?", new String[]{video.path});
        }
        RecordDao.getInstance().removeFiles(browser, files);
    }

    /**
     * The card is done: the session ends.
     */
    @Override
    public void refresh() {
        browser.onSessionEnd();
    }

    @Override
    public void showMessage(String message) {
        EventLogger.recordWithSampling(browser, message, "");
    }

    @Override
    public void showMessageWithAction(String message, String actionText) {
        EventLogger.recordWithSampling(browser, message, actionText);
    }

    @Override
    public void showInfoDialog(String title, String message) {
        new AlertDialog.Builder(browser).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
