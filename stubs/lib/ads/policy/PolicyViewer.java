package lib.ads.policy;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad SDK's privacy-policy viewer, which isn't served: it has no policy page to
 * show, so it notes the request in the log.
 */
public class PolicyViewer {

    public static void open(Activity activity, String title, int color, String email) {
        Log.i("PolicyViewer", "policy page requested: " + title);
    }
}
