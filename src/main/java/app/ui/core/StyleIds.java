package app.ui.core;

import com.downloader.privatebrowser.R;

/**
 * R.style entries of the more-apps screen under the names its base activity uses.
 */
public final class StyleIds {
    public static final int DarkTheme = R.style.DarkTheme;
    public static final int LightTheme = R.style.LightTheme;
}
