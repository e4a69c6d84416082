package app.resources2;

import com.downloader.privatebrowser.R;

/**
 * Mirrors the drawables of the status saver under the names of R.drawable.
 */
public final class DrawableIds {
    public static final int status_black_background = R.drawable.status_black_background;
    public static final int status_ic_action_tabs = R.drawable.status_ic_action_tabs;
    public static final int status_ic_help_black_24dp = R.drawable.status_ic_help_black_24dp;
    public static final int status_ic_save_black_24dp = R.drawable.status_ic_save_black_24dp;
}
