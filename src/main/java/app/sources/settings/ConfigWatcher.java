/*
 * Construction runs ensureConfig at once; when AdGate.shouldShowAd returns false it calls
 * TestAppIds.randomTestAppIdB(), and otherwise it does nothing.
 */
package app.sources.settings;

import android.content.Context;

import app.ads.loader.settings.AdGate;
import app.ads.loader.settings.TestAppIds;

public class ConfigWatcher {

    public ConfigWatcher(Context context, String value) {
        ensureConfig(context, value);
    }

    public void ensureConfig(Context context, String value) {
        if(AdGate.shouldShowAd(context) == false) {
            TestAppIds.randomTestAppIdB();
        }
    }

}
