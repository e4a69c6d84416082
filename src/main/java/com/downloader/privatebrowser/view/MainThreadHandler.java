/*
 * Holds one process-wide Handler bound to the main looper, created once when the class first
 * loads.
 */
package com.downloader.privatebrowser.view;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {
    public static final Handler mainHandler;

    static {
        if (Looper.getMainLooper() == null) {
            Looper.prepareMainLooper();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
