/*
 * Base activity that picks a day or night theme before its layout exists. onCreate runs the
 * subclass hooks in a fixed order: initData, then isNightModeEnabled, then theme and
 * navigation-bar styling, then setContentView with getLayoutId, then initViews.
 */
package dev.in.moreapp;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.Logger;
import unnamed.ThemeHelper;
import unnamed.ThemeStyles;

public abstract class MoreAppsBaseActivity extends AppCompatActivity {
    /**
     * False until onCreate stores the subclass's answer, so it is only reliable from initViews
     * onward.
     */
    protected boolean isNightMode = false;


    private void applyNavigationBarColor(final AppCompatActivity activity, int navColor) {
        final Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(navColor);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first so that isNightModeEnabled can depend on whatever it loads.
        initData();
        isNightMode = isNightModeEnabled();
        Logger.d("mIsNight=" + isNightMode);
        // Both branches set the theme before setContentView below, so the layout is inflated with
        // it; the day branch also stores black as the custom navigation color when ThemeHelper
        // reports none.
        if (isNightMode) {
            applyNavigationBarColor(this, Color.parseColor("#141414"));
            setTheme(ThemeStyles.DarkTheme);
            ThemeHelper.applyDarkExtras(this);
        } else {
            setTheme(ThemeStyles.LightTheme);
            applyNavigationBarColor(this, Color.parseColor("#ffffff"));
            if (!ThemeHelper.hasCustomNavColor(this)) {
                ThemeHelper.setCustomNavColor(this, Color.BLACK);
            }
        }
        setLightNavigationBar(this, isNightMode);
        setContentView(getLayoutId());
        initViews();
    }

    public abstract int getLayoutId();

    /**
     * Uses dark navigation bar icons on a light background, light icons in night mode.
     *
     * @param activity activity
     * @param isNight  true when night mode is on
     */
    protected void setLightNavigationBar(AppCompatActivity activity, boolean isNight) {
        // Light navigation icons need API 26; below that, or if a window call throws, nothing
        // changes.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View decorView = activity.getWindow().getDecorView();
                // The flags are changed with bit operations, so only the light-navigation bit
                // flips and every other system UI flag on the decor view is kept.
                int ui = decorView.getSystemUiVisibility();
                if (isNight) {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                decorView.setSystemUiVisibility(ui);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract boolean isNightModeEnabled();
}
