package app.videoplayer.base;

import com.downloader.privatebrowser.R;

/**
 * The video player's dimensions, mirroring R.dimen under the same names.
 */
public final class AppDimens {
    public static final int margin_video_next = R.dimen.margin_video_next;
    public static final int play_seek_thumb_layout_width = R.dimen.play_seek_thumb_layout_width;
    public static final int play_seek_thumb_margin_large = R.dimen.play_seek_thumb_margin_large;
    public static final int play_seek_thumb_margin_small = R.dimen.play_seek_thumb_margin_small;
}
