/*
 * Constants in this package holding the same ids as the R.layout entries they name, for the app,
 * image preview, video selection, private files, email and password screens. Each is usable
 * wherever a layout id is expected, such as setContentView or inflating.
 */
package app.res.ids;

import com.downloader.privatebrowser.R;

/**
 * Mirrors entries of R.layout under the same names.
 */
public final class LayoutRes {
    public static final int activity_app = R.layout.activity_app;
    public static final int activity_image_pre = R.layout.activity_image_pre;
    public static final int activity_select_video = R.layout.activity_select_video;
    public static final int bottom_sheet_private = R.layout.bottom_sheet_private;
    public static final int fragment_email = R.layout.fragment_email;
    public static final int fragment_password = R.layout.fragment_password;
    public static final int fragment_private_list = R.layout.fragment_private_list;
    public static final int fragment_private_video_list = R.layout.fragment_private_video_list;
    public static final int item_private_file = R.layout.item_private_file;
    public static final int private_alert_dialog = R.layout.private_alert_dialog;
}
