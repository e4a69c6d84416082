// Stand-in for the outside ad-mediation SDK's listener of ads that arrive as a view.
package app.mediation.ads.listener;

import android.content.Context;
import android.view.View;

public abstract class BannerListener extends AdListener {
    public void onAdLoaded(Context context, View view) {
    }
}
