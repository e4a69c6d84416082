/*
 * Drives app-open ads from lifecycle events. Activity callbacks track the current activity. On
 * each resume that passes the checks, they ask AppOpenAdLoader to load an ad unless an
 * interstitial is already ready. When the process comes to the foreground, onStart shows a ready
 * interstitial in preference to the app-open ad. Setting skipNextOpen suppresses exactly one
 * foreground show.
 */
package android.supprot.design.widgit.open_ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.supprot.design.widgit.activity.CommonAdActivity;

import android.supprot.design.widgit.activity.CommonSplashActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.bootstrap.BaseApplication;
import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;

public class AppOpenManager implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {
    /**
     * Any code can set this flag; the next process ON_START clears it and shows nothing.
     */
    public static boolean skipNextOpen = false;
    private BaseApplication application;
    private Activity currentActivity;

    public AppOpenManager(BaseApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START once when the process moves to the foreground, not
        // for every activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private void tryShowAd() {
        if (SettingsStore.getInstance(currentActivity).getAdsDisabledState() != 0) {
            return;
        }
        Activity activity = currentActivity;
        if (activity == null) return;

        // The splash screen never gets an ad; for other activities, the application decides.
        if (activity instanceof CommonSplashActivity) return;
        if (!application.canShowAdOn(activity)) {
            return;
        }
        // A ready interstitial takes precedence; the app-open ad is considered only when no
        // interstitial is ready.
        if (InterstitialAdManager.getInstance().isAdReady()) {
            InterstitialAdManager.getInstance().showAd(currentActivity, null);

        } else {
            if (AppOpenAdLoader.getInstance().canShowAd(currentActivity)) {
                AppOpenAdLoader.getInstance().showAd(currentActivity);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (skipNextOpen) {
            skipNextOpen = false;
            return;
        }
        tryShowAd();

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Tracked on start as well as on resume, so tryShowAd has an activity to work with.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        if (SettingsStore.getInstance(currentActivity).getAdsDisabledState() != 0) {
            return;
        }
        Activity current = currentActivity;
        if (current instanceof CommonSplashActivity) return;
        if (!application.canShowAdOn(currentActivity)) return;
        if (application.getAdItems() == null) return;
        if(!RemoteConfig.isOpenAdEnabled(activity))return;
        // Loading is skipped while an interstitial is ready, matching the preference in tryShowAd.
        // The load goes through CommonAdActivity.getActivity, which on first use starts that
        // activity and passes this one on.
        if (!InterstitialAdManager.getInstance().isAdReady())
            AppOpenAdLoader.getInstance().loadAd(CommonAdActivity.getActivity(activity), application.getAdItems());
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not current, so tryShowAd does
        // nothing until the next start or resume.
        currentActivity = null;
    }
}
