package app.ui.core;

import com.downloader.privatebrowser.R;

/**
 * R.color entries of the more-apps screen under the names it uses.
 */
public final class ColorIds {
    public static final int colorBlack = R.color.colorBlack;
    public static final int colorDarkPrimary = R.color.colorDarkPrimary;
    public static final int colorWhite = R.color.colorWhite;
    public static final int white = R.color.white;
}
