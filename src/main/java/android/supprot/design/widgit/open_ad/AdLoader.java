/*
 * Loads and shows one app-open ad at a time, held in the ad field as an AppOpenLoader. loadAd only
 * starts a request when ads are enabled, enough time has passed since the last shown ad, and no
 * usable ad is held. A held ad whose request began longer ago than the sync interval is destroyed
 * so that a new one can be requested. canShowAd treats a loaded ad as stale once the cache expiry
 * has passed since onAdLoaded stamped lastShowTime. showAd records the show time and the show
 * count in SettingsStore.
 */
package android.supprot.design.widgit.open_ad;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import app.ads.base.AdBase;
import app.ads.config.EventLogger;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.mediation.ads.AdError;
import app.mediation.ads.AdItem;
import app.mediation.ads.show.ShowSupport.LoadCallback;
import app.mediation.ads.listener.AppOpenListener;
import app.mediation.ads.loader.AppOpenLoader;
import app.mediation.request.AdBatch;
import app.util.text.StringDecoder;

public class AdLoader extends AdBase {
    private AppOpenLoader ad;
    private long lastLoadTime;
    private long lastShowTime;

    public AdLoader() {
    }


    /**
     * Returns true when loading should be skipped: either a showable ad is already held, or an ad
     * is held whose request began within the sync interval. Example: with a 60000 ms interval and
     * a request started 70000 ms ago, the old ad is destroyed and false lets loadAd ask for a new
     * one.
     */
    private boolean shouldSkipLoad(Activity activity) {
        if (canShowAd(activity)) return true;
        if (lastLoadTime != 0) {
            long delta = System.currentTimeMillis() - lastLoadTime;
            if (delta > RemoteConfig.getSyncIntervalMs(activity)) {
                destroyAd(activity);
                return false;
            }
        }
        return ad != null;
    }

    /**
     * Measures from the last-show time in SettingsStore, which InterstitialAdManager also writes,
     * so a show by either class delays the other. Short interval mode forces 5000 ms: a show 4000
     * ms ago blocks the load, and one 6000 ms ago lets it pass.
     */
    private boolean isLoadIntervalPassed(Context context) {
        int after = RemoteConfig.getRefreshIntervalMs(context);
        if (SettingsStore.getInstance(context).isShortIntervalMode()) {
            after = 5000;
        }
        return System.currentTimeMillis() - SettingsStore.getInstance(context).getLastAdShowTime() > after;
    }

    public void showAd(final Activity activity) {
        if (activity != null && SettingsStore.getInstance(activity).getAdsDisabledState() == 0) {
            if (canShowAd(activity)) {
                // The show bookkeeping runs in the callback whatever value isLoaded reports.
                ad.show(activity, new LoadCallback() {
                    @Override
                    public void onResult(boolean isLoaded) {
                        markShown(activity);
                        SettingsStore.getInstance(activity).setLastAdShowTime(System.currentTimeMillis());
                        SettingsStore.getInstance(activity).countAdShow(activity);
                    }
                });
                // Clearing lastShowTime right after the show makes canShowAd skip its expiry check
                // for this ad.
                lastShowTime = 0;

            }
        }
    }


    public void destroyAd(Activity activity) {
        if (ad != null) {
            ad.destroy(activity);
            ad = null;
        }
    }

    public void loadAd(final Activity activity, ArrayList<AdItem> modules) {
        if (activity != null && SettingsStore.getInstance(activity).getAdsDisabledState() == 0) {
            if (!isLoadIntervalPassed(activity)) return;
            if (shouldSkipLoad(activity)) {
                return;
            }
            // The listener tears the ad down on dismissal or failure so that the next loadAd
            // starts a fresh request. onAdLoaded starts the expiry clock that canShowAd reads.
            AdBatch canBatch = new AdBatch(new AppOpenListener() {

                @Override
                public void onAdClicked(Context context) {

                }

                @Override
                public void onAdDismissed(Context context) {
                    reset();
                    destroyAd(activity);
                }

                @Override
                public void onAdFailed(Context context, AdError adError) {
                    destroyAd(activity);
                }

                @Override
                public void onAdLoaded(Context context) {
                    lastShowTime = System.currentTimeMillis();
                }
            });
            canBatch.addAll(modules);
            ad = new AppOpenLoader();
            ad.load(activity, canBatch, true);
            // The stamp is taken when the request starts, not when it completes, so the sync
            // interval in shouldSkipLoad counts from the request.
            lastLoadTime = System.currentTimeMillis();
        }
    }

    public boolean canShowAd(Activity activity) {
        if (ad != null && ad.isLoaded()) {
            if (lastShowTime != 0) {
                // Example: with a 3600000 ms expiry, an ad loaded 3700000 ms ago is logged,
                // destroyed and reported as not showable. A lastShowTime of 0 skips this check.
                if ((System.currentTimeMillis() - lastShowTime) > RemoteConfig.getCacheExpiryMs(activity)) {
                    EventLogger.recordWithSampling(activity, StringDecoder.decode(""), this.getClass().getName());
                    destroyAd(activity);
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
