// Stand-in for the outside ad-mediation SDK's listener: each event has an empty default.
package app.mediation.ads.listener;

import android.content.Context;

import app.mediation.ads.AdError;

public abstract class AdListener {
    public void onAdLoaded(Context context) {
    }

    public void onAdFailed(Context context, AdError error) {
    }

    public void onAdShown(Context context) {
    }

    public void onAdDismissed(Context context) {
    }

    public void onAdClicked(Context context) {
    }
}
