/*
 * Gives the video player's code its drawable ids from inside app.videoplayer.base, each field
 * holding the value of the DrawableIds field of the same name, so player classes and tables such
 * as Orientations read them from one package.
 */
package app.videoplayer.base;

import app.res.ids.DrawableIds;

/**
 * The drawable ids the video player reads, under the names and numbers that app.res.ids.DrawableIds holds.
 */
public final class AppDrawables {
    public static final int btn_black_selector = DrawableIds.btn_black_selector;
    public static final int ic_help_brightness = DrawableIds.ic_help_brightness;
    public static final int ic_help_progress = DrawableIds.ic_help_progress;
    public static final int ic_help_sound = DrawableIds.ic_help_sound;
    public static final int ic_mute = DrawableIds.ic_mute;
    public static final int ic_mute_off = DrawableIds.ic_mute_off;
    public static final int ic_mute_on = DrawableIds.ic_mute_on;
    public static final int ic_pause = DrawableIds.ic_pause;
    public static final int ic_play = DrawableIds.ic_play;
    /**
     * The four repeat icons share their suffixes, loop, order, repeat and shuffle, with the repeat
     * labels of AppStrings.
     */
    public static final int ic_repeat_loop = DrawableIds.ic_repeat_loop;
    public static final int ic_repeat_order = DrawableIds.ic_repeat_order;
    public static final int ic_repeat_repeat = DrawableIds.ic_repeat_repeat;
    public static final int ic_repeat_shuffle = DrawableIds.ic_repeat_shuffle;
    /**
     * Orientations.icons lists these three in the order ic_rotation, ic_rotation_landscape,
     * ic_rotation_portrait, on the same index as the sensor, landscape and portrait choices of its
     * requestedOrientations.
     */
    public static final int ic_rotation = DrawableIds.ic_rotation;
    public static final int ic_rotation_landscape = DrawableIds.ic_rotation_landscape;
    public static final int ic_rotation_portrait = DrawableIds.ic_rotation_portrait;
    public static final int ic_sound = DrawableIds.ic_sound;
    public static final int ic_triangle = DrawableIds.ic_triangle;
    public static final int ic_triangle_up = DrawableIds.ic_triangle_up;
    public static final int play_list_black_selector = DrawableIds.play_list_black_selector;
    /**
     * The center play and pause drawables are kept apart from ic_play and ic_pause.
     */
    public static final int simple_player_center_pause = DrawableIds.simple_player_center_pause;
    public static final int simple_player_center_play = DrawableIds.simple_player_center_play;
}
