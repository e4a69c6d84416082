package app.resources2;

import com.downloader.privatebrowser.R;

/**
 * Mirrors the colours of the status saver under the names of R.color.
 */
public final class ColorIds {
    public static final int status_saver_black = R.color.status_saver_black;
    public static final int status_saver_des = R.color.status_saver_des;
    public static final int status_saver_half_transparent_black = R.color.status_saver_half_transparent_black;
    public static final int status_saver_transparent = R.color.status_saver_transparent;
    public static final int status_saver_white = R.color.status_saver_white;
}
