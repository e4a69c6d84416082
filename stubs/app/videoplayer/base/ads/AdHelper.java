package app.videoplayer.base.ads;

import android.view.ViewGroup;

/**
 * Stand-in for the ad service of the player screen. Ads are not rebuilt here: there is no
 * instance, so the screen shows no ads.
 */
public class AdHelper {
    public static AdHelper getInstance() {
        return null;
    }

    public AdManager getAdManager() {
        return null;
    }

    public interface AdManager {
        void load();

        void cache();

        boolean show(ViewGroup container);

        void hide();

        void pause();

        void resume();

        void destroy();
    }
}
