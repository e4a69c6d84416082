/*
 * Adds a time gate, a load routine and a show routine to CooldownAd for app-open ads. loadAds
 * checks isTimeToShow and the ad state. It keeps a usable or pending loader found through tryShow,
 * and otherwise starts a new load and stamps the load time. showAd debounces calls, shows the ad
 * if isReady, and records the show time. callback is shared between showAd and the load listener:
 * onAdDismissed completes it, and each failure path clears it.
 */
package app.ads.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import app.ads.config.HostBlocker;
import app.ads.config.SettingsStore;
import app.dialog.callback.CompletionListener;
import app.mediation.ads.AdError;
import app.mediation.ads.AdItem;
import app.mediation.ads.loader.AppOpenLoader;
import app.mediation.ads.listener.AppOpenListener;
import app.mediation.ads.show.ShowSupport.LoadCallback;
import app.mediation.request.AdBatch;

/**
 * 计时广告控制器，基于时间间隔触发广告展示。
 */
public abstract class TimedAd extends CooldownAd {

    /**
     * Time of the last showAd call that passed the debounce.
     */
    private long lastTime;
    /**
     * Listener of the current show; completed when the ad is dismissed.
     */
    private CompletionListener callback;

    /**
     * 判断是否到达时间间隔。
     */
    public abstract boolean isTimeToShow(Context context);

    /**
     * 加载广告。
     */
    public void loadAds(final Activity activity, ArrayList<AdItem> items) {
        if (!isTimeToShow(activity)) return;
        if (SettingsStore.getInstance(activity).getAdState() != 0) return;

        // A loaded or pending ad already exists, so no new request is made.
        if (tryShow(activity)) return;
        markShown(activity);

        AppOpenListener listener = new AppOpenListener() {
            @Override
            public void onAdFailed(Context context, AdError error) {
                destroy(activity);
                callback = null;
            }

            @Override
            public void onAdLoaded(Context context) {
                // Starts the cooldown clock that isReady checks.
                setInterval(System.currentTimeMillis());
            }

            @Override
            public void onAdDismissed(Context context) {
                if (callback != null) {
                    // Completes the show flow once, then clears the listener so it cannot fire
                    // twice.
                    callback.onComplete();
                    callback = null;
                }
                destroy(activity);
                callback = null;
                reset();
            }

            @Override
            public void onAdShown(Context context) {
                HostBlocker.pauseBlocking();
            }
        };

        AdBatch batch = new AdBatch(listener);
        batch.addAll(items);
        loader = new AppOpenLoader();
        loader.load(activity, batch, true);

        setLoadTime(System.currentTimeMillis());
    }

    /**
     * 在指定 Activity 中展示广告。
     */
    public void showAd(final Activity activity, CompletionListener listener) {
        callback = listener;
        // Calls less than 500 ms after the previous accepted call get false. For example, a second
        // tap at 300 ms is rejected without changing lastTime.
        if (System.currentTimeMillis() - lastTime < 500) {
            if (listener != null) listener.onResult(false);
            callback = null;
            return;
        }
        lastTime = System.currentTimeMillis();

        if (activity == null || SettingsStore.getInstance(activity).getAdState() != 0) {
            if (listener != null) listener.onResult(false);
            callback = null;
            return;
        }

        try {
            if (isReady(activity)) {
                // Makes the next tryShow discard this loader, so a fresh ad is loaded after this
                // one is shown.
                setSkipNext(true);
                loader.show(activity, new LoadCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            markShown(activity);
                            if (listener != null) listener.onResult(true);
                        } else {
                            if (listener != null) listener.onResult(false);
                            callback = null;
                        }
                        // Zero turns off the cooldown check once the show result arrives.
                        setInterval(0);
                    }
                }, false, 3000);
                // Recorded when the show is requested, before its result, so IntervalAd counts
                // from this moment.
                recordShowTime(activity, System.currentTimeMillis());
            } else {
                if (listener != null) listener.onResult(false);
                callback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onResult(false);
            callback = null;
        }
    }
}
