/*
 * Collects the view ids in one final class, where each static int constant takes its value from
 * the field of the same name in the imported R.id, so code can use ViewIds names for findViewById
 * and similar lookups.
 */
package app.resources2;

import com.downloader.privatebrowser.R;

/**
 * Mirrors the view ids of the status saver under the names of R.id.
 */
public final class ViewIds {
    /**
     * Each right-hand side must name a field that exists in R.id, so renaming or removing a view
     * id in the layouts stops this line from compiling until it is updated.
     */
    public static final int ad_layout = R.id.ad_layout;
    public static final int cb_save = R.id.cb_save;
    public static final int help_layout = R.id.help_layout;
    public static final int how_it_works_layout = R.id.how_it_works_layout;
    public static final int iv_image = R.id.iv_image;
    public static final int iv_play = R.id.iv_play;
    public static final int iv_save = R.id.iv_save;
    public static final int iv_share_whatsapps = R.id.iv_share_whatsapps;
    public static final int iv_zoom = R.id.iv_zoom;
    public static final int player_view = R.id.player_view;
    public static final int rl_save = R.id.rl_save;
    public static final int rv_status = R.id.rv_status;
    public static final int save = R.id.save;
    public static final int share_whatsapps = R.id.share_whatsapps;
    public static final int status_saver_folder_ok = R.id.status_saver_folder_ok;
    public static final int status_saver_help_layout = R.id.status_saver_help_layout;
    public static final int status_saver_permission_close = R.id.status_saver_permission_close;
    public static final int status_saver_permission_continue = R.id.status_saver_permission_continue;
    public static final int status_saver_permission_text = R.id.status_saver_permission_text;
    public static final int status_saver_permission_title = R.id.status_saver_permission_title;
    /**
     * Unlike its neighbours, this id is camel case, matching the R.id field it reads.
     */
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_open_whatsapp = R.id.tv_open_whatsapp;
    public static final int video = R.id.video;
    /**
     * The constants are in alphabetical order, and a new id takes one more line of this form.
     */
    public static final int video_layout = R.id.video_layout;
}
