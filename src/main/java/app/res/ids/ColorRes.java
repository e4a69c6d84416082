/*
 * Constants in this package holding the same ids as the R.color entries they name.
 */
package app.res.ids;

import com.downloader.privatebrowser.R;

/**
 * Mirrors entries of R.color under the same names.
 */
public final class ColorRes {
    public static final int dark_theme_bg_color = R.color.dark_theme_bg_color;
    public static final int primary_color = R.color.primary_color;
    public static final int tab_text_color = R.color.tab_text_color;
    public static final int transparent = R.color.transparent;
    public static final int white = R.color.white;
}
