package lib.quit.card.core;

import com.downloader.privatebrowser.R;

/**
 * The quit card's R.layout entries under the names its screens use.
 */
public final class Layouts {
    public static final int qc_layout_clean_selection = R.layout.qc_layout_clean_selection;
    public static final int qc_layout_history = R.layout.qc_layout_history;
    public static final int qc_layout_quit_card = R.layout.qc_layout_quit_card;
    public static final int qc_layout_quit_card_scroll = R.layout.qc_layout_quit_card_scroll;
}
