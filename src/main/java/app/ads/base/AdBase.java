package app.ads.base;

import android.app.Activity;
import android.content.Context;

import app.ads.config.SettingsStore;
import app.model2.Blank;

/**
 * 广告基类，负责广告展示状态管理与时间记录。
 */
public class AdBase {

    public static boolean showing = false;

    /**
     * 重置广告展示状态。
     */
    public void reset() {
        showing = false;
    }

    /**
     * Held while a page of the ad SDK (the privacy policy) covers the activity, as a shown ad is.
     */
    public void attach(Activity activity) {
        showing = true;
    }

    public void release() {
        reset();
    }

    /**
     * 标记广告已显示并发出通知。
     */
    public void markShown(Context context) {
        showing = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(new Blank());
    }

    /**
     * 记录广告展示时间。
     */
    public void recordShowTime(Context context, long time) {
        SettingsStore.getInstance(context).setLastShownTime(time);
        SettingsStore.getInstance(context).save(context);
    }
}
