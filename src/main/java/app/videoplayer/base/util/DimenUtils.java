package app.videoplayer.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DimenUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The distance as a part of the screen's width in the given orientation: its shorter side in
     * portrait, its longer side in landscape.
     */
    public static float distanceToPercent(Context context, float distance, boolean portrait) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = portrait ? Math.min(dm.widthPixels, dm.heightPixels) : Math.max(dm.widthPixels, dm.heightPixels);
        return width > 0 ? distance / width : 0;
    }
}
