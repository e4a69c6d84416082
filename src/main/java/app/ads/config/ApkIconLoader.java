/*
 * Loads the launcher icon of an APK file that need not be installed, by parsing the archive
 * through the PackageManager. The result is null when the archive cannot be parsed or any
 * exception is thrown; exceptions are printed and reported.
 */
package app.ads.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;


public class ApkIconLoader {

    public static Drawable getApkIcon(Context context, PackageManager pm, String apk) {
        Drawable icon = null;
        try {
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apk, 0);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // loadIcon reads resources from these paths, so both are pointed at the archive
                // file itself.
                appInfo.sourceDir = apk;
                appInfo.publicSourceDir = apk;
                icon = appInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return icon;
    }
}
