/*
 * Decides once per process whether the Audience Network SDK may be used, starting it when a listed
 * app is present, and caches that outcome in a static flag that later calls only read.
 */
package ad.list;

import android.content.Context;
import android.os.Build;

import com.facebook.ads.AudienceNetworkAds;

import adkit.core.util.device.InstalledAppChecker;

public class AudienceNetworkInitializer {
    /**
     * Each name comes from the class itself, so it stays correct if that class is renamed or
     * moved.
     */
    public static final String helperClassName = HelperComponent.class.getName();
    public static final String receiverClassName = ReceiverComponent.class.getName();
    public static final String activityClassName = ActivityComponent.class.getName();
    public static final String serviceClassName = ServiceComponent.class.getName();

    // 0 = not checked yet, 1 = available and initialized, -1 = unavailable
    public static int initState = 0;

    /**
     * Only the first call checks anything; later calls return the cached answer, so an app
     * installed afterwards goes unnoticed.
     */
    public static boolean ensureInitialized(Context context) {
        if (initState == 0) {
            // Admits API 17 and above; API 16 or lower is marked unavailable.
            if (Build.VERSION.SDK_INT > 16) {
                if (AudienceNetworkAds.isInitialized(context)) {
                    initState = 1;
                } else {
                    if (InstalledAppChecker.isInstalled(context, "com.facebook.katana") || InstalledAppChecker.isInstalled(context, "com.facebook.lite") || InstalledAppChecker.isInstalled(context, "com.facebook.orca") || InstalledAppChecker.isInstalled(context, "com.instagram.android")) {
                        initState = 1;
                        // The flag is already 1 before initialize runs, so a call made during
                        // initialization returns true.
                        AudienceNetworkAds.initialize(context.getApplicationContext());
                    } else {
                        initState = -1;
                    }
                }
            } else {
                initState = -1;
            }
        }
        return initState == 1;
    }
}
