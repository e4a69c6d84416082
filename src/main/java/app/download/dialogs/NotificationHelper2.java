/*
 * Shows a high-priority notification that displays a copied web URL and opens CopyLinkActivity
 * with that URL when tapped. One lazily created instance caches the NotificationManager and
 * remembers whether the channel exists, so showCopiedNotification can safely call createChannel on
 * every use.
 */
package app.download.dialogs;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.CopyLinkActivity;

public class NotificationHelper2 {
    private NotificationManager notificationManager;
    private boolean channelCreated;
    public static String channelId = "CopyWebUrl";
    private static NotificationHelper2 instance;

    private NotificationHelper2() {}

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
     * The manager is taken from the first context passed and reused for all later calls.
     */
    private NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void createChannel(Context context) {
        // Runs at most once per instance, and only on Android O or later, where channels exist.
        // The flag is set before the channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelCreated) {
            channelCreated = true;
            NotificationChannel channel = new NotificationChannel(channelId, "copyWebUrl", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Web url copied");
            getNotificationManager(context).createNotificationChannel(channel);
        }
    }

    @SuppressLint("WrongConstant")
    public void showCopiedNotification(Context context, String webUrl) {
        createChannel(context);
        Notification notification;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // 构建 Intent，用于点击通知后跳转到指定 activity
        Intent intent = new Intent(context, CopyLinkActivity.class);
        intent.putExtra("webUrl", webUrl);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // replace its webUrl extra with the latest URL.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);//设置点击通知行为
        builder.setSmallIcon(R.drawable.ic_file_download_white_24dp_noti);

        // Before O there is no channel importance, so sound is requested on the notification
        // itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }

        RemoteViews customContentView = new RemoteViews(context.getPackageName(), R.layout.notification_web_url);
        customContentView.setTextViewText(R.id.tv_url_copied, webUrl);
        builder.setCustomContentView(customContentView);
        notification = builder.build();

        // The fixed id 1023 makes each new copy notification replace the previous one instead of
        // stacking.
        getNotificationManager(context).notify(1023, notification);

    }

}
