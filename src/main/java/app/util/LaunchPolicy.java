/*
 * Reads two remote settings, a restart delay and a JSON array of package names, and caches each in
 * a static field; findInstalledPackage returns the first listed package installed on the device.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import app.ads.config.AppUtils;
import app.ads.config.RemoteConfig;
import app.ads.config.ErrorReporter;
import app.remoteconfig.RemoteHostingConfig;

public class LaunchPolicy extends RemoteConfig {

    private static int rebootDelay;
    private static String cachedPackageList = "";

    public static int getRebootDelay(Context context) {
        // Zero means not loaded yet; a remote value of zero also falls back to 30, so the returned
        // delay is never zero.
        if (rebootDelay == 0) {
            rebootDelay = RemoteHostingConfig.getInstance().getInt(context, "no_reboot", 30);

            if (rebootDelay == 0) {
                rebootDelay = 30;
            }
        }

        return rebootDelay;
    }

    private static String loadPackageList(Context context) {
        // An empty cache triggers a new fetch on each call, so an empty remote value is never
        // kept.
        if (TextUtils.isEmpty(cachedPackageList)) {
            cachedPackageList = RemoteHostingConfig.getInstance().getString(context, "package_list", "");
        }

        return cachedPackageList;
    }

    /**
     * Kiểm tra app bên ngoài đập trùng
     */
    public static String findInstalledPackage(Context context) {
        String packageList = loadPackageList(context);

        try {
            // Parse or lookup failures are reported and, like a null context, an empty list or no
            // match, end in an empty string.
            if (context != null && !TextUtils.isEmpty(packageList)) {
                JSONArray jsonArray = new JSONArray(packageList);

                for (int i = 0; i < jsonArray.length(); i++) {
                    String packageName = jsonArray.getString(i);

                    if (AppUtils.isPackageInstalled(context, packageName)) {
                        return packageName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }

        return "";
    }
}
