package app.videoplayer.base.ads;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for the cast ad of the player screen. Ads are not rebuilt here: it is never enabled.
 */
public class CastAdHelper {
    public interface CastAdListener {
        void onEvent(int event);
    }

    public static boolean isEnabled(Activity activity) {
        return false;
    }

    public CastAdHelper(ImageView view, Activity activity, CastAdListener listener) {
    }

    public void start(boolean show) {
    }
}
