/*
 * Supplies the title and icon shown for a new-tab entry, starting with the localized new-tab
 * string and a shared webpage icon. Both static icon caches are filled lazily on first request,
 * from whichever context asks first, and then reused by every instance. An icon set through
 * setIcon replaces the shared one and gets shadow padding added.
 */
package com.downloader.privatebrowser.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.downloader.privatebrowser.R;

import app.util.ThemeUtils;

import app.ads.config.UrlUtils;

class NewTabEntry {

    private static Bitmap cachedIconPlain = null;
    private static Bitmap cachedIconThemed = null;

    private final Context context;
    private Bitmap icon = null;
    private String title;

    public NewTabEntry(Context context) {
        this.context = context;
        this.title = context.getString(R.string.action_new_tab);
    }

    /**
     * The flag picks which cache to use: true fills cachedIconPlain from tintBitmap with true, and
     * false fills cachedIconThemed with false. Each is built once and then returned as is.
     */
    private static Bitmap loadIcon(Context context, boolean icons) {
        if (icons) {
            if (cachedIconPlain == null) {
                cachedIconPlain = ThemeUtils.tintBitmap(context, R.drawable.ic_webpage, true);
            }
            return cachedIconPlain;
        } else {
            if (cachedIconThemed == null) {
                cachedIconThemed = ThemeUtils.tintBitmap(context, R.drawable.ic_webpage, false);
            }
            return cachedIconThemed;
        }
    }

    public Bitmap getIcon(boolean icons) {
        // A per-entry icon wins; with none set, the shared cached icon for the given flag is
        // returned.
        return (icon == null) ? loadIcon(context, icons) : icon;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Bitmap icon) {
        // Passing null clears the custom icon, so getIcon falls back to the shared cached one.
        this.icon = (icon == null) ? null : UrlUtils.addShadowPadding(icon);
    }

    public void setTitle(String title) {
        // Null becomes an empty string, so getTitle never returns null once this has been called.
        this.title = (title == null) ? "" : title;
    }
}
