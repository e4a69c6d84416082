/*
 * Base activity that chooses a dark or light theme and matching system bar styling before
 * inflating a subclass layout. onCreate calls the subclass hooks in a fixed order: initData, then
 * isDarkTheme (cached in mIsNight), then getLayoutId for setContentView, then initViews, so
 * isDarkTheme may rely on data read in initData.
 */
package dev.in.moreapp;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.core.StyleIds;
import app.ui.core.log.LogUtils;
import app.ui.core.support.StatusBarUtils;

/**
 * 抽取的一个activity基类，根据当前夜间模式选择对应的主题，主要为了将共通部分抽出来
 *
 */

public abstract class BaseThemeActivity extends AppCompatActivity {
    protected boolean mIsNight = false;


    /**
     * Window.setNavigationBarColor exists only from API 21, so older devices keep their default
     * navigation bar.
     */
    private void setNavigationBarColor(AppCompatActivity activity, int color) {
        Window window = activity.getWindow();
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return;
        }

        window.setNavigationBarColor(color);

    }
    /**
     * 封装在onCreate函数起始流程，初始化共通数据,设置导航栏颜色，设置布局，初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

        mIsNight = isDarkTheme();
        LogUtils.d("mIsNight="+mIsNight);
        // 根据nightmode选择theme
        if (mIsNight){
            setNavigationBarColor(this, Color.parseColor("#141414"));
            // setTheme must run before setContentView below, or the layout is inflated with the
            // manifest theme instead.
            setTheme(StyleIds.DarkTheme);
            StatusBarUtils.setDarkMode(this);
        }else {
            setTheme(StyleIds.LightTheme);
            setNavigationBarColor(this, Color.parseColor("#ffffff"));
            // Falls back to a black status bar when setLightMode reports that it could not apply
            // the light style.
            if (!StatusBarUtils.setLightMode(this)) {
                StatusBarUtils.setStatusBarColor(this, Color.BLACK);
            }
        }
        setLightStatusBar(this, mIsNight);

        setContentView(getLayoutId());
        initViews();
    }

    public abstract int getLayoutId();

    /**
     * Only the light-navigation-bar flag is changed, and only on API 26 and later: dark clears it,
     * light sets it, and the read-modify-write keeps every other visibility flag as it was.
     */
    protected void setLightStatusBar(AppCompatActivity activity, boolean dark) {

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                View decorView = activity.getWindow().getDecorView();
                int vis = decorView.getSystemUiVisibility();
                if (dark) {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract boolean isDarkTheme();
}
