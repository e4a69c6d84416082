package lib.quit.card.core;

import com.downloader.privatebrowser.R;

/**
 * The quit card's R.color entries under the names its screens use.
 */
public final class Colors {
    public static final int qc_accent_color = R.color.qc_accent_color;
    public static final int qc_selection_color_dark = R.color.qc_selection_color_dark;
    public static final int qc_toolbar_color = R.color.qc_toolbar_color;
    public static final int white = R.color.white;
}
