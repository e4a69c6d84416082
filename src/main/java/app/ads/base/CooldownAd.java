/*
 * Keeps one app-open loader and decides by age limits whether it may still be used. tryShow
 * returns true while a loaded ad is within its cooldown, or while a load is still pending within
 * the sync interval. Otherwise it destroys the loader so that a new load can start. Subclasses set
 * the timestamps and the skip flag through the protected setters.
 */
package app.ads.base;

import android.app.Activity;
import android.content.Context;

import app.ads.config.ErrorReporter;
import app.ads.config.EventLogger;
import app.ads.config.RemoteConfig;
import app.util.text.StringDecoder;
import app.mediation.ads.loader.AppOpenLoader;

/**
 * 冷却广告控制器，管理广告加载与冷却时间。
 */
public class CooldownAd extends AdBase {

    /**
     * Time the ad became usable; 0 turns off the cooldown check in isReady.
     */
    private long showTime;
    /**
     * When set, the next tryShow discards the loader and returns false, then clears the flag.
     */
    private boolean skipNext;
    private long loadTime;

    protected AppOpenLoader loader;

    protected void setLoadTime(long time) {
        loadTime = time;
    }

    protected void setInterval(long time) {
        showTime = time;
    }

    protected void setSkipNext(boolean skip) {
        skipNext = skip;
    }

    /**
     * True means the caller should not start a new load.
     */
    public boolean tryShow(Activity activity) {
        if (skipNext) {
            destroy(activity);
            skipNext = false;
            return false;
        }
        if (isReady(activity)) return true;
        // A loadTime of 0 skips this check. With a sync interval of 60000 ms, a load started 61000
        // ms ago is destroyed and false is returned.
        if (loadTime != 0) {
            if (System.currentTimeMillis() - loadTime > RemoteConfig.getSyncIntervalMs(activity)) {
                destroy(activity);
                return false;
            }
        }
        // The load is still pending: it is logged and counts as in use.
        if (loader != null) {
            ErrorReporter.writeLog(activity, getClass().getName() + StringDecoder.decode(""));
            return true;
        }
        return false;
    }

    /**
     * 获取冷却时间（毫秒）。
     */
    public long getCooldownMillis(Context context) {
        return RemoteConfig.getSessionTimeoutMs(context);
    }

    /**
     * 判断广告是否可展示。
     */
    public boolean isReady(Activity activity) {
        if (loader == null || !loader.isLoaded()) return false;
        // An ad loaded longer ago than the cooldown is logged, destroyed and reported as not
        // ready.
        if (showTime != 0 && System.currentTimeMillis() - showTime > getCooldownMillis(activity)) {
            EventLogger.recordWithSampling(activity, StringDecoder.decode(""), getClass().getName());
            destroy(activity);
            return false;
        }
        return true;
    }

    public void destroy(Activity activity) {
        if (loader != null) {
            loader.destroy(activity);
            loader = null;
        }
    }
}
