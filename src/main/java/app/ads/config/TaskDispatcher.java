/*
 * Hands AdInfo download tasks to DownloadScheduler, then pauses the corresponding FileDownloader
 * work. Enqueue failures are logged and sent to ErrorReporter instead of propagating.
 */
package app.ads.config;

import android.content.Context;

import java.util.List;

import app.data.model.AdInfo;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * 任务加入队列中
 */
public class TaskDispatcher {
    /**
     * 将一组任务加入队列中
     *
     * @param context
     * @param files
     */
    public static void dispatchAll(Context context, List<AdInfo> files) {
        if (context == null || files == null || files.size() == 0) {
            return;
        }
        try {
            for (AdInfo file : files) {
                // Files with content type 1000, 1001 or 1002, or of type 2, are skipped; every
                // other file is enqueued.
                if (file.getContentType() != 1000 && file.getContentType() != 1002
                        && file.getContentType() != 1001
                        && file.getType() != 2) {
                    DownloadScheduler.enqueue(context, file);
                }
            }
        } catch (Exception e) {
            // The catch sits outside the loop, so one failure leaves any later files unenqueued.
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        // Runs even after a failure, and pauseAll pauses every FileDownloader task, not only those
        // enqueued here.
        FileDownloader.getImpl().pauseAll();
        DownloadDispatcher.clearBackoffs();
    }

    public static void dispatch(Context context, AdInfo task) {
        if (context == null || task == null) {
            return;
        }
        try {
            DownloadScheduler.enqueue(context, task);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        // Pauses only this task, by the id FileDownloadUtils derives from its URL and target file
        // path.
        FileDownloader.getImpl().pause(FileDownloadUtils.generateId(task.getUrl(), task.getFilePath(context)));
    }
}
