/*
 * Checks whether a package is installed, and whether an int carries every bit of a flag.
 */
package app.videoplayer.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasFlag(int value, int flag) {
        // A flag of 0 always counts as set.
        return (value & flag) == flag;
    }
}
