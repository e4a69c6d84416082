/*
 * Base for settings screens. It applies one of three themes read from the preference manager
 * before the activity is built, and sets a matching window background and status bar colour. On
 * resume it rebuilds itself if the stored theme index has changed since creation.
 */
package com.downloader.privatebrowser.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.app.PrivateApp;
import com.downloader.privatebrowser.preference.PreferenceManager;

import javax.inject.Inject;

import unnamed.ThemeColors;

public abstract class ThemableSettingsActivity extends AppCompatPreferenceActivity {

    @Inject PreferenceManager preferenceManager;

    private int currentTheme;

    private void recreateActivity() {
        recreate();
    }

    private void updateStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (preferenceManager.isBlackStatusBar()) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(ThemeColors.getStatusBarColor(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PrivateApp.getAppComponent().inject(this);

        currentTheme = preferenceManager.getThemeIndex();
        // Index 0 gives the light theme, 1 the dark theme and 2 the black theme; any other value
        // leaves the declared theme and the window background unchanged.
        if (currentTheme == 0) {
            setTheme(R.style.Theme_SettingsTheme);
            getWindow().setBackgroundDrawable(new ColorDrawable(ThemeColors.getLightBackgroundColor(this)));
        } else if (currentTheme == 1) {
            setTheme(R.style.Theme_SettingsTheme_Dark);
            getWindow().setBackgroundDrawable(new ColorDrawable(ThemeColors.getDarkBackgroundColor(this)));
        } else if (currentTheme == 2) {
            setTheme(R.style.Theme_SettingsTheme_Black);
            getWindow().setBackgroundDrawable(new ColorDrawable(ThemeColors.getDarkBackgroundColor(this)));
        }

        // setTheme runs before super.onCreate because the theme must be in place before the
        // activity builds its views.
        super.onCreate(savedInstanceState);
        updateStatusBarColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatusBarColor();

        if (preferenceManager.getThemeIndex() != currentTheme) {
            recreateActivity();
        }
    }

}
