/*
 * Builds VersionInfo shortcut items, each factory returning null when its gate fails so callers
 * can drop that entry. Gates read the SettingsStore ads mode, RemoteConfig flags and host
 * whitelist, RegionChecker and AppUtils. getSuggestedItems instead builds a list from remote JSON.
 * Wrappers such as twitterItem pass a fixed drawable to a create method that takes any icon
 * resource, and each factory passes its own trailing int (3, 4, 5, 6 or 9) to VersionInfo.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.model.VersionInfo;
import app.resources.DrawableIds;
import app.resources.StringResources;
import app.util.text.StringDecoder;

/**
 * 各种快捷入口
 */
public class ShortcutFactory {
    /**
     * An item is built only when the ads mode is 0, remote entry A is enabled and the region check
     * passes. The label comes from RemoteConfig with a string resource and a decoded fallback.
     */
    public static VersionInfo familyAppsItem(Context context) {
        if (SettingsStore.getInstance(context).getAdsMode() != 0) {
            return null;
        }
        if (!RemoteConfig.isEntryAEnabled(context)) {
            return null;
        }
        if (!RegionChecker.isDomestic(context)) {
            return null;
        }
        return new VersionInfo(RemoteConfig.getLocalizedText(context, StringResources.family_apps, StringDecoder.decode("")), DrawableIds.icon_familyapps, 9);
    }

    /**
     * Null when RemoteConfig reports the decoded host as whitelisted; otherwise a type-5 item with
     * the given icon.
     */
    public static VersionInfo familyAppsItemWithIcon(Context context, int resId) {
        if (RemoteConfig.isWhitelistedHost(context, StringDecoder.decode(""))) {
            return null;
        }
        return new VersionInfo(StringDecoder.decode(""), resId, StringDecoder.decode(""), 5);
    }

    /**
     * Expects the raw remote value to be a JSON array of arrays. One object is drawn at random
     * from each inner array, so repeated calls may suggest different entries. Any ads mode other
     * than 0 gives an empty list.
     */
    public static ArrayList<VersionInfo> getSuggestedItems(Context context) {
        ArrayList<VersionInfo> list = new ArrayList<>();
        if (SettingsStore.getInstance(context).getAdsMode() != 0) {
            return list;
        }
        try {
            String data = RemoteConfig.getRawValue(context);
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONArray ja = array.getJSONArray(i);
                // An empty inner array makes nextInt(0) throw; the catch ends the whole loop and
                // returns the items gathered so far.
                int index = new Random().nextInt(ja.length());
                JSONObject obj = ja.getJSONObject(index);
                String num = obj.optString(StringDecoder.decode(""), "");
                String name = obj.optString(StringDecoder.decode(""), "");
                // Entries without a name are skipped, as are names AppUtils reports as launchable.
                if (TextUtils.isEmpty(name)) continue;
                if (AppUtils.canLaunchPackage(context, name)) continue;
                VersionInfo _v = new VersionInfo(num, name, obj.optString(StringDecoder.decode(""), ""), 4);
                list.add(_v);
                // Each added suggestion is logged through sampled event recording, the value
                // ending with its num field.
                EventLogger.recordWithSampling(context, StringDecoder.decode(""), StringDecoder.decode("") + num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static VersionInfo createGenericItem(Context context, int resId) {
        // Same whitelist gate and type-5 item as familyAppsItemWithIcon.
        if (RemoteConfig.isWhitelistedHost(context, StringDecoder.decode(""))) {
            return null;
        }
        return new VersionInfo(StringDecoder.decode(""), resId, StringDecoder.decode(""), 5);
    }

    /**
     * WhatsApp
     */
    public static VersionInfo whatsappItem(Context context) {
        return createWhatsappItem(context, DrawableIds.icon_whatsapp);
    }

    public static VersionInfo createWhatsappItem(Context context, int resId) {
        // Requires both remote flag H and the domestic region check.
        if (RemoteConfig.isFlagH(context) && RegionChecker.isDomestic(context)) {
            return new VersionInfo(StringDecoder.decode(""), resId, 3);
        }
        return null;
    }

    /**
     * Instagram
     */
    public static VersionInfo instagramItem(Context context) {
        return familyAppsItemWithIcon(context, DrawableIds.icon_instagram);
    }

    public static VersionInfo createInstagramItem(Context context, int resId) {
        if (RemoteConfig.isWhitelistedHost(context, StringDecoder.decode(""))) {
            return null;
        }
        return new VersionInfo(StringDecoder.decode(""), resId, StringDecoder.decode(""), 5);
    }

    public static VersionInfo removeAdItem(Context context) {
        return createRemoveAdItem(context, DrawableIds.icon_remove_ad);
    }

    public static VersionInfo createRemoveAdItem(Context context, int resId) {
        // Offered only when AppUtils.canDownload is true; the title comes from the remove_ad
        // string.
        if (AppUtils.canDownload(context)) {
            String title = context.getString(StringResources.remove_ad);
            return new VersionInfo(title, resId, 6);
        }
        return null;
    }

    /**
     * Twitter
     */
    public static VersionInfo twitterItem(Context context) {
        return createTwitterItem(context, DrawableIds.icon_twitter);
    }

    public static VersionInfo createTwitterItem(Context context, int resId) {
        // The whitelist check runs first; remote entry B must then also be enabled.
        if (RemoteConfig.isWhitelistedHost(context, StringDecoder.decode(""))) {
            return null;
        }
        if (!RemoteConfig.isEntryBEnabled(context)) {
            return null;
        }
        return new VersionInfo(StringDecoder.decode(""), resId, StringDecoder.decode(""), 5);
    }

    /**
     * Dailymotion
     */
    public static VersionInfo dailymotionItem(Context context) {
        return createDailymotionItem(context, DrawableIds.icon_dailymotion);
    }

    public static VersionInfo createDailymotionItem(Context context, int resId) {
        // Same whitelist gate pattern, used by the Dailymotion, Tubidy, Facebook and Vimeo
        // factories below.
        if (RemoteConfig.isWhitelistedHost(context, StringDecoder.decode(""))) {
            return null;
        }
        return new VersionInfo(StringDecoder.decode(""), resId, StringDecoder.decode(""), 5);
    }

    /**
     * Tubidy
     */
    public static VersionInfo tubidyItem(Context context) {
        return createTubidyItem(context, DrawableIds.icon_tubidy);
    }

    public static VersionInfo createTubidyItem(Context context, int resId) {
        if (RemoteConfig.isWhitelistedHost(context, StringDecoder.decode(""))) {
            return null;
        }
        return new VersionInfo(StringDecoder.decode(""), resId, StringDecoder.decode(""), 5);
    }

    public static VersionInfo facebookItem(Context context) {
        return createFacebookItem(context, DrawableIds.icon_facebook);
    }

    public static VersionInfo createFacebookItem(Context context, int resId) {
        if (RemoteConfig.isWhitelistedHost(context, StringDecoder.decode(""))) {
            return null;
        }
        return new VersionInfo(StringDecoder.decode(""), resId, StringDecoder.decode(""), 5);
    }

    public static VersionInfo vimeoItem(Context context) {
        return createVimeoItem(context, DrawableIds.icon_vimeo);
    }

    public static VersionInfo createVimeoItem(Context context, int resId) {
        if (RemoteConfig.isWhitelistedHost(context, StringDecoder.decode(""))) {
            return null;
        }
        return new VersionInfo(StringDecoder.decode(""), resId, StringDecoder.decode(""), 5);
    }
}
