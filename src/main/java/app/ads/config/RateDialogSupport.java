package app.ads.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Whether the rate dialog may offer the app-store link.
 */
public class RateDialogSupport {

    /** True when nothing on the device opens an app-store page for this app. */
    public static boolean isLinkDisabled(Context context) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return store.resolveActivity(context.getPackageManager()) == null;
    }
}
