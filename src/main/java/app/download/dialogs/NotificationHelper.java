/*
 * Keeps one notification per download task, keyed by task id, and redraws it from the task's
 * status, byte counts and speed. buildNotification caches a NotificationCompat.Builder per id,
 * fills either a progress layout or a finished layout, and either posts the result or, when
 * RemoteConfig.isBrandMatched holds and no task yet owns it, hands it to
 * FileDownloader.startForeground. The static activeNotificationId records which task owns that
 * foreground notification; cancelNotification, clearActiveId, cancelAll and the finished status
 * reset it to 0 and stop foreground so a later task can claim it.
 */
package app.download.dialogs;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.downloader.privatebrowser.R;
import com.downloader.privatebrowser.self.activity.PrivateContentActivity;
import com.downloader.privatebrowser.self.activity.PrivateTempActivity;

import java.util.HashMap;
import java.util.Random;

import app.ads.loader.settings.AdGate;
import app.ads.config.ErrorReporter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import app.data.model.AdInfo;
import app.ads.config.RemoteConfig;
import app.ads.config.SpeedMonitor;

public class NotificationHelper extends app.ads.config.NotificationHelper {

    private static NotificationHelper                       instance;
    /**
     * Drives the random share used for the added-speed text in the progress layout.
     */
    private        Random                                   random;
    /**
     * Created lazily by ensureBuilders; each entry is reused for every redraw of that task and
     * removed when its notification is cancelled.
     */
    private        HashMap<Integer, NotificationCompat.Builder> builders;

    private NotificationHelper() {
        random = new Random();
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    @Override
    public Class getActivityClass() {
        return PrivateTempActivity.class;
    }

    @Override
    public String getChannelName(Context context) {
        return context.getString(R.string.downloading);
    }

    private void ensureBuilders() {
        if (builders == null) {
            builders = new HashMap<>(3);
        }
    }

    /**
     * A null task or context, or id 0, is ignored; id 0 is what activeNotificationId uses for no
     * owner.
     */
    public void showNotification(Context context, BaseDownloadTask task) {
        if (task == null || context == null || task.getId() == 0)
            return;

        buildNotification(context, task);
    }

    public void updateNotification(Context context, BaseDownloadTask task) {
        // In brand-matched mode only the owning task, or any task while none owns the slot, is
        // redrawn and the rest are cancelled; without brand matching every finished task's
        // notification is cancelled instead of updated.
        if (RemoteConfig.isBrandMatched(context) && (activeNotificationId == 0 || activeNotificationId == task.getId())) {
            buildNotification(context, task);
        } else {
            cancelNotification(context, task.getId());
        }
    }

    public void cancelNotification(Context context, int id) {
        // builders is created before anything is posted, so null means this helper has shown
        // nothing to cancel.
        if (builders == null || id == 0 || context == null) return;
        builders.remove(id);
        clearActiveId(context, id);
        getNotificationManager(context).cancel(id);
    }

    /**
     * Only brand-matched mode hands out the foreground slot, so only there does cancelling the
     * owning task release it.
     */
    private void clearActiveId(Context context, int id) {
        if (RemoteConfig.isBrandMatched(context)) {
            if (id == activeNotificationId) {
                activeNotificationId = 0;
                FileDownloader.getImpl().stopForeground(true);
            }
        }
    }

    /**
     * Cancels the app's posted notifications whose id FileDownloader no longer reports a status
     * for, treating notification ids as task ids the way buildNotification posts them.
     */
    public void cancelAll(Context context) {
        try {
            StatusBarNotification[] activeNotifications = getNotificationManager(context).getActiveNotifications();
            if (activeNotifications != null && activeNotifications.length > 0) {
                for (int i = 0; i < activeNotifications.length; i++) {
                    // A nonzero status means the downloader still tracks this id, so its
                    // notification stays.
                    if (FileDownloader.getImpl().getStatusIgnoreCompleted(activeNotifications[i].getId()) != 0) {
                        continue;
                    }

                    if (builders != null) {
                        builders.remove(Integer.valueOf(activeNotifications[i].getId()));
                    }
                    // The notification carrying FLAG_FOREGROUND_SERVICE is the one given to
                    // startForeground, so the slot is released and foreground stopped before it is
                    // cancelled.
                    if ((activeNotifications[i].getNotification().flags & Notification.FLAG_FOREGROUND_SERVICE) != 0) {
                        activeNotificationId = 0;
                        FileDownloader.getImpl().stopForeground(true);
                        if (!AdGate.shouldShowAd(context)) {
                            // Logs are written only when AdGate.shouldShowAd returns false.
                            ErrorReporter.writeLog(context, "stop:" + activeNotifications[i].getId());
                        }
                    }
                    getNotificationManager(context).cancel(activeNotifications[i].getId());
                    if (!AdGate.shouldShowAd(context)) {
                        ErrorReporter.writeLog(context, "cancel:" + activeNotifications[i].getId());
                    }
                }
            }
        } catch (Exception e) {
            // A failure ends the loop; notifications after the failing one stay, and the error is
            // reported instead of thrown.
            e.printStackTrace();
            ErrorReporter.getInstance().reportException(context, e);
        }
    }

    /**
     * 0 means no task owns the foreground notification; task ids here are never 0 because every
     * entry point rejects id 0.
     */
    private static int activeNotificationId = 0;

    private void buildNotification(Context context, BaseDownloadTask task) {
        if (task == null || context == null || task.getId() == 0) return;

        ensureBuilders();
        NotificationCompat.Builder mBuilder = builders.get(task.getId());
        if (mBuilder == null) {
            // The first redraw of a task creates its builder through the three-argument overload;
            // later redraws only change its content.
            mBuilder = buildNotification(context, task.getId(), getMessage(task));
            builders.put(task.getId(), mBuilder);
        }

        String speed = "";
        String size = "";
        String adSpeed = "";
        // The status picks the speed and size text: connecting, waiting, retrying, error and
        // paused get a label, paused also gets the byte counts, and the two running states get
        // speed, size and added speed.
        switch (task.getStatus()) {
            case 2:
            case 6:
                speed = context.getString(R.string.connecting);
                break;
            case 3:
            case 4:
                long bytePerSec = SpeedMonitor.getSpeed(task.getUrl(), task.getLargeFileSoFarBytes());
                // SpeedMonitor's rate wins; when it reports 0 the task's own speed is used and
                // multiplied by 1024, so 250 becomes 256000 bytes per second.
                if (bytePerSec == 0) {
                    bytePerSec = task.getSpeed() * 1024;
                }
                if (random == null) {
                    random = new Random();
                }
                // nextInt(40) gives 0 to 39, so adByte is 30 to 69 percent of bytePerSec and
                // changes on every redraw; 1,000,000 B/s with a draw of 10 gives 400,000.
                long adByte = bytePerSec * (30 + random.nextInt(40)) / 100;
                speed = Formatter.formatFileSize(context, bytePerSec) + "/S";
                size = Formatter.formatFileSize(context, task.getLargeFileSoFarBytes()) + "/" + Formatter.formatFileSize(context, task.getLargeFileTotalBytes());
                adSpeed = "+" + Formatter.formatFileSize(context, adByte) + "/S";
                break;
            case -3:
                mBuilder.setContentText((CharSequence) context.getString(R.string.finished));
                mBuilder.setAutoCancel(true);
                // On finish the notification auto-cancels, opens PrivateTempActivity when tapped,
                // and gives up the foreground slot so it is posted normally below.
                mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, PrivateTempActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                clearActiveId(context, task.getId());
                break;
            case -4:
            case -1:
                speed = context.getString(R.string.error);
                break;
            case -2:
            case 0:
                speed = context.getString(R.string.paused);
                size = Formatter.formatFileSize(context, task.getLargeFileSoFarBytes()) + "/" + Formatter.formatFileSize(context, task.getLargeFileTotalBytes());
                break;
            case 1:
            case 10:
            case 11:
                speed = context.getString(R.string.waiting);
                break;
            case 5:
                speed = context.getString(R.string.retrying);
                break;
            default:
        }

        int progress = 0;
        if (task.getLargeFileTotalBytes() > 0) {
            // Computed in double so large counts neither overflow nor truncate before scaling; 512
            // of 2048 bytes gives 25, and an unknown total (0 or less) leaves 0.
            progress = (int) ((double) task.getLargeFileSoFarBytes() * 100 / task.getLargeFileTotalBytes());
        }
        final int currentProgress = progress;
        // The tag is cast to AdInfo on every redraw, though only the finished layout reads it.
        AdInfo record = (AdInfo) task.getTag();

        RemoteViews contentView;
        if (task.getStatus() == -3) {
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_finish);
            int resId = R.drawable.ic_help_black_24dp;
            // Content type picks the icon, the ic_finish_ set on API 31 and later and the older
            // icons below; types not listed fall to the unknown icon.
            switch (record.getContentType()) {
                case 7:
                    resId = Build.VERSION.SDK_INT >= 31 ? R.drawable.ic_finish_document : R.drawable.ic_description_black_24dp; break;
                default:
                    resId = Build.VERSION.SDK_INT >= 31 ? R.drawable.ic_finish_unknown : R.drawable.ic_help_black_24dp; break;
                case 4:
                    resId = Build.VERSION.SDK_INT >= 31 ? R.drawable.ic_finish_audio : R.drawable.ic_audiotrack_black_24dp; break;
                case 2:
                    resId = Build.VERSION.SDK_INT >= 31 ? R.drawable.ic_finish_video : R.drawable.ic_movie_black_24dp; break;
                case 3:
                    resId = Build.VERSION.SDK_INT >= 31 ? R.drawable.ic_finish_image : R.drawable.ic_image_black_24dp; break;
                case 6:
                    resId = Build.VERSION.SDK_INT >= 31 ? R.drawable.ic_finish_zip : R.drawable.ic_archive_black_24dp; break;
                case 5:
                    resId = Build.VERSION.SDK_INT >= 31 ? R.drawable.ic_finish_apk : R.drawable.ic_android_black_24dp; break;
            }
            contentView.setImageViewResource(R.id.image_type, resId);
            // Type 2 gets the play-now text; every other type gets the open text.
            contentView.setTextViewText(R.id.tv_play_now, context.getString((record.getContentType() == 2 ? R.string.play_now : R.string.action_open)));
            contentView.setTextViewText(R.id.tv_download_complete, context.getString(R.string.download_complete));
            contentView.setTextViewText(R.id.tv_name, getMessage(task));

            // While no activity is flagged visible and RemoteConfig.isDefaultEnabled holds, the
            // notification moves to the downloaded channel with raised priority, and its button
            // opens PrivateContentActivity with the record.
            if (!androidx.core.app.BaseActivity.isVisible && RemoteConfig.isDefaultEnabled(context)) {
                mBuilder.setPriority(1);
                mBuilder.setChannelId("downloaded");
                Intent intent = new Intent(context, PrivateContentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("position", 2);
                intent.putExtra("record", record);
                // Using the task id as request code keeps each task's PendingIntent distinct, so
                // FLAG_UPDATE_CURRENT does not overwrite another task's extras.
                contentView.setOnClickPendingIntent(R.id.tv_play_now, PendingIntent.getActivity(context, task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        } else {
            contentView = new RemoteViews(context.getPackageName(), R.layout.notification_progress);
            contentView.setTextViewText(R.id.tv_name, getMessage(task));
            contentView.setTextViewText(R.id.tv_speed, speed);
            contentView.setTextViewText(R.id.tv_size, size);
            if (Build.VERSION.SDK_INT < 31) {
                // The added-speed text is set only below API 31.
                contentView.setTextViewText(R.id.speed_added, adSpeed);
            }
            // All three bars get the same value on a 0 to 100 scale.
            contentView.setProgressBar(R.id.speed_progress_bar1, 100, currentProgress, false);
            contentView.setProgressBar(R.id.speed_progress_bar2, 100, currentProgress, false);
            contentView.setProgressBar(R.id.speed_progress_bar3, 100, currentProgress, false);
        }
        mBuilder.setContent(contentView);

        try {
            Notification notification = mBuilder.build();
            // A task claims the foreground slot only in brand-matched mode, while the slot is free
            // and the task is not finished; otherwise it is posted under its task id, so redraws
            // replace it.
            if (RemoteConfig.isBrandMatched(context) && activeNotificationId == 0 && task.getStatus() != -3) {
                activeNotificationId = task.getId();
                if (activeNotificationId != 0) {
                    FileDownloader.getImpl().startForeground(activeNotificationId, notification);
                } else {
                    getNotificationManager(context).notify(task.getId(), notification);
                }
            } else {
                getNotificationManager(context).notify(task.getId(), notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportException(context, e);
            // After a build or post failure the notification and cached builder are dropped, so
            // the next redraw starts from a new builder.
            cancelNotification(context, task.getId());
        }
    }

}
