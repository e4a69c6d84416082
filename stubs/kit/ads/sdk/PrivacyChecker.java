package kit.ads.sdk;

import android.content.Context;

import kit.ads.sdk.consent.ConsentCallbacks;

/**
 * Stand-in for the ad SDK's consent (privacy) check, which isn't served. No consent form can be
 * shown, so no consent is given.
 */
public class PrivacyChecker {

    public static void check(Context context, ConsentCallbacks.Callback callback) {
        if (callback != null) {
            callback.onConsent(false);
        }
    }
}
