/*
 * Holds one interstitial, loaded through an AppOpenLoader, as a process-wide singleton. show
 * starts a load only when no ad is held. The listener drops the held ad on failure or dismissal,
 * so a later call can load again. showAd displays it only when ads are enabled and the shared
 * last-show time in SettingsStore is far enough back. It reports the outcome to an optional
 * AdCallback, which receives false on every path that does not reach the ad.
 */
package android.supprot.design.widgit.open_ad;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import app.ads.base.AdBase;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.mediation.ads.AdError;
import app.mediation.ads.AdItem;
import app.mediation.ads.listener.AppOpenListener;
import app.mediation.ads.loader.AppOpenLoader;
import app.mediation.ads.show.ShowSupport.LoadCallback;
import app.mediation.request.AdBatch;

public class InterstitialAdManager extends AdBase {
    private static InterstitialAdManager instance;
    private AppOpenLoader interstitialAd;

    public InterstitialAdManager() {
    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Applies the same rule as AdLoader against the same stored time: the refresh interval, or
     * 5000 ms in short interval mode, since the last shown ad of either kind.
     */
    private boolean isLoadIntervalPassed(Context context) {
        int after = RemoteConfig.getRefreshIntervalMs(context);
        if (SettingsStore.getInstance(context).isShortIntervalMode()) {
            after = 5000;
        }
        return System.currentTimeMillis() - SettingsStore.getInstance(context).getLastAdShowTime() > after;
    }

    /**
     * Loads the interstitial from the screen's ad requests; showAd shows it once it is loaded.
     */
    public void show(Activity activity, ArrayList<AdItem> items) {
        // A held ad, whether loaded or still loading, blocks a new request, so repeated calls
        // never stack loads.
        if (activity == null || interstitialAd != null) return;
        AdBatch batch = new AdBatch(new AppOpenListener() {
            @Override
            public void onAdFailed(Context context, AdError error) {
                interstitialAd = null;
            }

            @Override
            public void onAdDismissed(Context context) {
                interstitialAd = null;
            }
        });
        batch.addAll(items);
        interstitialAd = new AppOpenLoader();
        interstitialAd.load(activity, batch, true);
    }

    public void showAd(Activity activity, AdCallback callback) {
        // check interval
        if (activity != null && SettingsStore.getInstance(activity).getAdsDisabledState() == 0) {
            if (isLoadIntervalPassed(activity)) {
                if (interstitialAd != null) {
                    // The callback records the show in SettingsStore whatever isLoaded says, then
                    // passes isLoaded on to the caller.
                    interstitialAd.show(activity, new LoadCallback() {
                        @Override
                        public void onResult(boolean isLoaded) {
                            markShown(activity);
                            SettingsStore.getInstance(activity).setLastAdShowTime(System.currentTimeMillis());
                            SettingsStore.getInstance(activity).countAdShow(activity);
                            if (callback != null) {
                                callback.onResult(isLoaded);
                            }
                        }
                    });
                } else {
                    if (callback != null) callback.onResult(false);
                }
            } else {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        } else {
            if (callback != null) callback.onResult(false);
        }
    }

    public boolean isAdReady() {
        // Ready means held and reported loaded by AppOpenLoader. AppOpenManager uses this to
        // choose between the two kinds of ad.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public interface AdCallback {
        /**
         * Receives false when nothing was shown because ads are disabled, the interval has not
         * passed, or no ad is held; otherwise it receives the result from AppOpenLoader.
         */
        void onResult(boolean result);
    }
}
