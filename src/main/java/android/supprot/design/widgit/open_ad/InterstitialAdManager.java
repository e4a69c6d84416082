package android.supprot.design.widgit.open_ad;

import android.app.Activity;
import android.content.Context;

import app.ads.base.AdBase;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;
import app.mediation.ads.loader.AppOpenLoader;
import app.mediation.ads.show.ShowSupport.LoadCallback;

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

    private boolean isLoadIntervalPassed(Context context) {
        int after = RemoteConfig.getRefreshIntervalMs(context);
        if (SettingsStore.getInstance(context).isShortIntervalMode()) {
            after = 5000;
        }
        return System.currentTimeMillis() - SettingsStore.getInstance(context).getLastAdShowTime() > after;
    }

    public void showAd(Activity activity, AdCallback callback) {
        // check interval
        if (activity != null && SettingsStore.getInstance(activity).getAdsDisabledState() == 0) {
            if (isLoadIntervalPassed(activity)) {
                if (interstitialAd != null) {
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
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public interface AdCallback {
        void onResult(boolean result);
    }
}
