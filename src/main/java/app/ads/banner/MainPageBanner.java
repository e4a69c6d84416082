/*
 * Provides the main page native ad as a single shared BannerAd. buildRequests sizes the ad to the
 * screen width less a density-scaled margin and loads it through AdLoader.loadMainNativeAds.
 * bindView posts a Counter event on the default EventBus.
 */
package app.ads.banner;

import android.app.Activity;

import com.downloader.privatebrowser.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.ads.loader.AdLoader;
import app.mediation.ads.AdItem;
import app.ads.base.BannerAd;
import app.ads.config.AppUtils;
import app.ads.config.LinkOpener;
import app.model2.Counter;

public class MainPageBanner extends BannerAd {

  private static MainPageBanner instance;

  public synchronized static MainPageBanner getInstance() {
    if (instance == null) {
      instance = new MainPageBanner();
    }
    return instance;
  }

  @Override public void bindView() {
    // Passes Counter(7) to the default EventBus, as the other banners do with their own
    // numbers.
    EventBus.getDefault().post(new Counter(7));
  }

  @Override public ArrayList<AdItem> buildRequests(Activity activity) {
    // For example width 720 at density 2.0 gives 720 - 144 = 576, the width passed to the loader.
    float width = AppUtils.getScreenWidth(activity) - 72 * AppUtils.getScreenDensity(activity);
    return AdLoader.loadMainNativeAds(activity, R.layout.ad_main_page,LinkOpener.getContact(activity,1),width);
  }

}
