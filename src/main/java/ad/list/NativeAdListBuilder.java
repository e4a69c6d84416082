/*
 * Builds ad request entries and appends them to a caller-supplied AdItem list, one public pair of
 * methods per ad kind (native, banner, text, image). Each short method passes a null listener to
 * its WithListener partner. That partner reads the ad id and returns without touching the list if
 * the id is absent or empty. Otherwise it packs the id and optional extras into an AdParams and
 * wraps it in an AdItem, together with the caller's key and a class name taken from
 * AudienceNetworkInitializer.
 */
package ad.list;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.sources.settings.EncodedTextValue;
import app.sources.settings.FloatValue;
import app.sources.settings.HashedTextValue;
import app.sources.settings.ProtectedTextValue;
import app.sources.settings.RatioValue;
import app.sources.settings.TextValue;
import app.sources.settings.UnavailableCheck;
import app.sources.settings.WrappedTextValue;
import app.ads.config.RemoteConfig;
import app.mediation.ads.AdItem;
import app.mediation.ads.AdParams;

public class NativeAdListBuilder {

    public static void addNativeAd(
            Context context,
            ArrayList<AdItem> adItems,
            EncodedTextValue adIds,
            String adItemKey,
            TextValue adPositionKey,
            int layoutId,
            FloatValue coverWidth,
            RatioValue iconSize
    ) {
        addNativeAdWithListener(context, adItems, adIds, adItemKey, adPositionKey, layoutId, coverWidth, iconSize, null);
    }

    public static void addNativeAdWithListener(
            Context context,
            ArrayList<AdItem> adItems,
            EncodedTextValue adIds,
            String adItemKey,
            TextValue adPositionKey,
            int layoutId,
            FloatValue coverWidth,
            RatioValue iconSize,
            UnavailableCheck listener
    ) {
        // A null id object and an id whose text is null or "" are handled the same way: nothing is
        // added and no exception is raised. Callers therefore cannot tell a skipped ad from an
        // added one except by the list size.
        if (adIds == null || TextUtils.isEmpty(adIds.getText())) {
            return;
        }
        AdParams adParams = new AdParams(adIds.getText());
        // The no-click area comes from RemoteConfig, looked up by the position key's text.
        // adPositionKey is dereferenced unconditionally, so callers must pass a non-null one even
        // though the other optional arguments may be null.
        adParams.getExtras().putString("no_click_area", RemoteConfig.getNoClickArea(context, adPositionKey.getText()));
        // Zero means no layout override, so the "layout_id" key is left out of the extras rather
        // than stored as 0.
        if (layoutId != 0) {
            adParams.getExtras().putInt("layout_id", layoutId);
        }
        // -1.0f marks an unset ratio and is the only value skipped. Any other ratio, for example
        // 0.5f, is stored as icon_size 0.5, and so are 0 and other negatives.
        if (iconSize != null && iconSize.getRatio() != -1.0f) {
            adParams.getExtras().putFloat("icon_size", iconSize.getRatio());
        }
        // Only strictly positive widths are stored. A width of 0, a negative width or NaN fails
        // the comparison and leaves "cover_width" out.
        if (coverWidth != null && coverWidth.getValue() > 0.0f) {
            adParams.getExtras().putFloat("cover_width", coverWidth.getValue());
        }
        if (listener != null) {
            // Listener callbacks are not supported here; passing one always fails.
            adParams.getExtras();
            listener.isAvailable();
            throw null;
        }
        // The first argument selects the handling class, so each ad kind can be told apart by this
        // name alone.
        AdItem adItem = new AdItem(
                AudienceNetworkInitializer.activityClassName,
                adItemKey,
                adParams
        );
        // Appending mutates the caller's list in place, so repeated calls with the same id produce
        // duplicate entries.
        adItems.add(adItem);
    }

    public static void addBannerAd(
            Context context,
            ArrayList<AdItem> adItems,
            WrappedTextValue adId,
            String adItemKey,
            TextValue adPositionKey,
            int layoutId,
            RatioValue relativeHeight) {
        addBannerAdWithListener(context, adItems, adId, adItemKey, adPositionKey, layoutId, relativeHeight, null);
    }

    public static void addBannerAdWithListener(
            Context context,
            ArrayList<AdItem> adItems,
            WrappedTextValue bannerId,
            String adItemKey,
            TextValue adPositionKey,
            int layoutId,
            RatioValue relativeHeight,
            UnavailableCheck listener
    ) {
        if (bannerId == null || TextUtils.isEmpty(bannerId.getText())) {
            return;
        }
        AdParams adParams = new AdParams(bannerId.getText());
        adParams.getExtras().putString("no_click_area", RemoteConfig.getNoClickArea(context, adPositionKey.getText()));
        if (layoutId != 0) {
            adParams.getExtras().putInt("layout_id", layoutId);
        }
        // The banner's relative height is written under the same "icon_size" key the native
        // builder uses, with the same -1.0f rule.
        if (relativeHeight != null && relativeHeight.getRatio() != -1.0f) {
            adParams.getExtras().putFloat("icon_size", relativeHeight.getRatio());
        }
        if (listener != null) {
            // Listener callbacks are not supported here; passing one always fails.
            adParams.getExtras();
            listener.isAvailable();
            throw null;
        }
        AdItem adItem = new AdItem(
                AudienceNetworkInitializer.receiverClassName,
                adItemKey,
                adParams
        );
        adItems.add(adItem);
    }

    public static void addTextAd(
            ArrayList<AdItem> adItems,
            HashedTextValue adId,
            String adItemKey,
            TextValue adPositionKey
    ) {
        addTextAdWithListener(adItems, adId, adItemKey, adPositionKey, null);
    }

    public static void addTextAdWithListener(
            ArrayList<AdItem> adItems,
            HashedTextValue adId,
            String adItemKey,
            TextValue adPositionKey,
            UnavailableCheck listener
    ) {
        if (adId == null || TextUtils.isEmpty(adId.getText())) {
            return;
        }
        AdParams adParams = new AdParams(adId.getText());
        // Text ads take no Context, so the raw position key is stored as is instead of being
        // resolved to a no-click area.
        adParams.getExtras().putString("ad_position_key", adPositionKey.getText());
        if (listener != null) {
            // Listener callbacks are not supported here; passing one always fails.
            adParams.getExtras();
            listener.isAvailable();
            throw null;
        }
        AdItem adItem = new AdItem(
                AudienceNetworkInitializer.serviceClassName,
                adItemKey,
                adParams
        );
        adItems.add(adItem);
    }

    public static void addImageAd(
            ArrayList<AdItem> adItems,
            ProtectedTextValue adId,
            String adItemKey
    ) {
        addImageAdWithListener(adItems, adId, adItemKey, null);
    }

    public static void addImageAdWithListener(
            ArrayList<AdItem> adItems,
            ProtectedTextValue imageId,
            String adItemKey,
            UnavailableCheck listener
    ) {
        if (imageId == null || TextUtils.isEmpty(imageId.getText())) {
            return;
        }
        // Image ads carry only the id, with no extras added.
        AdParams adParams = new AdParams(imageId.getText());
        if (listener != null) {
            // Listener callbacks are not supported here; passing one always fails.
            adParams.getExtras();
            listener.isAvailable();
            throw null;
        }
        // As with the other kinds, the item is built only after every optional extra has been
        // written into adParams.
        AdItem adItem = new AdItem(
                AudienceNetworkInitializer.helperClassName,
                adItemKey,
                adParams
        );
        adItems.add(adItem);
    }
}
