package app.ads.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.liulishuo.filedownloader.services.CoreService;

import app.cache.db.RecordDao;
import app.config.DownloadTaskManager;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import app.data.model.AdInfo;
import app.model2.ItemHolder;
import app.net.model.RequestConfig;
import app.net.model.StreamInfo;
import app.web.bridge.BlockRuleCache;
import app.util.text.StringDecoder;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Coordinates download task scheduling: enqueue, resume, stream-update handling
 * and delayed retry messages.
 */
public class DownloadScheduler {

    /**
     * Result callback for handleTaskMessage: receives the task that may be downloaded.
     */
    public interface ResultListener {
        void onResult(AdInfo taskInfo);
    }

    // ==================== Enqueue ====================

    /**
     * Sets a task to the minimum timeout state and saves it, when it passes the
     * config, media-extension and file-name checks.
     *
     * @param context  Application context
     * @param taskInfo The task to enqueue for download
     */
    static void enqueue(Context context, AdInfo taskInfo) {
        if (context == null || taskInfo == null) {
            return;
        }

        // Only tasks within the configured format code and not at a timeout bound
        if (taskInfo.getDuration() > RemoteConfig.getFormatCode(context)
                || taskInfo.getDuration() == RequestConfig.getMaxTimeoutMs()
                || taskInfo.getDuration() == RequestConfig.getMinTimeoutMs()) {
            return;
        }

        if (!RemoteConfig.isFlagV(context)) {
            return;
        }

        String fileUrl = taskInfo.getFilePath(context);
        if (!UrlClassifier.hasMediaExtension(context, fileUrl)) {
            return;
        }

        if (!CoreService.isSupportedUrl(context, taskInfo.getFileName())) {
            return;
        }

        taskInfo.setDuration(RequestConfig.getMinTimeoutMs());
        RecordDao.getInstance().save(context, taskInfo);

    }

    // ==================== Find & Resume ====================

    /**
     * Find a task in the download list whose URL/path key matches the given key.
     *
     * @param context          Application context
     * @param urlHash          Key computed from URL and file path
     * @param downloadList     List of download tasks to search
     * @return The matching taskInfo, or null if not found
     */
    private static AdInfo findTaskByIdentity(Context context,
                                 int urlHash,
                                 ArrayList<AdInfo> downloadList) {
        if (context == null || downloadList == null) {
            return null;
        }

        for (int n = 0; n < downloadList.size(); n++) {
            AdInfo taskInfo = downloadList.get(n);
            if (taskInfo == null) continue;

            // Skip special tasks
            if (taskInfo.getContentType() == 1000 || taskInfo.getContentType() == 1001
                    || taskInfo.getContentType() == 1002) {
                continue;
            }

            int taskHash = FileDownloadUtils.generateId(taskInfo.getUrl(), taskInfo.getFilePath(context));
            if (urlHash == taskHash) {
                return taskInfo;
            }
        }

        return null;
    }

    /**
     * Handle a download message: resume the task and pass it to the listener
     * when its download status allows it.
     */
    public static void handleTaskMessage(Context context,
                                        Message msg,
                                        BaseAdapter downloadAdapter,
                                        ResultListener listener) {
        if (context == null || msg == null) {
            return;
        }

        AdInfo taskInfo = (AdInfo) msg.obj;
        if (taskInfo == null) {
            return;
        }

        // Resume the task state
        boolean resumed = resumeTask(context, taskInfo);
        if (resumed) {

            EventLogger.recordWithSampling(context, StringDecoder.decode(""),
                    StringDecoder.decode(""));
            ErrorReporter.writeLog(context, StringDecoder.decode("") + taskInfo.getName());

            if (downloadAdapter != null) {
                downloadAdapter.notifyDataSetChanged();
            }
        }
        byte downloadState = FileDownloader.getImpl().getStatus(
                taskInfo.getUrl(), taskInfo.getFilePath(context));

        // Invoke callback if the download state allows enqueue
        if ((downloadState == -2 || downloadState == -1 || downloadState == 0
                || downloadState == 11 || downloadState == 10)
                && listener != null) {
            listener.onResult(taskInfo);
        }
    }

    // ==================== Start Download (with Stream Handling) ====================

    /**
     * Start downloading a task.
     *
     * <p>In scan mode the target stream is picked by the retry count, or the last
     * stream is used when the retry count is 0. A matching task is advanced and its
     * record updated with the stream data. When no stream is found, the task is set
     * to the maximum timeout. If the task could not be updated, a fallback in the
     * finally block advances it instead.</p>
     *
     * @param context    Application context
     * @param taskUrl    Task URL
     * @param scanMode   Stream lookup mode flag
     * @param options    Task configuration
     * @param cb         Task callback
     */
    public static void startDownload(Context context,
                                      String taskUrl,
                                      boolean scanMode,
                                      RequestConfig options,
                                      TaskCallback cb) {
        if (options == null || options.getTimeoutMs() == 0) {
            return;
        }

        // Track retrievable task for finally-block fallback
        AdInfo retrievedTask = null;
        // Set once the task was updated; the fallback only runs while it is false
        boolean handled = false;

        try {
            if (scanMode) {
                ArrayList<StreamInfo> streams = DownloadTaskManager.getInstance().getSortedTasks(taskUrl);

                // Find target stream by index or use last stream
                StreamInfo targetStream;
                boolean useLastStream;
                if (options.getRetryCount() != 0) {
                    targetStream = null;
                    for (int i = 0; i < streams.size(); i++) {
                        if (streams.get(i).getWidth() == options.getRetryCount()) {
                            targetStream = streams.get(i);
                            break;
                        }
                    }
                    useLastStream = false;
                } else {
                    if (streams.size() > 0) {
                        targetStream = streams.get(streams.size() - 1);
                        useLastStream = true;
                    } else {
                        targetStream = null;
                        useLastStream = false;
                    }
                }

                if (targetStream == null) {
                    // No stream found: move the task to the maximum timeout
                    retrievedTask = RecordDao.getInstance().findById(context, options.getTimeoutMs());
                    if (retrievedTask == null) {
                        return;
                    }
                    retrievedTask.setDuration(RequestConfig.getMaxTimeoutMs());
                    RecordDao.getInstance().save(context, retrievedTask);
                    handled = true;

                    EventBus.getDefault().post(new ItemHolder(retrievedTask));
                    EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    ErrorReporter.writeLog(FileDownloadHelper.getAppContext(),
                            StringDecoder.decode("") + retrievedTask.getName());
                    return;
                }

                // Find taskInfo by timeout
                retrievedTask = RecordDao.getInstance().findById(context, options.getTimeoutMs());
                if (retrievedTask == null) {
                    return;
                }

                // Match stream cover URL against taskInfo filename
                if (!targetStream.getCoverUrl().equals(retrievedTask.getFileName())) {
                    return;
                }

                // Only log and notify when the last stream was taken
                if (useLastStream) {
                    EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    ErrorReporter.writeLog(FileDownloadHelper.getAppContext(),
                            StringDecoder.decode("") + retrievedTask.getName());

                    if (cb != null) {
                        cb.onTaskDone(retrievedTask);
                    }

                    EventLogger.reportPairAlt(FileDownloadHelper.getAppContext(),
                            retrievedTask.getFileName(), retrievedTask.getUrl());
                }

                // Advance and update
                retrievedTask.setDuration(retrievedTask.getDuration() + 1);
                retrievedTask.setUrl(targetStream.getRawJson());

                // Update URI with the stream description
                if (!TextUtils.isEmpty(taskUrl)
                        && CoreService.matchesImagePattern(context, taskUrl)
                        && !TextUtils.isEmpty(targetStream.getDescription())) {
                    retrievedTask.setUri(targetStream.getDescription());
                }

                RecordDao.getInstance().updateRecord(context, retrievedTask, targetStream.getRawJson());
                handled = true;

                EventBus.getDefault().post(new ItemHolder(retrievedTask));

                if (retrievedTask.getDuration() - 1 != RequestConfig.getMinTimeoutMs() && cb != null) {
                    cb.onTaskUpdated(retrievedTask);
                }

                EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                ErrorReporter.writeLog(FileDownloadHelper.getAppContext(),
                        StringDecoder.decode("") + retrievedTask.getName());
                EventLogger.reportPairB(FileDownloadHelper.getAppContext(),
                        retrievedTask.getFileName(), retrievedTask.getUrl());

            } else {
                // Standard (non-stream) path
                retrievedTask = RecordDao.getInstance().findById(context, options.getTimeoutMs());
                if (retrievedTask == null) {
                    return;
                }

                retrievedTask.setDuration(retrievedTask.getDuration() + 1);
                RecordDao.getInstance().save(context, retrievedTask);
                handled = true;

                EventBus.getDefault().post(new ItemHolder(retrievedTask));

                if (retrievedTask.getDuration() - 1 != RequestConfig.getMinTimeoutMs()) {
                    if (cb != null) {
                        cb.onTaskUpdated(retrievedTask);
                    }
                }

                EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                ErrorReporter.writeLog(FileDownloadHelper.getAppContext(),
                        StringDecoder.decode("") + retrievedTask.getName());
            }

        } finally {
            // If the task was not updated, re-fetch it if needed and advance it
            if (!handled) {
                if (retrievedTask == null) {
                    retrievedTask = RecordDao.getInstance().findById(context, options.getTimeoutMs());
                }

                if (retrievedTask != null) {
                    retrievedTask.setDuration(retrievedTask.getDuration() + 1);
                    RecordDao.getInstance().save(context, retrievedTask);
                    EventBus.getDefault().post(new ItemHolder(retrievedTask));

                    if (retrievedTask.getDuration() - 1 != RequestConfig.getMinTimeoutMs()) {
                        if (cb != null) {
                            cb.onTaskUpdated(retrievedTask);
                        }
                    }

                    EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
                } else {
                    EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""));
                }
            }
        }

    }

    /**
     * Task callback interface.
     */
    public interface TaskCallback {
        /**
         * Called after the task's duration was advanced, unless it was at the
         * minimum timeout before.
         *
         * @param taskInfo The updated task
         */
        void onTaskUpdated(AdInfo taskInfo);

        /**
         * Called when the last stream of the list was matched to the task.
         *
         * @param taskInfo The matched task
         */
        void onTaskDone(AdInfo taskInfo);
    }

    // ==================== Recently-Used IDs (Pending Messages) ====================

    /**
     * Send delayed download messages for the stored IDs whose tasks are in a
     * sendable download state.
     *
     * @param context              Application context
     * @param downloadList         Full download list
     * @param handler              Handler for sending delayed messages
     */
    public static void sendPendingMessages(Context context,
                                            ArrayList<AdInfo> downloadList,
                                            Handler handler) {
        if (context == null || downloadList == null || handler == null) {
            return;
        }

        ArrayList<Integer> recentIds = RecentIds.getInstance(context).getIds(context);

        for (int i = 0; i < recentIds.size(); i++) {
            int downloadId = recentIds.get(i);
            AdInfo taskInfo = findTaskByIdentity(context, downloadId, downloadList);

            if (taskInfo != null) {
                byte downloadState = FileDownloader.getImpl().getStatus(
                        taskInfo.getUrl(), taskInfo.getFilePath(context));

                // Only send for resumable/retriable states
                if (downloadState == -2 || downloadState == -1 || downloadState == 0
                        || downloadState == 11 || downloadState == 10) {
                    Message retryMsg = Message.obtain();
                    retryMsg.obj = taskInfo;
                    retryMsg.what = 8;
                    handler.sendMessageDelayed(retryMsg, i * 100L);
                }
            }
        }
    }

    // ==================== Resume All ====================

    /**
     * Resume all eligible download tasks in the list.
     *
     * <p>Adds the key of every standard task not yet in the stored IDs, then sends
     * delayed download messages for all tasks found in the IDs list that are in a
     * downloadable state. Finally shows a toast if a message is given.</p>
     *
     * @param context    Application context
     * @param taskList   The full download list
     * @param handler    Handler for posting delayed messages
     * @param toastMsg   Toast message to display after resume
     */
    public static void resumeAll(Context context,
                                  ArrayList<AdInfo> taskList,
                                  Handler handler,
                                  String toastMsg) {
        if (context == null || taskList == null || handler == null) {
            return;
        }

        EventLogger.recordWithSampling(context, StringDecoder.decode(""),
                StringDecoder.decode(""));

        // Extend the stored IDs with the current task list (non-special tasks)
        ArrayList<Integer> resumeIds = IdStore.getInstance(context).getIds(context);

        for (int i = 0; i < taskList.size(); i++) {
            AdInfo taskInfo = taskList.get(i);

            // Skip non-standard content types
            if (taskInfo.getContentType() == 1000
                    || taskInfo.getContentType() == 1001
                    || taskInfo.getContentType() == 1002) {
                continue;
            }

            if (taskInfo.getType() == 2) {
                continue;
            }


            int urlHash = FileDownloadUtils.generateId(taskInfo.getUrl(), taskInfo.getFilePath(context));
            if (!resumeIds.contains(urlHash)) {
                resumeIds.add(urlHash);
            }
        }

        // Send delayed download messages for all IDs that are in a resumable state
        for (int i = 0; i < resumeIds.size(); i++) {
            int downloadId = resumeIds.get(i);
            AdInfo taskInfo = findTaskByIdentity(context, downloadId, taskList);

            if (taskInfo != null) {
                byte downloadState = FileDownloader.getImpl().getStatus(
                        taskInfo.getUrl(), taskInfo.getFilePath(context));

                // Only enqueue for resumable/retriable states
                if (downloadState == -2 || downloadState == -1 || downloadState == 0
                        || downloadState == 11 || downloadState == 10) {
                    Message retryMsg = Message.obtain();
                    retryMsg.obj = taskInfo;
                    retryMsg.what = 8;
                    handler.sendMessageDelayed(retryMsg, i * 100L);
                }
            }
        }

        // Show toast notification
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtils.showToast(context, toastMsg, 1);
        }
    }

    // ==================== Resume Task ====================

    /**
     * Resume a single task whose duration is above the configured format code by
     * resetting its duration and saving it.
     *
     * @param context  Application context
     * @param taskInfo The task to resume
     * @return true if the resume was successful
     */
    public static boolean resumeTask(Context context, AdInfo taskInfo) {
        if (context == null || taskInfo == null) {
            return false;
        }

        // Only tasks above the configured format code are resumed
        if (taskInfo.getDuration() <= RemoteConfig.getFormatCode(context)) {
            return false;
        }

        if (!RemoteConfig.isFlagV(context)) {
            return false;
        }

        if (!CoreService.isSupportedUrl(context, taskInfo.getFileName())) {
            return false;
        }

        // Files matching a block rule get one less than the format code
        if (RemoteConfig.isFlagAe(context)
                && BlockRuleCache.matchesBlockRule(context, taskInfo.getFileName())) {
            taskInfo.setDuration(RemoteConfig.getFormatCode(context) - 1);
        } else {
            taskInfo.setDuration(RemoteConfig.getFormatCode(context));
        }
        RecordDao.getInstance().save(context, taskInfo);


        return true;
    }

    /**
     * Check if a task can be resumed.
     *
     * @param context  Application context
     * @param taskInfo The task to check
     * @return true if eligible for resume
     */
    public static boolean canResumeTask(Context context, AdInfo taskInfo) {
        if (context == null || taskInfo == null) {
            return false;
        }

        // ==================== Standard eligibility checks ====================

        if (taskInfo.getDuration() > RemoteConfig.getFormatCode(context)
                || taskInfo.getDuration() == RequestConfig.getMaxTimeoutMs()) {
            return false;
        }

        if (!RemoteConfig.isFlagV(context)) {
            return false;
        }

        String fileUrl = taskInfo.getFilePath(context);
        if (!UrlClassifier.hasMediaExtension(context, fileUrl)) {
            return false;
        }

        if (!CoreService.isSupportedUrl(context, taskInfo.getFileName())) {
            return false;
        }

        // Re-lookup the stored task and check if it is still eligible
        AdInfo recheckTask = RecordDao.getInstance().findById(context, taskInfo.getStartTime());
        if (recheckTask != null && recheckTask.getDuration() <= RemoteConfig.getFormatCode(context)) {
            return true;
        }

        return false;
    }

}
