/*
 * Decides whether ads may be shown by combining a fixed enabled flag with a remote-config
 * force-show value, which is read once and cached in a static three-state field.
 */
package app.ads.loader.settings;

import android.content.Context;

import app.ads.config.RemoteConfig;

public class AdGate {
    // 0 = not read yet, 1 = forced on, -1 = not forced
    private static int forceShowState = 0;

    public static boolean isAdEnabled() {
        return true;
    }

    /**
     * A failed read leaves the state at 0, so the next call reads the config again. A successful
     * read is cached and never repeated.
     */
    private static boolean readForceShow(Context context) {
        if (forceShowState == 0) {
            try {
                forceShowState = RemoteConfig.getBoolean(context, "ad_force_show", false) ? 1 : -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return forceShowState == 1;
    }

    public static boolean shouldShowAd(Context context) {
        // The || operator evaluates readForceShow only when isAdEnabled returns false.
        return isAdEnabled() || readForceShow(context);
    }
}
