/*
 * Base activity that records a theme flag at creation and restarts itself on resume when the
 * stored flag differs. It also gives subclasses a hook that runs on the first window focus after
 * each resume.
 */
package com.downloader.privatebrowser.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.downloader.privatebrowser.app.PrivateApp;
import com.browser.lib.ads.AdPreferences;
import com.downloader.privatebrowser.self.activity.StoragePermissionActivity;

import javax.inject.Inject;

/**
 * 主题基类
 */
public abstract class ThemedActivity extends StoragePermissionActivity {
    @Inject AdPreferences preferenceManager;

    /**
     * 是否刚恢复
     */
    private boolean resumed = false;
    /**
     * 初始布局
     */
    private boolean initialThemeFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PrivateApp.getAppComponent().inject(this);
        //默认值根据屏幕类型决定
        initialThemeFlag = preferenceManager.getThemeFlag(!isXLargeScreen());
        super.onCreate(savedInstanceState);
    }

    /**
     * 重写
     * 判断更换了主题后，
     * 如果和原来不同则重启当前页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Set here and cleared in onWindowFocusChanged, so onFocusAfterResume runs once per resume
        // rather than on every focus change.
        resumed = true;

        if (initialThemeFlag != preferenceManager.getThemeFlag(!isXLargeScreen())) {
            restartActivity();
        }

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && resumed) {
            resumed = false;
            onFocusAfterResume();
        }
    }

    /**
     * 恢复后首次获得焦点时调用
     */
    void onFocusAfterResume() {}

    /**
     * 是否为超大屏幕
     */
    boolean isXLargeScreen() {
        // Masking screenLayout keeps only the size bits: a screen reporting
        // SCREENLAYOUT_SIZE_XLARGE returns true, while small, normal and large return false.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * 重启当前页面
     */
    void restartActivity() {
        finish();
        // The Intent names the runtime class, so a subclass restarts as itself and its new
        // onCreate reads the current theme flag.
        startActivity(new Intent(this, getClass()));
    }
}
