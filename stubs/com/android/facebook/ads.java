package com.android.facebook;

import android.app.Activity;

/**
 * Stand-in for an outside class that the main screen calls once with itself while its options
 * menu is built, ignoring any result. Its code isn't part of the program and can't be had; the
 * stand-in does nothing.
 */
public class ads {

    public static void get(Activity activity) {
    }
}
