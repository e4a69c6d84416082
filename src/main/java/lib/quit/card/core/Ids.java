/*
 * Each constant holds the same int as the R.id field of the same name, so quit-card code can refer
 * to its views without touching R directly.
 */
package lib.quit.card.core;

import com.downloader.privatebrowser.R;

/**
 * The quit card's R.id entries under the names its screens use.
 */
public final class Ids {
    /**
     * empty_layout, list_view and toolbar carry no qc_ prefix; they are the app's common id names
     * and may also appear in other layouts.
     */
    public static final int empty_layout = R.id.empty_layout;
    public static final int list_view = R.id.list_view;
    public static final int media_grid = R.id.media_grid;
    public static final int qc_card_ad = R.id.qc_card_ad;
    public static final int qc_clean_all = R.id.qc_clean_all;
    public static final int qc_clear_history = R.id.qc_clear_history;
    public static final int qc_clear_video = R.id.qc_clear_video;
    public static final int qc_close = R.id.qc_close;
    public static final int qc_delete_files = R.id.qc_delete_files;
    public static final int qc_history_count = R.id.qc_history_count;
    public static final int qc_quit_layout = R.id.qc_quit_layout;
    /**
     * A second quit-card layout id alongside qc_quit_layout; both are kept so either layout can be
     * found.
     */
    public static final int qc_quit_layout_plan2 = R.id.qc_quit_layout_plan2;
    public static final int qc_space_cleanup = R.id.qc_space_cleanup;
    public static final int qc_space_free = R.id.qc_space_free;
    public static final int qc_top_layout = R.id.qc_top_layout;
    public static final int qc_video_total_size = R.id.qc_video_total_size;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_select_all = R.id.tv_select_all;
    public static final int tv_total_selected = R.id.tv_total_selected;
}
