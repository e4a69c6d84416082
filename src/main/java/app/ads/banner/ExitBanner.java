/*
 * Provides the exit-screen native ad as a single shared BannerAd whose requests go through
 * AdLoader.loadExitNativeAds with a width fitted to the screen. bindView does nothing.
 */
package app.ads.banner;

import android.app.Activity;

import com.downloader.privatebrowser.R;

import java.util.ArrayList;

import app.ads.loader.AdLoader;
import app.mediation.ads.AdItem;
import app.ads.base.BannerAd;
import app.ads.config.AppUtils;
import app.ads.config.LinkOpener;

public class ExitBanner extends BannerAd {
  private static ExitBanner instance;

  public synchronized static ExitBanner getInstance() {
    if (instance == null) {
      instance = new ExitBanner();
    }
    return instance;
  }

  @Override public void bindView() {
  }

  @Override public ArrayList<AdItem> buildRequests(Activity activity) {
    // Screen width less 72 scaled by density; for example width 1080 at density 3.0 gives 1080 -
    // 216 = 864.
    float width = AppUtils.getScreenWidth(activity) - 72 * AppUtils.getScreenDensity(activity);
    return AdLoader.loadExitNativeAds(activity, R.layout.ad_exit_app, LinkOpener.getContact(activity, 1), width);
  }
}
