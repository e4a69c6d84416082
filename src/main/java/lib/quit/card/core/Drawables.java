package lib.quit.card.core;

import com.downloader.privatebrowser.R;

/**
 * The quit card's R.drawable entries under the names its screens use.
 */
public final class Drawables {
    public static final int qc_ic_all_unchecked = R.drawable.qc_ic_all_unchecked;
    public static final int qc_ic_checked = R.drawable.qc_ic_checked;
    public static final int qc_ic_toast = R.drawable.qc_ic_toast;
}
