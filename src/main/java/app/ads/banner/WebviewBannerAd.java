/*
 * Provides the bottom banner shown over web pages as a single shared InterstitialAd whose loading
 * and showing are gated by screen size. loadAd stops early on short screens or in landscape before
 * deferring to the base class, and showIn repeats only the height check. buildRequests asks
 * AdLoader for bottom banner ads, and getLogTag names the banner only while AdGate.shouldShowAd is
 * false.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.ads.loader.AdLoader;
import app.ads.loader.settings.AdGate;
import app.mediation.ads.AdItem;
import app.ads.base.InterstitialAd;
import app.ads.config.AppUtils;
import app.ads.config.LinkOpener;
import app.ads.config.RemoteConfig;
import app.model2.Counter;

public class WebviewBannerAd extends InterstitialAd {

  private static WebviewBannerAd instance;

  public synchronized static WebviewBannerAd getInstance() {
    if (instance == null) {
      instance = new WebviewBannerAd();
    }
    return instance;
  }

  @Override public void bindView() {
    // The only work here is passing Counter(8) to the default EventBus. The drawer banner uses
    // 2 and the main page banner uses 7.
    EventBus.getDefault().post(new Counter(8));
  }

  /**
   * Synchronized on the instance, so overlapping load calls run one after another.
   */
  @Override public synchronized void loadAd(Activity activity) {
    // The screen height is compared with RemoteConfig.getMaxAdWidth; for example a height of 800
    // against a value of 900 skips the load.
    if (AppUtils.getScreenHeight(activity) <= RemoteConfig.getMaxAdWidth(activity)) {
      return;
    }

    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return;
    }

    super.loadAd(activity);
  }

  /**
   * Orientation is not checked here, so an ad loaded in portrait can still be shown after a
   * rotation if the height check passes.
   */
  @Override public boolean showIn(Activity activity, ViewGroup dialogView) {
    if (AppUtils.getScreenHeight(activity) <= RemoteConfig.getMaxAdWidth(activity)) {
      return false;
    }
    return super.showIn(activity, dialogView);
  }

  @Override public String getLogTag(Context context) {
    return AdGate.shouldShowAd(context) ? "" : "WebviewBanner";
  }

  @Override public ArrayList<AdItem> buildRequests(Activity activity) {
    return AdLoader.loadBottomBannerAds(activity, LinkOpener.getContact(activity, 1));
  }

}
