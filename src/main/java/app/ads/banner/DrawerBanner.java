/*
 * Supplies the drawer's ad hooks to a single shared InterstitialAd subclass. buildRequests asks
 * AdLoader for banner ads in the drawer layout with a size argument of 48, and bindView posts a
 * Counter event. getLogTag yields "DrawerBanner" only while AdGate.shouldShowAd is false and an
 * empty tag otherwise.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;

import com.downloader.privatebrowser.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.ads.loader.AdLoader;
import app.ads.loader.settings.AdGate;
import app.mediation.ads.AdItem;
import app.ads.base.InterstitialAd;
import app.ads.config.LinkOpener;
import app.model2.Counter;

public class DrawerBanner extends InterstitialAd {

  private static DrawerBanner instance;

  /**
   * Lazily creates the one instance; the method is synchronized so two first calls at once cannot
   * each build their own.
   */
  public synchronized static DrawerBanner getInstance() {
    if (instance == null) {
      instance = new DrawerBanner();
    }
    return instance;
  }

  @Override public void bindView() {
    // Passes Counter(2) to the default EventBus. The main page banner uses 7.
    EventBus.getDefault().post(new Counter(2));
  }

  @Override public String getLogTag(Context context) {
    return AdGate.shouldShowAd(context) ? "" : "DrawerBanner";
  }

  @Override public ArrayList<AdItem> buildRequests(Activity activity) {
    // The contact argument comes from LinkOpener.getContact with key 1, the same key the other
    // banners pass.
    return AdLoader.loadBannerAds(activity, R.layout.ad_item_drawer, LinkOpener.getContact(activity, 1), 48.0F);
  }
}
