package app.ads.config;

import android.content.Context;

import core.download.manager.AppSession;

public class PromoChecker {
    public static void check(Context context) {
        if (!SettingsStore.getInstance(context).isFirstRun() && !NetworkUtils.isWifiConnected(context)) {
            AppSession.getInstance().refresh();
        }
    }
}
