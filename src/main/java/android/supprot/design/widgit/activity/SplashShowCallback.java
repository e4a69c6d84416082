package android.supprot.design.widgit.activity;

import android.os.Handler;

import app.mediation.ads.loader.SplashLoader;

/** Hears the splash ad close, then lets the splash handler launch the app. */
public class SplashShowCallback implements SplashLoader.ShowCallback {

    private final Handler handler;

    public SplashShowCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onClosed() {
        handler.sendEmptyMessage(1);
    }
}
