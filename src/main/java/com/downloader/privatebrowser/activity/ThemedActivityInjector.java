package com.downloader.privatebrowser.activity;

import com.browser.lib.ads.AdPreferences;

/**
 * Writes the AdPreferences into ThemedActivity's field without any check.
 */
public final class ThemedActivityInjector {
    public static void inject(ThemedActivity instance, AdPreferences preferenceManager) {
        instance.preferenceManager = preferenceManager;
    }
}
