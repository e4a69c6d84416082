/*
 * Pauses every FileDownloader task once the app is past its first run and Wi-Fi is not connected.
 */
package app.ads.config;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

public class PromoChecker {
    public static void check(Context context) {
        if (!SettingsStore.getInstance(context).isFirstRun() && !NetworkUtils.isWifiConnected(context)) {
            FileDownloader.getImpl().pauseAll();
        }
    }
}
