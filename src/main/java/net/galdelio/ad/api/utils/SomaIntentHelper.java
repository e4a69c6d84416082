/*
 * Tries to open a link in the Play Store app, then Chrome, then the Chromium WebView shell, then
 * any app that handles it, stopping at the first attempt that starts without throwing. Each
 * attempt has its own try block, so a failure falls through to the next one.
 */
package net.galdelio.ad.api.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import u674.u2c8.u674.u2be_2;

public class SomaIntentHelper {

    /*Opens url either in chrome , default browser or in app store based on url*/
    public static boolean openUrl(Context activity, String urlPath) {
        // Only the later attempts set this, because the store branch returns directly.
        boolean success = false;
        try {
            if (urlPath.startsWith("market") ||
                    urlPath.startsWith("https://play.google.com/store/apps/d") ||
                    urlPath.startsWith("http://play.google.com/store/apps/d")) {

                // Pinning the store package keeps other apps from taking store links. If that
                // fails, "market" links skip the http attempts and reach the generic view.
                Intent intentMarket = new Intent(Intent.ACTION_VIEW);
                intentMarket.setData(Uri.parse(urlPath));
                intentMarket.setPackage("com.android.vending");
                // This flag is required when the context is not an activity.
                intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intentMarket);

                return true;
            }

        }  catch (Throwable t) {
            t.printStackTrace();
        }

        // Fall back to a custom tab in Chrome, then in the Chromium WebView shell
        try {
            // Only links starting with "http" get the browser attempts.
            if (!success && urlPath.startsWith("http")) {
                u2be_2 chromeIntent =
                        new u2be_2.u2d1_2().ˑ();
                chromeIntent.ˑ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chromeIntent.ˑ.setPackage("com.android.chrome");
                chromeIntent.ˑ(activity, Uri.parse(urlPath));

                success = true;
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            if (!success && urlPath.startsWith("http")) {

                u2be_2 chromeIntent =
                        new u2be_2.u2d1_2().ˑ();
                chromeIntent.ˑ.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chromeIntent.ˑ.setPackage("org.chromium.webview_shell");
                chromeIntent.ˑ(activity, Uri.parse(urlPath));

                success = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // This last attempt sets no package, so the system picks the app. A null urlPath
            // throws in every block, and the method returns false.
            if (!success) {
                Intent iBrowser = new Intent(Intent.ACTION_VIEW);
                iBrowser.setData(Uri.parse(urlPath));
                iBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(iBrowser);
                success = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return success;

    }
}
