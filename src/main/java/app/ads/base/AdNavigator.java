/*
 * Singleton that holds one ad view and its banner loader, places that view into a caller's
 * container, and opens other activities. The view is dropped once it is older than the session
 * timeout, measured from lastShowTime. After destroy clears both the loader and the view, later
 * showIn and isFresh calls return false until a view is held again.
 */
package app.ads.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.ads.config.EventLogger;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import androidx.core.app.CommonNativeSplashActivity;
import app.log.AppLog;
import app.util.text.StringDecoder;
import app.mediation.ads.loader.BannerLoader;

/**
 * 广告导航器，管理广告视图展示与页面跳转。
 */
public class AdNavigator {

    private static AdNavigator instance;

    protected long lastShowTime;
    private View view;
    private BannerLoader loader;

    /**
     * Lazily creates the single instance; synchronized so two threads cannot each create one.
     */
    public static synchronized AdNavigator getInstance() {
        if (instance == null) {
            instance = new AdNavigator();
        }
        return instance;
    }

    public void detachView() {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // Clears every child of the old parent, not only the ad view, so the view can be
                // added elsewhere without Android's "already has a parent" error.
                parent.removeAllViews();
            }
        }
    }

    public void destroy(Activity activity) {
        if (loader != null) {
            loader.destroy(activity);
            loader = null;
        }
        view = null;
    }

    /**
     * 打开目标Activity，不关闭当前页面。
     */
    public void openActivity(Activity activity, Class target) {
        openActivity(activity, target, false, false);
    }

    /**
     * 打开目标Activity，可选择是否关闭当前页面。
     */
    public void openActivity(Activity activity, Class target, boolean finish, boolean flag) {
        Intent intent = new Intent(activity, target);
        // The finish flag is also passed as an extra, so the opened page can tell whether the
        // caller closed itself.
        intent.putExtra(CommonNativeSplashActivity.FROM_SPLASH, finish);
        intent.putExtra(StringDecoder.decode(""), flag);
        activity.startActivity(intent);
        // The current page is finished only after the new one has been started.
        if (finish) activity.finish();
    }

    /**
     * 将广告视图渲染到指定容器。
     */
    public boolean showIn(Activity activity, ViewGroup container) {
        try {
            // Any ad state other than 0 turns display off, and the method returns false.
            if (SettingsStore.getInstance(activity).getAdState() != 0) return false;
            detachView();
            if (view != null) {
                container.removeAllViews();
                detachView();
                container.addView(view);
                AppLog.log(StringDecoder.decode(""));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断广告是否在有效期内。
     */
    public boolean isFresh(Activity activity) {
        if (view == null) return false;
        // For example, with a timeout of 1800000 ms and a view 1900000 ms old, the view and loader
        // are destroyed and false is returned.
        if (System.currentTimeMillis() - lastShowTime > RemoteConfig.getSessionTimeoutMs(activity)) {
            EventLogger.recordWithSampling(activity, StringDecoder.decode(""), StringDecoder.decode(""));
            destroy(activity);
            return false;
        }
        return true;
    }
}
