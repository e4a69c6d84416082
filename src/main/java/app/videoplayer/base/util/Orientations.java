package app.videoplayer.base.util;

import android.content.pm.ActivityInfo;

import app.videoplayer.base.AppDrawables;
import app.videoplayer.base.AppStrings;

/**
 * The player's rotation choices, in the order the rotation button cycles them: follow the sensor,
 * landscape only, portrait only. The arrays share their index.
 */
public class Orientations {
    public static final int[] requestedOrientations = {ActivityInfo.SCREEN_ORIENTATION_SENSOR,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT};
    public static final int[] icons = {AppDrawables.ic_rotation, AppDrawables.ic_rotation_landscape, AppDrawables.ic_rotation_portrait};
    public static final int[] labels = {AppStrings.rotate, AppStrings.landscape, AppStrings.portrait};
    public static final int[] toastTexts = {AppStrings.auto_rotate, AppStrings.landscape_locked, AppStrings.portrait_locked};
}
