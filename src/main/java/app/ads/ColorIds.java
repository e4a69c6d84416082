package app.ads;

import com.downloader.privatebrowser.R;

/**
 * R.color entries under the names the dialog helpers use.
 */
public final class ColorIds {
    public static final int corner_alertdialog_dark = R.color.corner_alertdialog_dark;
    public static final int white = R.color.white;
}
