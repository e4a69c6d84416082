// Stand-in for the outside ad-mediation SDK's loader (the ad networks are not served). It tries
// each item of the batch; no network answers, so it reports "no fill" to the batch's listener on
// the main thread, as the SDK reports its results.
package app.mediation.ads.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.mediation.ads.AdError;
import app.mediation.request.AdBatch;

public abstract class MediationLoader {
    private AdBatch batch;

    public void load(final Activity activity, final AdBatch adBatch, boolean preload) {
        batch = adBatch;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (batch == adBatch && adBatch.getListener() != null) {
                    adBatch.getListener().onAdFailed(activity, new AdError("no fill: " + adBatch.getItems().size() + " sources tried"));
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void destroy(Activity activity) {
        batch = null;
    }
}
