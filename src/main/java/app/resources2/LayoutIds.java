/*
 * Constants holding the status saver's R.layout ids under the same names, covering its preview,
 * main, help and video screens, grid items and the permission and folder dialogs.
 */
package app.resources2;

import com.downloader.privatebrowser.R;

/**
 * Mirrors the layouts of the status saver under the names of R.layout.
 */
public final class LayoutIds {
    public static final int activity_image_preview = R.layout.activity_image_preview;
    public static final int activity_status_saver = R.layout.activity_status_saver;
    public static final int activity_status_saver_help = R.layout.activity_status_saver_help;
    public static final int activity_status_video_new = R.layout.activity_status_video_new;
    public static final int activity_video_pre = R.layout.activity_video_pre;
    public static final int status_saver_grid_item = R.layout.status_saver_grid_item;
    public static final int status_saver_permission_dialog = R.layout.status_saver_permission_dialog;
    public static final int status_saver_use_this_folder = R.layout.status_saver_use_this_folder;
}
