package com.downloader.privatebrowser.self.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.core.app.u2bf_2;

import java.util.ArrayList;

import app.download.dialogs.FileActions;

import app.data.model.AdInfo;
import app.ads.config.SettingsStore;

import app.ads.loader.AdLoader;
import app.mediation.ads.AdItem;

/**
 * Full-screen image viewer whose ad list and entry action are supplied through overrides of
 * u2bf_2.
 */
public class DisplayImageActivity extends u2bf_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A black navigation bar matches the dark image background.
        com.downloader.privatebrowser.self.activity.StoragePermissionActivity.applyNavigationBarColor(this, Color.parseColor("#000000"));
    }

    @Override
    public boolean ا() {
        return true;
    }

    @Override
    public ArrayList<AdItem> ʳ() {
        // With ads disabled, an empty id is passed instead of the configured one.
        return AdLoader.loadInterstitialAds(this, SettingsStore.getInstance(this).isAdEnabled() ? SettingsStore.getInstance(this).getAdId() : "");
    }

    @Override
    public void ˑ(AdInfo entry) {
        FileActions.setWallpaper(this, entry.getFile(this));
    }
}
