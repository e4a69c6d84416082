// Stand-in for the outside ad-mediation SDK's splash loader (the ad networks are not served): it
// never holds an ad. A load reports "no fill" on the main thread; a show closes at once.
package app.mediation.ads.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.mediation.ads.AdItem;

public class SplashLoader {

    public interface LoadCallback {
        void onLoaded();

        void onFailed(String error);
    }

    public interface ShowCallback {
        void onClosed();
    }

    private static final SplashLoader instance = new SplashLoader();

    public static SplashLoader getInstance() {
        return instance;
    }

    public boolean isReady() {
        return false;
    }

    public boolean canLoad(Context context) {
        return true;
    }

    public void load(Context context, final ArrayList<AdItem> items, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed("no fill: " + (items == null ? 0 : items.size()) + " sources tried");
            }
        });
    }

    public void show(Activity activity, ShowCallback callback) {
        callback.onClosed();
    }
}
