package ext.host.screens.guide;

import android.content.Context;

import dev.in.status.activity.StatusImagePreActivity;
import dev.in.status.activity.StatusSaverActivity;
import dev.in.status.activity.StatusVideoPreActivity;
import dev.in.status.activity.UseThisFolderActivity;

/**
 * Routes the status saver's parts to its screens: the folder guide that follows the folder
 * picker, the preview screens, and the saver's title while items are being selected.
 */
public final class GuideActivity {

    /** The screen that tells the user to use the folder the picker opened at. */
    public static Class getActivityClass() {
        return UseThisFolderActivity.class;
    }

    public static Class getVideoActivity(Context context) {
        return StatusVideoPreActivity.class;
    }

    public static Class getImageActivity() {
        return StatusImagePreActivity.class;
    }

    public static void updateSelection(Context context) {
        if (context instanceof StatusSaverActivity) {
            ((StatusSaverActivity) context).onSelectionChanged();
        }
    }

    public static void enterSelectionMode(Context context) {
        if (context instanceof StatusSaverActivity) {
            ((StatusSaverActivity) context).onSelectionStarted();
        }
    }
}
