/*
 * Hands a video to other apps through intents, opening it in one named app, sharing it through the
 * system chooser, or opening an app's store page, and formats durations for display.
 */
package app.videoplayer.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

public class ShareHelper {
    private static Uri toUri(String url) {
        // A path such as /sdcard/a.mp4 becomes a file URI; a content or http URL is parsed as it
        // stands.
        return url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
    }

    /**
     * Opens the video in the given app; false when that app can't take it.
     */
    public static boolean openWithPackage(String packageName, Activity activity, String url, String mimeType) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(toUri(url), mimeType);
            intent.setPackage(packageName);
            // The read grant lets the receiving app open a content URI it could not read on its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the app's store page; referrer is appended, already encoded, to the store's referrer.
     */
    public static void openInPlayStore(Activity activity, String packageName, String referrer) {
        // For package a.b and this app's package c.d, the query is
        // ?id=a.b&referrer=utm_source%3Dc.d followed directly by referrer.
        String query = "?id=" + packageName + "&referrer=utm_source%3D" + activity.getPackageName() + referrer;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + query)));
        } catch (Exception e) {
            try {
                // When no app handles market: URIs, the same query goes to the store's web page; a
                // second failure is dropped.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details" + query)));
            } catch (Exception ignore) {
            }
        }
    }

    public static void shareVideo(Activity activity, String url, String mimeType) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, toUri(url));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example 125000 ms gives "02:05" and 3725000 ms "1:02:05".
     */
    public static String formatDuration(long ms) {
        // Milliseconds below a whole second are dropped, so 59999 ms shows as 00:59, and hours
        // appear only from 3600 seconds on.
        long seconds = ms / 1000;
        return seconds >= 3600 ? String.format(Locale.ENGLISH, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
