package app.resources2;

import com.downloader.privatebrowser.R;

/**
 * Mirrors the themes of the status saver under the names of R.style.
 */
public final class StyleIds {
    public static final int status_saver_BaseDarkTheme = R.style.status_saver_BaseDarkTheme;
    public static final int status_saver_BaseLightTheme = R.style.status_saver_BaseLightTheme;
}
