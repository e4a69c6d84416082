// Stand-in for the Audience Network SDK's initializer (the SDK is not served): it never reports
// itself initialized, and initializing starts nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean isInitialized(Context context) {
        return false;
    }

    public static void initialize(Context context) {
    }
}
