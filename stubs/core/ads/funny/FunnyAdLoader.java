// Stand-in for the full-screen native ad SDK's loader (the SDK is not served). Showing asks the
// caller for its request batches; no network answers, so each batch's listener hears "no fill"
// on the main thread, and then the loader's listener hears that the ad failed.
package core.ads.funny;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.mediation.ads.AdError;
import app.mediation.request.AdBatch;
import core.ads.funny.slot.AdSlot;

public class FunnyAdLoader {
    public interface Callbacks {
        List<AdSlot> getAdList();

        int getTimeoutMs();

        void onLoadAd(Session session);

        void onAdReady(Session session);
    }

    public interface Listener {
        void onAdFailed();

        void onAdClosed();
    }

    public static class Session {
        private final ArrayList<AdBatch> batches = new ArrayList<>();

        public void addAd(AdBatch batch) {
            batches.add(batch);
        }
    }

    private final Activity activity;
    private Callbacks callbacks;
    private Listener listener;
    private ViewGroup container;

    public FunnyAdLoader(Activity activity, Callbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup container, boolean fullScreen) {
        this.container = container;
        final Session session = new Session();
        callbacks.onLoadAd(session);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callbacks == null) {
                    return;
                }
                for (AdBatch batch : session.batches) {
                    if (batch.getListener() != null) {
                        batch.getListener().onAdFailed(activity, new AdError("no fill"));
                    }
                }
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
    }

    public void attachView(View view) {
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }

    public void release(Activity activity) {
        callbacks = null;
        listener = null;
        container = null;
    }
}
