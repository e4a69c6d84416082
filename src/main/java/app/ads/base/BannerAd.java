/*
 * Abstract banner controller with two slots: a freshly loaded view and loader, and a pending pair
 * that has been handed to a container. loadBanner fills the fresh slot through its listener and
 * calls bindView when a view arrives. showIn moves the fresh pair into the pending slot,
 * destroying any older pending loader, then puts the pending view into the container. Subclasses
 * supply the request list and bindView, and destroy empties both slots.
 */
package app.ads.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.ads.config.HostBlocker;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.mediation.ads.AdItem;
import app.mediation.ads.AdError;
import app.mediation.ads.loader.BannerLoader;
import app.mediation.ads.listener.BannerListener;
import app.mediation.request.AdBatch;

/**
 * 横幅广告基类。
 */
public abstract class BannerAd extends AdBase {

    /**
     * Loader of the banner not yet shown; it must be null before loadBanner will start another
     * request.
     */
    private BannerLoader loader;
    /**
     * Start time of the last request; set back to 0 on failure so the throttle check lets a retry
     * through at once.
     */
    private long loadTime;
    private View bannerView;
    private BannerLoader pendingLoader;
    private View pendingView;

    /**
     * 构建广告请求列表。
     */
    public abstract ArrayList<AdItem> buildRequests(Activity activity);

    /**
     * 广告视图加载完成后调用。
     */
    public abstract void bindView();

    public void onShown() {

    }

    /**
     * 加载广告。
     */
    public synchronized void loadBanner(Activity activity) {
        if (activity == null) return;
        if (SettingsStore.getInstance(activity).getAdState() != 0) return;
        // A loaded but unshown banner, or a request still in flight, blocks a new load.
        if (bannerView != null) return;
        if (loader != null) return;
        // Throttles requests. If getLoadTimeout returns 10000, a call made 4000 ms after the last
        // start returns without loading.
        if (System.currentTimeMillis() - loadTime < RemoteConfig.getLoadTimeout(activity)) return;

        BannerListener listener = new BannerListener() {
            @Override
            public void onAdShown(Context context) {
                HostBlocker.pauseBlocking();
                markShown(context);
            }

            @Override
            public void onAdLoaded(Context context, View view) {
                if (view != null) {
                    bannerView = view;
                    bindView();
                }
            }

            @Override
            public void onAdFailed(Context context, AdError error) {
                // Clearing both fields lets the next loadBanner call start immediately.
                loader = null;
                loadTime = 0;
            }
        };

        AdBatch batch = new AdBatch(listener);
        batch.addAll(buildRequests(activity));
        loader = new BannerLoader();
        loader.load(activity, batch, true);

        loadTime = System.currentTimeMillis();
    }

    public boolean hasBanner() {
        // Also true when only the already shown view exists, so showIn can place that view again.
        return bannerView != null || pendingView != null;
    }

    /**
     * 重置展示状态。
     */
    public void refresh() {
        reset();
    }

    /**
     * 销毁资源。
     */
    public void destroy(Activity activity) {
        if (pendingLoader != null) {
            pendingLoader.destroy(activity);
            pendingLoader = null;
        }
        if (loader != null) {
            loader.destroy(activity);
            loader = null;
        }
        pendingView = null;
        bannerView = null;
    }

    /**
     * 将广告投放到指定容器。
     */
    public boolean showIn(Activity activity, ViewGroup container) {
        if (activity == null) return false;
        if (SettingsStore.getInstance(activity).getAdState() != 0) return false;
        if (!hasBanner()) return false;

        try {
            if (bannerView != null) { //有新广告待展示
                // The fresh view becomes the shown one, and its slot is emptied so loadBanner may
                // fetch the next banner.
                pendingView = bannerView;
                bannerView = null;
                if (loader != null) { //保存加载器
                    // The older pending loader is destroyed first, so only the loader of the
                    // displayed banner stays alive.
                    if (pendingLoader != null) {
                        pendingLoader.destroy(activity);
                        pendingLoader = null;
                    }
                    pendingLoader = loader;
                    loader = null;
                }
            }

            if (pendingView != null) {
                // The view is removed from its previous container before being added to this one.
                detachBanner();
                container.removeAllViews();
                container.addView(pendingView);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从父容器分离广告视图。
     */
    public void detachBanner() {
        if (pendingView != null) {
            ViewGroup parent = (ViewGroup) pendingView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }
}
