package app.videoplayer.base;

import com.downloader.privatebrowser.R;

/**
 * The video player's layouts, mirroring R.layout under the same names.
 */
public final class AppLayouts {
    public static final int simple_player_view_player = R.layout.simple_player_view_player;
    public static final int guide_layout = R.layout.guide_layout;
    public static final int play_list_item = R.layout.play_list_item;
    public static final int layout_guide_repeat = R.layout.layout_guide_repeat;
}
