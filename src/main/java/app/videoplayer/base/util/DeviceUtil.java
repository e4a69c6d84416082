package app.videoplayer.base.util;

import android.app.Activity;
import android.view.WindowManager;

public class DeviceUtil {
    /**
     * Implemented by the play page; it needs no calls from here.
     */
    public interface Listener {
    }

    /**
     * True where the volume may only change with the system's volume panel shown. No device here
     * asks for that, so the silent change is tried first.
     */
    public static boolean needsVolumeUi() {
        return false;
    }

    /**
     * Sets the window's brightness from 0 to 255; Integer.MIN_VALUE hands it back to the system.
     */
    public static void setWindowBrightness(Activity activity, int value) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value == Integer.MIN_VALUE ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : value / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Sets the buttons' brightness from 0 to 255; Integer.MIN_VALUE hands it back to the system.
     */
    public static void setButtonBrightness(Activity activity, int value) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.buttonBrightness = value == Integer.MIN_VALUE ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : value / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
