/*
 * Context helpers: finding the current process's name by matching its pid against the
 * running-process list, and reading the package name with a null check.
 */
package app.download.dialogs;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    public static String getProcessName(Context context) {
        // Yields null when the pid is not in the list or the lookup throws.
        try {
            int mypid = android.os.Process.myPid();
            ActivityManager subActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : subActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == mypid) {
                    return appProcess.processName;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPackageNameSafe(Context ctx) {
        // A null context gives an empty string instead of throwing.
        if (ctx == null) return "";
        return ctx.getPackageName();
    }
}
