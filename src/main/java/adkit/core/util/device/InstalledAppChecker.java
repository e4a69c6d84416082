/*
 * Reports whether a package is installed by asking the package manager for its info with no flags.
 * A NameNotFoundException means the package is absent, which gives false.
 */
package adkit.core.util.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstalledAppChecker {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
