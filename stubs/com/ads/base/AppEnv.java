// Stand-in for the ad SDK's environment helper (the SDK is not served): it reads the debuggable flag
// of the app's manifest.
package com.ads.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppEnv {
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
