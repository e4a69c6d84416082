/*
 * Small process helpers: finding the current process name by matching this pid against running app
 * processes, and a null-safe package name lookup.
 */
package app.ads.config;

import android.app.ActivityManager;
import android.content.Context;

import app.util.text.StringDecoder;

/**
 * 进程框架
 */
public class ProcessUtils {
    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Returns null when no entry matches or anything throws, including a null process list,
        // which makes the loop throw inside the try.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode("BAoTAQIBERA="));
            for (android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回当前的应用的包名
     *
     * @param context context
     * @return 包名
     */
    public static String getPackageName(Context context) {
        // A null context yields an empty string instead of an exception.
        if (context == null) return "";
        return context.getPackageName();
    }
}
