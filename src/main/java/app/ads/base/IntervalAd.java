/*
 * Singleton TimedAd that allows a load only once enough time has passed since the last show time
 * stored in SettingsStore.
 */
package app.ads.base;

import android.content.Context;

import app.ads.config.RemoteConfig;
import app.ads.config.SettingsStore;

/**
 * 间隔广告控制器。
 */
public class IntervalAd extends TimedAd {
    private static IntervalAd instance;

    /**
     * 获取实例。
     */
    public static synchronized IntervalAd getInstance() {
        if (instance == null) instance = new IntervalAd();
        return instance;
    }

    @Override
    public boolean isTimeToShow(Context context) {
        int interval = RemoteConfig.getReportIntervalMs(context);
        // For example, with the short-interval flag set the gap is 5000 ms, so a last show 6000 ms
        // ago gives true.
        if (SettingsStore.getInstance(context).isShortInterval()) interval = 5000;
        return System.currentTimeMillis() - SettingsStore.getInstance(context).getLastShownTime() > interval;
    }
}
