package com.downloader.privatebrowser.activity;

import android.app.Application;

/**
 * Writes the Application into TabManager's field without any check.
 */
public final class ActivityTabManagerInjector {
    public static void inject(TabManager instance, Application application) {
        instance.application = application;
    }
}
