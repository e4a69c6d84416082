package lib.quit.card.core;

import com.downloader.privatebrowser.R;

/**
 * The quit card's R.style entries under the names its screens use.
 */
public final class Styles {
    public static final int QcBaseDarkTheme = R.style.QcBaseDarkTheme;
    public static final int QcBaseLightTheme = R.style.QcBaseLightTheme;
    public static final int QcDialogDarkTheme = R.style.QcDialogDarkTheme;
    public static final int QcDialogLightTheme = R.style.QcDialogLightTheme;
}
