package com.downloader.privatebrowser.activity;

import com.browser.lib.ads.AdPreferences;

/**
 * Writes the browser preferences into PrivateSettingActivity's field.
 */
public final class PrivateSettingActivityInjector {
    public static void inject(PrivateSettingActivity instance, AdPreferences settings) {
        instance.settings = settings;
    }
}
