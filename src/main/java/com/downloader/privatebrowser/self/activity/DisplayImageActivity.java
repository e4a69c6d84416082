/*
 * Specializes CommonImagePreActivity as an image viewer. After the base onCreate it paints the
 * navigation bar black, turns the action area on, supplies the interstitial ad list used on exit,
 * and sends the wallpaper action to FileActions.
 */
package com.downloader.privatebrowser.self.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.core.app.CommonImagePreActivity;

import java.util.ArrayList;

import app.download.dialogs.FileActions;

import app.data.model.AdInfo;
import app.ads.config.SettingsStore;

import app.ads.loader.AdLoader;
import app.mediation.ads.AdItem;

/**
 * Full-screen image viewer whose ad list and entry action are supplied through overrides of
 * CommonImagePreActivity.
 */
public class DisplayImageActivity extends CommonImagePreActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.downloader.privatebrowser.self.activity.StoragePermissionActivity.applyNavigationBarColor(this, Color.parseColor("#000000"));
    }

    @Override
    public boolean isShowAction() {
        return true;
    }

    @Override
    public ArrayList<AdItem> getExitReviewAdRequest() {
        // When SettingsStore reports ads disabled, an empty id is passed instead of the configured
        // ad id.
        return AdLoader.loadInterstitialAds(this, SettingsStore.getInstance(this).isAdEnabled() ? SettingsStore.getInstance(this).getAdId() : "");
    }

    @Override
    public void setWallpaper(AdInfo entry) {
        // The entry resolves its file against this context before FileActions gets it.
        FileActions.setWallpaper(this, entry.getFile(this));
    }
}
