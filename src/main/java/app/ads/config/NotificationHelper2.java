/*
 * Lazily created singleton that opens the platform notification settings screen for this app and
 * reports whether its notifications are enabled. It picks the settings intent by API level.
 */
package app.ads.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import app.util.text.StringDecoder;

public class NotificationHelper2 {

    private static NotificationHelper2 instance;

    private NotificationHelper2() {
    }

    /**
     * The second null check inside the lock stops a thread that waited on the lock from building
     * another instance after the first thread has created one.
     */
    public static NotificationHelper2 getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper2.class) {
                if (instance == null) {
                    instance = new NotificationHelper2();
                }
            }
        }
        return instance;
    }

    /**
     * API 26 and up sends only the package name, 21 to 25 also adds the app's uid, and exactly 19
     * uses a data URI built from a prefix plus the package name. Below 19, nothing is started.
     */
    public void openNotificationSettings(Context context) {
        Intent intent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent = new Intent();
            intent.setAction(StringDecoder.decode(""))
                    .putExtra(StringDecoder.decode(""), context.getPackageName());
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent();
            intent.setAction(StringDecoder.decode(""))
                    .putExtra(StringDecoder.decode(""), context.getPackageName())
                    .putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setAction(StringDecoder.decode(""))
                    .addCategory(StringDecoder.decode(""))
                    .setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
        } else {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Any exception from the compat manager is reported as disabled.
     */
    public boolean isNotificationEnabled(Context context) {
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.areNotificationsEnabled();
        } catch (Exception e) {
            return false;
        }
    }
}
