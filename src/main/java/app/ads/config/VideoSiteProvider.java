package app.ads.config;

import android.content.Context;

import java.util.ArrayList;

import app.data.model.DisplayState;
import app.data.model.VersionInfo;

/**
 * The recommended sites' tiles. Each site is the shortcut that ShortcutFactory gives the tips
 * dialog (name, icon and link, or none where the site is turned off), in the site's colours. A
 * tile that is not enabled opens its link in the app's browser.
 */
public class VideoSiteProvider {

    public static DisplayState createFacebook(Context context) {
        return fromShortcut(ShortcutFactory.facebookItem(context), "#FF3B5998");
    }

    public static DisplayState createInstagram(Context context) {
        return fromShortcut(ShortcutFactory.instagramItem(context), "#FFC13584");
    }

    public static DisplayState createVimeo(Context context) {
        return fromShortcut(ShortcutFactory.vimeoItem(context), "#FF1AB7EA");
    }

    public static DisplayState createDailymotion(Context context) {
        return fromShortcut(ShortcutFactory.dailymotionItem(context), "#FF0066DC");
    }

    public static DisplayState createTubidy(Context context) {
        return fromShortcut(ShortcutFactory.tubidyItem(context), "#FFE53935");
    }

    /** No list of mirror sites stands in the app, so there are none to add. */
    public static ArrayList<DisplayState> createYoutubeMirror(Context context) {
        return new ArrayList<>();
    }

    private static DisplayState fromShortcut(VersionInfo item, String backgroundColor) {
        if (item == null) {
            return null;
        }
        DisplayState site = new DisplayState();
        site.setTitle(item.getName());
        site.setFooter(item.getChecksum());
        site.setIconRes(item.getFileSize());
        site.setBackgroundColor(backgroundColor);
        site.setTextColor("#FFFFFFFF");
        return site;
    }
}
