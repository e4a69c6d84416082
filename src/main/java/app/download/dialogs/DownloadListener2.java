/*
 * Routes FileDownloader task events to NotificationHelper: attaching a task shows its notification
 * and finishing one updates it, both with the library's application context.
 */
package app.download.dialogs;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import app.ads.config.DownloadDispatcher;

public class DownloadListener2 extends DownloadDispatcher {

    private static DownloadListener2 instance;

    public static DownloadListener2 getInstance() {
        if (instance == null) {
            instance = new DownloadListener2();
        }
        return instance;
    }

    /**
     * Enqueuing does nothing here; a task's first notification appears only when it is attached.
     */
    @Override
    public void enqueueDownload(Context context, BaseDownloadTask task) {
    }

    @Override
    public void onTaskFinished(BaseDownloadTask task) {
        // Uses the application context from FileDownloadHelper, not a caller's context.
        NotificationHelper.getInstance().updateNotification(FileDownloadHelper.getAppContext(), task);
    }

    @Override
    public void onTaskAttached(BaseDownloadTask task) {
        NotificationHelper.getInstance().showNotification(FileDownloadHelper.getAppContext(), task);
    }

}
