/*
 * Copies each quit-card text key one to one from R.string, so every constant equals the R field
 * with the same name.
 */
package lib.quit.card.core;

import com.downloader.privatebrowser.R;

/**
 * The quit card's R.string entries under the names its screens use.
 */
public final class Strings {
    public static final int delete = R.string.delete;
    public static final int delete_tip = R.string.delete_tip;
    public static final int dialog_history = R.string.dialog_history;
    public static final int gallery_free_up_space = R.string.gallery_free_up_space;
    public static final int remaining_space = R.string.remaining_space;
    public static final int selected = R.string.selected;
    public static final int title_clear_history = R.string.title_clear_history;
    public static final int x_records_cleaned = R.string.x_records_cleaned;
}
