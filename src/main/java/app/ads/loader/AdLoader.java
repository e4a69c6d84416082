/*
 * Builds ordered lists of ad requests (AdItem) for each screen placement: app-open, splash,
 * interstitial, native main, native exit, native funny, banner and bottom banner. Each public load
 * method reads the country code, picks either the "IN" set or the general set of unit ids plus a
 * TextValue key, and passes them to one of four private builders. Each builder appends requests in
 * a fixed h, m, r order, adds any network-specific entries, and then filters the list by a source
 * string. That string is the caller's argument when non-empty; otherwise it comes from
 * RemoteConfig, looked up by the key's text. Nothing is cached, so every call creates new value
 * objects and a new list.
 */
package app.ads.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.ads.config.RemoteConfig;
import app.mediation.ads.AdItem;
import app.ads.extra.ExtraAdHelper;
import ad.list.NativeAdListBuilder;
import app.sources.settings.AccountSettings;
import app.sources.settings.ConfigGuard;
import app.sources.settings.ConfigSyncer;
import app.sources.settings.ConfigWatcher;
import app.sources.settings.DeviceSettings;
import app.sources.settings.EncodedTextValue;
import app.sources.settings.FlagValue;
import app.sources.settings.FloatValue;
import app.sources.settings.HashedTextValue;
import app.sources.settings.NetworkSettings;
import app.sources.settings.ProtectedTextValue;
import app.sources.settings.RatioValue;
import app.sources.settings.TextValue;
import app.sources.settings.UserSettings;
import app.sources.settings.WrappedTextValue;
import app.locale.BuildExpiry;
import app.locale.CountryHelper;
import ads.request.AdRequestHelper;

/**
 * Only static methods and no fields, so calls never affect one another and each returns a list
 * that the caller owns.
 */
public class AdLoader {
    /**
     * The app-open request list, which the application hands to the app-open manager.
     */
    public static ArrayList<AdItem> load(Context context, String str) {
        // Delegates unchanged to loadOpenAds, with str serving as the source filter string.
        return loadOpenAds(context, str);
    }

    /**
     * Uses 0 as the image resource and null for both the FloatValue and the RatioValue, so these
     * native requests carry no caller-supplied layout or size values.
     */
    public static ArrayList<AdItem> loadNativeAds(Context context, String normalSource) {
        String countryCode = CountryHelper.getCountryCode(context);
        // 0 for India, which has its own ad units; -1 for every other country
        int inCount = countryCode.equals("IN") ? 0 : -1;
        // Only two cases are reachable: "IN" maps to 0, and every other code maps to -1, which
        // falls through to default and takes the general unit set.
        switch (inCount) {
            case 0:
                // Arguments follow buildNativeAdList's order: key, float value, ratio value, h
                // unit, encoded value, m unit, guard, r unit.
                return buildNativeAdList(context, 0, normalSource,
                        new TextValue("R_N_Funny_IN"),
                        null,
                        null,
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/FUNNY_IN_H"),
                        new EncodedTextValue(context, "YOUR_FB_PLACEMENT_ID_FUNNY_IN"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/FUNNY_IN_M"),
                        new ConfigGuard(context, "YOUR_NATIVE_SLOT_ID"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/FUNNY_IN_R"));
            case -1:
            default:
                return buildNativeAdList(context, 0, normalSource,
                        new TextValue("R_N_Funny"),
                        null,
                        null,
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/FUNNY_H"),
                        new EncodedTextValue(context, "YOUR_FB_PLACEMENT_ID_FUNNY"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/FUNNY_M"),
                        new ConfigGuard(context, "YOUR_NATIVE_SLOT_ID"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/FUNNY_R"));
        }
    }

    /**
     * Same shape as loadNativeAds, but imgResId is forwarded and date is wrapped in a FloatValue
     * that every layout and native request in the list receives.
     */
    public static ArrayList<AdItem> loadMainNativeAds(Context context, int imgResId, String normalSource, float date) {
        String countryCode = CountryHelper.getCountryCode(context);
        int inCount = countryCode.equals("IN") ? 0 : -1;
        switch(inCount) {
            case 0:
                // The key "R_N_Main_IN" selects the remote source string when the caller passes an
                // empty normalSource.
                return buildNativeAdList(context, imgResId, normalSource,
                        new TextValue("R_N_Main_IN"),
                        new FloatValue(date),
                        null,
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/MAIN_IN_H"),
                        new EncodedTextValue(context, "YOUR_FB_PLACEMENT_ID_MAIN_IN"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/MAIN_IN_M"),
                        new ConfigGuard(context, "YOUR_NATIVE_SLOT_ID"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/MAIN_IN_R"));
            case -1:
            default:
                return buildNativeAdList(context, imgResId, normalSource,
                        new TextValue("R_N_Main"),
                        new FloatValue(date),
                        null,
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/MAIN_H"),
                        new EncodedTextValue(context, "YOUR_FB_PLACEMENT_ID_MAIN"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/MAIN_M"),
                        new ConfigGuard(context, "YOUR_NATIVE_SLOT_ID"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/MAIN_R"));
        }
    }

    /**
     * The FlagValue here is always false, whereas loadSplashAds passes its own boolean through the
     * same builder.
     */
    public static ArrayList<AdItem> loadInterstitialAds(Context context, String normalSource) {
        String countryCode = CountryHelper.getCountryCode(context);
        int inCount = countryCode.equals("IN") ? 0 : -1;
        switch (inCount) {
            case 0:
                // UserSettings supply the h, m and r position requests, and HashedTextValue
                // supplies the single text ad.
                return buildInterstitialAdList(context, normalSource,
                        new TextValue("AD_INTERSTITIAL_IN"),
                        new FlagValue(false),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_IN_H"),
                        new HashedTextValue(context, "YOUR_FB_PLACEMENT_ID_INTERSTITIAL_IN"),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_IN_M"),
                        new ConfigWatcher(context, "YOUR_INTERSTITIAL_SLOT_ID"),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_IN_R"));
            case -1:
            default:
                return buildInterstitialAdList(context, normalSource,
                        new TextValue("AD_INTERSTITIAL"),
                        new FlagValue(false),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_H"),
                        new HashedTextValue(context, "YOUR_FB_PLACEMENT_ID_INTERSTITIAL"),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_M"),
                        new ConfigWatcher(context, "YOUR_INTERSTITIAL_SLOT_ID"),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_R"));
        }
    }

    /**
     * Returns a fixed string regardless of context; the parameter is never read.
     */
    public static String getPublisherId(Context context) {
        return "pub-XXXXXXXXXXXXXXXX";
    }

    /**
     * Unlike the native loaders, date is wrapped in a RatioValue, and the list mixes three layout
     * requests, three NetworkSettings requests, a banner ad and an image ad.
     */
    public static ArrayList<AdItem> loadBannerAds(Context context, int imgResId, String normalSource, float date) {
        String countryCode = CountryHelper.getCountryCode(context);
        int inCount = countryCode.equals("IN") ? 0 : -1;
        switch(inCount) {
            case 0:
                // Argument order matters: the DeviceSettings units feed layout requests, while the
                // NetworkSettings units feed addRequestFromAd.
                return buildBannerAdList(context, imgResId, normalSource,
                        new TextValue("AD_B_IN"),
                        new RatioValue(date),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_NATIVE_IN_H"),
                        new WrappedTextValue(context, "YOUR_FB_PLACEMENT_ID_BANNER_NATIVE_IN"),
                        new ProtectedTextValue(context, "YOUR_FB_PLACEMENT_ID_BANNER_IN"),
                        new NetworkSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_IN_H"),
                        new NetworkSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_IN_M"),
                        new NetworkSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_IN_R"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_NATIVE_IN_M"),
                        new ConfigSyncer(context, "YOUR_BANNER_SLOT_ID"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_NATIVE_IN_R"));
            case -1:
            default:
                return buildBannerAdList(context, imgResId, normalSource,
                        new TextValue("AD_B"),
                        new RatioValue(date),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_NATIVE_H"),
                        new WrappedTextValue(context, "YOUR_FB_PLACEMENT_ID_BANNER_NATIVE"),
                        new ProtectedTextValue(context, "YOUR_FB_PLACEMENT_ID_BANNER"),
                        new NetworkSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_H"),
                        new NetworkSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_M"),
                        new NetworkSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_R"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_NATIVE_M"),
                        new ConfigSyncer(context, "YOUR_BANNER_SLOT_ID"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_NATIVE_R"));
        }
    }

    /**
     * Appends three layout requests in the order h, m, r, then one native ad tagged "h" built from
     * the encoded value, then the extras for imgResId, and finally filters the list. For example,
     * loadMainNativeAds with a non-empty normalSource yields these entries filtered by that
     * string. With an empty normalSource, the list is first subject to the expiry check and then
     * filtered by the remote string for the src key.
     */
    private static ArrayList<AdItem> buildNativeAdList(Context context, int imgResId, String normalSource, TextValue src, FloatValue ratioValue, RatioValue ratioWidhtHeightValue, DeviceSettings dv,
                                                       EncodedTextValue encodeValue, DeviceSettings dv2, ConfigGuard syncerV2, DeviceSettings dv3) {
        ArrayList<AdItem> adItemList = new ArrayList<>();
        // ratioValue may be null, as it is for loadNativeAds, and is passed as-is to each of the
        // three layout requests.
        AdRequestHelper.addRequestWithLayout(adItemList, dv, "h", imgResId, ratioValue);
        AdRequestHelper.addRequestWithLayout(adItemList, dv2, "m", imgResId, ratioValue);
        AdRequestHelper.addRequestWithLayout(adItemList, dv3, "r", imgResId, ratioValue);
        // The RatioValue argument is null from every shown caller, so only the FloatValue varies.
        NativeAdListBuilder.addNativeAd(context, adItemList, encodeValue, "h", src, imgResId, ratioValue, ratioWidhtHeightValue);
        ExtraAdHelper.addExtra(adItemList, imgResId);
        // TextUtils.isEmpty treats both null and "" as empty, so either value falls through to the
        // remote-config branch.
        if (!TextUtils.isEmpty(normalSource)) {
            SourceFilter.filterNormalSources(normalSource, adItemList);
        } else {
            // When isNotExpired returns true, every entry added above is removed before filtering,
            // so the remote source string is then applied to an empty list.
            if (BuildExpiry.isNotExpired(context)) {
                adItemList.clear();
            }
            // The lookup key is src's text, for example "R_N_ExitApp" for the exit placement
            // outside "IN".
            String normalSources = RemoteConfig.getNormalSource(context, src.getText());
            SourceFilter.filterNormalSources(normalSources, adItemList);
        }
        return adItemList;
    }

    /**
     * Builds the list in this order: three layout requests (h, m, r), three NetworkSettings
     * requests (h, m, r), one banner ad and one image ad, both tagged "h", then the extras. The
     * final filter step is the same as in the native builder, but uses the banner filter and the
     * banner remote source.
     */
    private static ArrayList<AdItem> buildBannerAdList(Context context, int imgResId, String normalSource, TextValue src, RatioValue ratioValue, DeviceSettings dv,
                                                       WrappedTextValue encodeValue, ProtectedTextValue text, NetworkSettings adCfg, NetworkSettings adCfg2, NetworkSettings adCfg3, DeviceSettings dv2, ConfigSyncer syncerV2, DeviceSettings dv3) {
        ArrayList<AdItem> adItemList = new ArrayList<>();
        // loadBottomBannerAds passes null for dv, dv2 and dv3, as well as for encodeValue and
        // ratioValue, and passes 0 for imgResId.
        AdRequestHelper.addRequestWithLayout(adItemList, dv, "h", imgResId);
        AdRequestHelper.addRequestWithLayout(adItemList, dv2, "m", imgResId);
        AdRequestHelper.addRequestWithLayout(adItemList, dv3, "r", imgResId);
        // These requests take no image resource, so their entries do not depend on imgResId.
        AdRequestHelper.addRequestFromAd(adItemList, adCfg, "h");
        AdRequestHelper.addRequestFromAd(adItemList, adCfg2, "m");
        AdRequestHelper.addRequestFromAd(adItemList, adCfg3, "r");
        // ratioValue comes from loadBannerAds' date and is only used for this banner entry.
        NativeAdListBuilder.addBannerAd(context, adItemList, encodeValue, "h", src, imgResId, ratioValue);
        NativeAdListBuilder.addImageAd(adItemList, text, "h");
        ExtraAdHelper.addExtra(adItemList, imgResId);
        // A caller-supplied string takes precedence; otherwise the same expiry-then-remote
        // sequence as in the native builder follows.
        if (!TextUtils.isEmpty(normalSource)) {
            SourceFilter.filterBannerSources(normalSource, adItemList);
        } else {
            if (BuildExpiry.isNotExpired(context)) {
                adItemList.clear();
            }
            // Uses getBannerSource rather than getNormalSource, so banner and native placements
            // read separate remote values even for similar keys.
            String normalSources = RemoteConfig.getBannerSource(context, src.getText());
            SourceFilter.filterBannerSources(normalSources, adItemList);
        }
        return adItemList;
    }

    /**
     * Shared by loadInterstitialAds and loadSplashAds; they differ only in the key, the flag and
     * the unit ids. Each of the three position requests also receives src and flagValue, and the
     * list ends with one text ad, with no extras step.
     */
    private static ArrayList<AdItem> buildInterstitialAdList(Context context, String str, TextValue src, FlagValue flagValue, UserSettings hWatcher,
                                                      HashedTextValue value, UserSettings mWatcher, ConfigWatcher watcher, UserSettings rWatcher) {
        ArrayList<AdItem> adItemList = new ArrayList<>();
        // Requests are appended in h, m, r order, matching the other builders.
        AdRequestHelper.addPositionRequest(adItemList, hWatcher, "h", src, flagValue);
        AdRequestHelper.addPositionRequest(adItemList, mWatcher, "m", src, flagValue);
        AdRequestHelper.addPositionRequest(adItemList, rWatcher, "r", src, flagValue);
        // The text ad is tagged "h" and built from the HashedTextValue together with src.
        NativeAdListBuilder.addTextAd(adItemList, value, "h", src);
        // The caller's str overrides remote config exactly as normalSource does in the other
        // builders.
        if (!TextUtils.isEmpty(str)) {
            SourceFilter.filterInterstitialSources(str, adItemList);
        } else {
            if (BuildExpiry.isNotExpired(context)) {
                adItemList.clear();
            }
            // The interstitial remote source is keyed by src's text, for example "I_Splash" for
            // splash outside "IN".
            String normalSources = RemoteConfig.getInterstitialSource(context, src.getText());
            SourceFilter.filterInterstitialSources(normalSources, adItemList);
        }
        return adItemList;
    }

    /**
     * The smallest list: three requests from AccountSettings in h, m, r order, then the
     * small-source filter. No layout id, flag or extras are involved.
     */
    private static ArrayList<AdItem> buildOpenAdList(Context context, String str, TextValue src, AccountSettings hFetcher, AccountSettings mFetcher, AccountSettings rFetcher) {
        ArrayList<AdItem> adItemList = new ArrayList<>();
        AdRequestHelper.addRequest(adItemList, hFetcher, "h");
        AdRequestHelper.addRequest(adItemList, mFetcher, "m");
        AdRequestHelper.addRequest(adItemList, rFetcher, "r");
        // The override, expiry and remote-config sequence here matches the other builders, using
        // the small-source filter.
        if (!TextUtils.isEmpty(str)) {
            SourceFilter.filterSmallSources(str, adItemList);
        } else {
            if (BuildExpiry.isNotExpired(context)) {
                adItemList.clear();
            }
            // Remote lookup key examples are "O_BackApp_IN" or "AD_OPEN", depending on the country
            // branch in loadOpenAds.
            String normalSources = RemoteConfig.getSmallSource(context, src.getText());
            SourceFilter.filterSmallSources(normalSources, adItemList);
        }
        return adItemList;
    }

    /**
     * Called directly and through load; both paths produce identical lists for the same arguments.
     */
    public static ArrayList<AdItem> loadOpenAds(Context context, String str) {
        String countryCode = CountryHelper.getCountryCode(context);
        int inCount = countryCode.equals("IN") ? 0 : -1;
        switch (inCount) {
            case 0:
                return buildOpenAdList(context, str,
                        new TextValue("O_BackApp_IN"),
                        new AccountSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/OPEN_IN_H"),
                        new AccountSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/OPEN_IN_M"),
                        new AccountSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/OPEN_IN_R"));
            case -1:
            default:
                return buildOpenAdList(context, str,
                        new TextValue("AD_OPEN"),
                        new AccountSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/OPEN_H"),
                        new AccountSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/OPEN_M"),
                        new AccountSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/OPEN_R"));
        }
    }

    /**
     * z is wrapped in the FlagValue that every splash position request receives; for example, z
     * true with country "IN" sends FlagValue(true) with key "I_Splash_IN" to the three splash
     * units.
     */
    public static ArrayList<AdItem> loadSplashAds(Context context, String str, boolean z) {
        String countryCode = CountryHelper.getCountryCode(context);
        int inCount = countryCode.equals("IN") ? 0 : -1;
        switch (inCount) {
            case 0:
                return buildInterstitialAdList(context, str,
                        new TextValue("I_Splash_IN"),
                        new FlagValue(z),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/SPLASH_IN_H"),
                        new HashedTextValue(context, "YOUR_FB_PLACEMENT_ID_SPLASH_IN"),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/SPLASH_IN_M"),
                        new ConfigWatcher(context, "YOUR_INTERSTITIAL_SLOT_ID"),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/SPLASH_IN_R"));
            case -1:
            default:
                return buildInterstitialAdList(context, str,
                        new TextValue("I_Splash"),
                        new FlagValue(z),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/SPLASH_H"),
                        new HashedTextValue(context, "YOUR_FB_PLACEMENT_ID_SPLASH"),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/SPLASH_M"),
                        new ConfigWatcher(context, "YOUR_INTERSTITIAL_SLOT_ID"),
                        new UserSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/SPLASH_R"));
        }
    }

    /**
     * Mirrors loadMainNativeAds with exit-screen keys and units; date reaches every request as a
     * FloatValue.
     */
    public static ArrayList<AdItem> loadExitNativeAds(Context context, int imgResId, String normalSource, float date) {
        String countryCode = CountryHelper.getCountryCode(context);
        int inCount = countryCode.equals("IN") ? 0 : -1;
        switch(inCount) {
            case 0:
                return buildNativeAdList(context, imgResId, normalSource,
                        new TextValue("R_N_ExitApp_IN"),
                        new FloatValue(date),
                        null,
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/EXIT_IN_H"),
                        new EncodedTextValue(context, "YOUR_FB_PLACEMENT_ID_EXIT_IN"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/EXIT_IN_M"),
                        new ConfigGuard(context, "YOUR_NATIVE_SLOT_ID"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/EXIT_IN_R"));
            case -1:
            default:
                return buildNativeAdList(context, imgResId, normalSource,
                        new TextValue("R_N_ExitApp"),
                        new FloatValue(date),
                        null,
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/EXIT_H"),
                        new EncodedTextValue(context, "YOUR_FB_PLACEMENT_ID_EXIT"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/EXIT_M"),
                        new ConfigGuard(context, "YOUR_NATIVE_SLOT_ID"),
                        new DeviceSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/EXIT_R"));
        }
    }

    /**
     * Has no country branch, so every country gets the same units and the key "B_Bottom". It
     * passes 0 for imgResId and null for the layout units, ratio value and wrapped value, so only
     * the three NetworkSettings requests and the image ad from the ProtectedTextValue are
     * supplied.
     */
    public static ArrayList<AdItem> loadBottomBannerAds(Context context, String str) {
        return buildBannerAdList(context, 0, str,
                new TextValue("B_Bottom"),
                null,
                null,
                null,
                new ProtectedTextValue(context, "YOUR_FB_PLACEMENT_ID_BOTTOM"),
                new NetworkSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BOTTOM_H"),
                new NetworkSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BOTTOM_M"),
                new NetworkSettings(context, "ca-app-pub-XXXXXXXXXXXXXXXX/BOTTOM_R"),
                null,
                null,
                null);
    }
}
