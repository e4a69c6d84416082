/*
 * Gives the video player's code its string ids from inside app.videoplayer.base, each field
 * holding the value of the StringIds field of the same name, so player classes and tables such as
 * Orientations read them from one package.
 */
package app.videoplayer.base;

import app.res.ids.StringIds;

/**
 * The string ids the video player reads, under the names and numbers that app.res.ids.StringIds holds.
 */
public final class AppStrings {
    /**
     * auto_rotate, landscape_locked and portrait_locked are Orientations.toastTexts at indexes 0,
     * 1 and 2, the toasts for the sensor, landscape and portrait choices.
     */
    public static final int auto_rotate = StringIds.auto_rotate;
    public static final int exit_tip = StringIds.exit_tip;
    public static final int format_is_not_supported = StringIds.format_is_not_supported;
    public static final int install_video_player_for_all_format = StringIds.install_video_player_for_all_format;
    public static final int install_video_player_on_google_play = StringIds.install_video_player_on_google_play;
    /**
     * landscape and portrait, with rotate below, are Orientations.labels: rotate at index 0 for
     * the sensor choice, landscape at 1, portrait at 2.
     */
    public static final int landscape = StringIds.landscape;
    public static final int landscape_locked = StringIds.landscape_locked;
    public static final int locked = StringIds.locked;
    /**
     * mute_off and mute_on pair by name with the ic_mute_off and ic_mute_on drawables.
     */
    public static final int mute_off = StringIds.mute_off;
    public static final int mute_on = StringIds.mute_on;
    public static final int no_next_video = StringIds.no_next_video;
    public static final int no_previous_video = StringIds.no_previous_video;
    public static final int off = StringIds.off;
    public static final int pg_permission_dialog_title = StringIds.pg_permission_dialog_title;
    public static final int play_with_xplayer = StringIds.play_with_xplayer;
    public static final int portrait = StringIds.portrait;
    public static final int portrait_locked = StringIds.portrait_locked;
    /**
     * The four repeat labels share their suffixes with the repeat icons of AppDrawables.
     */
    public static final int repeat_loop = StringIds.repeat_loop;
    public static final int repeat_order = StringIds.repeat_order;
    public static final int repeat_repeat = StringIds.repeat_repeat;
    public static final int repeat_shuffle = StringIds.repeat_shuffle;
    public static final int resume_auto = StringIds.resume_auto;
    public static final int rotate = StringIds.rotate;
    public static final int share = StringIds.share;
    public static final int small_problem = StringIds.small_problem;
    public static final int start_over = StringIds.start_over;
    public static final int update_settings = StringIds.update_settings;
    public static final int volume = StringIds.volume;
}
