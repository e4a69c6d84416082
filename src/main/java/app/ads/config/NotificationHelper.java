/*
 * Prepares notification channels and a base notification builder for download notifications;
 * subclasses supply the activity opened on tap and the subtext label. buildNotification calls
 * createChannel first, which sets up channels once per instance on API 26+, then builds against
 * the channel id stored in SettingsStore. The NotificationManager is fetched lazily and cached per
 * instance. getMessage picks a title for a download task from the AdInfo carried as its tag.
 */
package app.ads.config;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.data.model.AdInfo;
import app.resources.DrawableIds;
import app.util.text.StringDecoder;
import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * 发送通知前的准备工作
 */
public abstract class NotificationHelper {
    /**
     * Set before any channel work, so setup runs at most once per helper instance and a failure
     * part-way is not retried on it.
     */
    private boolean channelCreated;
    private NotificationManager notificationManager;

    public void createChannel(Context context) {
        // Channels exist only from API 26; older versions skip this and build with the stored id,
        // which NotificationCompat ignores there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelCreated == false) {
            channelCreated = true;

            NotificationManager manager = getNotificationManager(context);

            String channelId;
            NotificationChannel channel = manager.getNotificationChannel(SettingsStore.getInstance(context).getChannelId());

            // A missing stored channel, or one above LOW importance (e.g. DEFAULT or HIGH), is
            // replaced by a new low-importance channel, because an app cannot lower an existing
            // channel's importance.
            if (channel == null || channel.getImportance() > NotificationManager.IMPORTANCE_LOW) {
                if (channel == null) {
                    channelId = StringDecoder.decode("");
                } else {
                    // Appending the current time gives a fresh id that cannot collide with the
                    // existing channel; saving it makes buildNotification use the new channel.
                    channelId = StringDecoder.decode("") + System.currentTimeMillis();
                    SettingsStore.getInstance(context).setChannelId(channelId);
                    SettingsStore.getInstance(context).save(context);
                }
                channel = new NotificationChannel(channelId, StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
                channel.setDescription(StringDecoder.decode(""));
                channel.enableVibration(false);
                channel.enableLights(false);
                manager.createNotificationChannel(channel);
            }
            // Creating a channel whose id already exists only updates its name and description, so
            // repeating this across instances is harmless.
            channel = new NotificationChannel(StringDecoder.decode(""), StringDecoder.decode(""), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(StringDecoder.decode(""));
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns a builder the caller still has to finish and post. Names longer than 24 characters
     * keep their first 24 plus a decoded suffix, e.g. a 30-character name loses its last 6.
     */
    public NotificationCompat.Builder buildNotification(Context context, int labelResId, String downloadFileName) {
        this.createChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, SettingsStore.getInstance(context).getChannelId());
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setPriority(32);
        builder.setSubText(getChannelName(context));

        if (downloadFileName.length() > 24) {
            downloadFileName = downloadFileName.substring(0, 24) + StringDecoder.decode("");
        }
        // On API 28 only, each notification gets a unique group key from package name and current
        // time, so the system does not bundle them.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            builder.setGroup(context.getPackageName() + System.currentTimeMillis());
        }
        builder.setContentTitle((CharSequence) downloadFileName);
        // 1 is NotificationCompat.VISIBILITY_PUBLIC, so content shows on the lock screen.
        builder.setVisibility(1);
        Intent openApp = new Intent(context, getActivityClass());
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent; FLAG_IMMUTABLE is required when targeting API 31+.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.setSmallIcon(DrawableIds.ic_file_download_white_24dp_noti);
        return builder;
    }

    public abstract Class getActivityClass();

    public abstract String getChannelName(Context context);

    /**
     * Prefers the decoded name of the tagged AdInfo; falls back to the downloader's file name when
     * the tag is null or the name empty. A tag of another type throws ClassCastException.
     */
    public String getMessage(BaseDownloadTask detail) {
        AdInfo file = (AdInfo) detail.getTag();
        if (file != null) {
            if (!TextUtils.isEmpty(file.getDecodedName())) {
                return file.getDecodedName();
            }
        }
        return detail.getFilename();
    }

    public NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
        }
        return notificationManager;
    }
}
