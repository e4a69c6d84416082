// Stand-in for the outside ad-mediation SDK's full-screen (app-open) loader: it never holds an
// ad, so a show request answers false.
package app.mediation.ads.loader;

import android.app.Activity;

import app.mediation.ads.show.ShowSupport.LoadCallback;

public class AppOpenLoader extends MediationLoader {
    public void show(Activity activity, LoadCallback callback) {
        show(activity, callback, false, 0);
    }

    public void show(Activity activity, LoadCallback callback, boolean dimmed, int timeoutMs) {
        if (callback != null) {
            callback.onResult(isLoaded());
        }
    }
}
