package android.supprot.design.widgit.activity;

import app.mediation.ads.loader.SplashLoader;

/** Hears the splash ad's load: a loaded ad is shown, a failed load goes straight on to the app. */
public class SplashLoadCallback implements SplashLoader.LoadCallback {

    private final CommonSplashActivity activity;

    public SplashLoadCallback(CommonSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.splashHandler.sendEmptyMessage(0);
    }

    @Override
    public void onFailed(String error) {
        activity.splashHandler.sendEmptyMessage(1);
    }
}
