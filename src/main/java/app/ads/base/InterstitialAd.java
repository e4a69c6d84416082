/*
 * Interstitial counterpart of the banner scheme, with fresh and pending view/loader slots that
 * showIn swaps in the same way. Two extra checks apply. Screens with a height of 480 or less
 * neither load nor show. When getLogTag returns a non-empty tag, loads, results and shows are
 * written to the log. An empty Blank event is posted on EventBus when a load starts and each time
 * a view is shown.
 */
package app.ads.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.ads.config.AppUtils;
import app.ads.config.HostBlocker;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.model2.Blank;
import app.util.text.StringDecoder;
import app.mediation.ads.AdItem;
import app.mediation.ads.AdError;
import app.mediation.ads.loader.InterstitialLoader;
import app.mediation.ads.listener.BannerListener;
import app.mediation.request.AdBatch;

public abstract class InterstitialAd extends AdBase {

    /**
     * Loader of the interstitial not yet shown; null when no request is in flight.
     */
    private InterstitialLoader loader;
    private long loadTime;
    private View view;
    private InterstitialLoader pendingLoader;
    /**
     * View currently handed to a container; kept so hasAd and showIn can show it again.
     */
    private View pendingView;

    public abstract ArrayList<AdItem> buildRequests(Activity activity);

    public abstract void bindView();

    public abstract String getLogTag(Context context);

    public void onShown() {

    }

    public void loadAd(Activity activity) {
        if (activity == null) return;
        if (SettingsStore.getInstance(activity).getAdState() != 0) return;
        // The same height check in showIn means such screens never get this ad.
        if (AppUtils.getScreenHeight(activity) <= 480) return;
        if (view != null) return;
        if (loader != null) return;
        // Throttles repeated requests within the load timeout after the last start.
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
                    InterstitialAd.this.view = view;
                    bindView();
                    // Logging runs only when the subclass returns a non-empty tag.
                    if (!TextUtils.isEmpty(getLogTag(context))) {
                        Log.e(StringDecoder.decode(""), getLogTag(context) + StringDecoder.decode(""));
                    }
                }
            }

            @Override
            public void onAdFailed(Context context, AdError error) {
                // Clearing the loader and the time allows an immediate retry.
                loader = null;
                loadTime = 0;
                if (!TextUtils.isEmpty(getLogTag(context))) {
                    Log.e(StringDecoder.decode(""), getLogTag(context) + StringDecoder.decode("") + error.toString());
                }
            }
        };

        AdBatch batch = new AdBatch(listener);
        // The time is stamped before buildRequests runs, so the throttle window starts even if
        // building the requests throws.
        loadTime = System.currentTimeMillis();
        org.greenrobot.eventbus.EventBus.getDefault().post(new Blank());

        batch.addAll(buildRequests(activity));
        loader = new InterstitialLoader();
        loader.load(activity, batch, true);

        if (!TextUtils.isEmpty(getLogTag(activity))) {
            Log.e(StringDecoder.decode(""), getLogTag(activity) + StringDecoder.decode(""));
        }
    }

    public boolean hasAd() {
        return view != null || pendingView != null;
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
        view = null;
    }

    /**
     * 将广告投放到指定容器。
     */
    public boolean showIn(Activity activity, ViewGroup container) {
        if (activity == null) return false;
        if (SettingsStore.getInstance(activity).getAdState() != 0) return false;
        if (AppUtils.getScreenHeight(activity) <= 480) return false;

        if (!hasAd()) return false;

        try {
            if (view != null) { //有新广告待展示
                // Promotes the new view to the shown slot and frees the fresh slot for the next
                // load.
                pendingView = view;
                view = null;
                if (loader != null) { //保存加载器
                    // Only the loader of the displayed interstitial is kept; the older one is
                    // destroyed.
                    if (pendingLoader != null) {
                        pendingLoader.destroy(activity);
                        pendingLoader = null;
                    }
                    pendingLoader = loader;
                    loader = null;
                }
            }

            if (pendingView != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new Blank());
                // The pending view is removed from any old parent before the container takes it.
                detachView();
                container.removeAllViews();
                container.addView(pendingView);
                if (!TextUtils.isEmpty(getLogTag(activity))) {
                    Log.e(StringDecoder.decode(""), getLogTag(activity) + StringDecoder.decode(""));
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从父容器分离。
     */
    public void detachView() {
        if (pendingView != null) {
            ViewGroup parent = (ViewGroup) pendingView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }
}
