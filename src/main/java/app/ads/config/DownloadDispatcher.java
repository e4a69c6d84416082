/*
 * Turns FileDownloader callbacks for downloads tagged with an AdInfo into app bookkeeping:
 * EventBus DownloadInfo posts, TaskTracker and wake-lock tracking, IdStore/RecentIds status ids,
 * SpeedMonitor samples, SettingsStore counters, RecordDao records and event logging. startDownload
 * builds each task with its headers and attaches one shared listener, and createListener routes
 * each library callback to one private handler. Failures can queue a delayed restart through a
 * lazily built Handler. Its delay doubles per path in a static map, and any progress, pause or
 * success for that path cancels it. Subclasses supply onTaskAttached, onTaskFinished and
 * enqueueDownload, which the handlers call at fixed points.
 */
package app.ads.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.resources.StringResources;
import com.downloader.privatebrowser.R;
import app.cache.db.RecordDao;
import app.model2.DownloadInfo;
import app.model2.ItemRef;
import app.data.model.AdInfo;
import app.data.model.BaseConfig;
import app.util2.StorageHelper;
import app.web.bridge.BlockRuleCache;
import com.liulishuo.filedownloader.services.CoreService;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import app.net.model.RequestConfig;
import app.net.model.StreamInfo;
import app.config.AppSettings;
import app.config.ConfigStore;
import app.config.DownloadTaskManager;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import app.log.AppLog;
import app.util.text.StringDecoder;
import org.greenrobot.eventbus.EventBus;
import ui.widget.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class DownloadDispatcher {

    /**
     * Time of the last onTaskAttached call made from updateProgress. It is one field for the whole
     * instance, so the 350 ms throttle applies across all tasks together, not per task.
     */
    private long mLastRefreshTime = System.currentTimeMillis();
    /**
     * Time of the last throttled progress post in updateProgress. Like the field above, it is
     * shared by every task this instance handles.
     */
    private long mLastSpeedTime = System.currentTimeMillis();
    /**
     * Backoff state keyed by download path, holding an interval in seconds. It is static, so every
     * instance shares it. An entry's presence is also the gate the retry Handler checks before
     * restarting a download, so removing the entry cancels any pending retry for that path.
     */
    private static HashMap<String, BaseConfig> mRetryList = new HashMap<>();
    /**
     * Created on the first scheduleRetry call and kept for the instance's lifetime.
     */
    private Handler mRetryHandler;
    /**
     * One listener shared by every task. createListener builds it once, and every later call gets
     * the same object back.
     */
    private static FileDownloadLargeFileListener mTaskListener;

    /**
     * Runs for the listener's started callback. It posts the task state, then hands off to the
     * subclass.
     */
    private void onTaskStarted(BaseDownloadTask task) {
        AppLog.log(StringDecoder.decode(""));
        EventBus.getDefault().post(new DownloadInfo(task));
        onTaskFinished(task);
    }

    /**
     * Runs for the listener's paused callback. It drops the task from tracking and releases the
     * wake lock when nothing else is tracked. It also clears the speed sample, stored id, cached
     * error text and backoff entry, so a retry message already queued for this path finds no entry
     * and does nothing.
     */
    private void onTaskPending(BaseDownloadTask task) {
        AppLog.log(StringDecoder.decode(""));
        EventBus.getDefault().post(new DownloadInfo(task));
        TaskTracker.getInstance().removeTask(task.getPath());
        TaskTracker.getInstance().releaseWakeLockIfIdle(FileDownloadHelper.getAppContext());
        // onTaskAttached is called only when the library still reports status -2 for this id and
        // path.
        if (FileDownloader.getImpl().getStatus(task.getId(), task.getPath()) == -2) {
            onTaskAttached(task);
        }
        SpeedMonitor.remove(task.getPath());
        IdStore.getInstance(FileDownloadHelper.getAppContext()).removeId(FileDownloadHelper.getAppContext(), task.getId());
        UrlClassifier.removeCached(FileDownloadHelper.getAppContext(), task.getPath());
        removeBackoff(task.getPath());
    }

    /**
     * Runs for the pending callback. It registers the task and stores its id with the value 99;
     * updateProgress later replaces that with 100.
     */
    private void onTaskPrepared(BaseDownloadTask task) {
        AppLog.log(StringDecoder.decode(""));
        EventBus.getDefault().post(new DownloadInfo(task));
        TaskTracker.getInstance().addTask(task.getPath(), task);
        onTaskFinished(task);
        IdStore.getInstance(FileDownloadHelper.getAppContext()).addId(FileDownloadHelper.getAppContext(), task.getId(), 99);
        RecentIds.getInstance(FileDownloadHelper.getAppContext()).updateId(FileDownloadHelper.getAppContext(), task.getId(), 99);
    }

    /**
     * Runs for the warn callback and keeps the same bookkeeping as onTaskPrepared.
     */
    private void onTaskSuspended(BaseDownloadTask task) {
        AppLog.log(StringDecoder.decode(""));
        EventBus.getDefault().post(new DownloadInfo(task));
        TaskTracker.getInstance().addTask(task.getPath(), task);
        onTaskFinished(task);
        IdStore.getInstance(FileDownloadHelper.getAppContext()).addId(FileDownloadHelper.getAppContext(), task.getId(), 99);
        RecentIds.getInstance(FileDownloadHelper.getAppContext()).updateId(FileDownloadHelper.getAppContext(), task.getId(), 99);
    }

    /**
     * Runs for the library's automatic retry callback; startDownload allows two automatic retries
     * per task.
     */
    private void onTaskRetrying(BaseDownloadTask task, int retryingTimes) {
        AppLog.log(StringDecoder.decode("") + retryingTimes + StringDecoder.decode("") + task.getFilename());
        SpeedMonitor.remove(task.getPath());
        EventBus.getDefault().post(new DownloadInfo(task));
        onTaskFinished(task);
        // Only the first automatic retry queues a delayed restart. This keeps a second retry from
        // adding another message and doubling the backoff again.
        if (retryingTimes == 1) {
            scheduleRetry(task);
        }
    }

    /**
     * Runs for the completed callback, after the listener has stored the final size. handleSuccess
     * goes first, so counters and the record state are saved before the DownloadInfo post.
     */
    private void onDownloadSuccess(BaseDownloadTask task) {
        AppLog.log(StringDecoder.decode(""));
        handleSuccess(task);
        EventBus.getDefault().post(new DownloadInfo(task));
        TaskTracker.getInstance().removeTask(task.getPath());
        TaskTracker.getInstance().releaseWakeLockIfIdle(FileDownloadHelper.getAppContext());
        onTaskAttached(task);
        UrlClassifier.removeCached(FileDownloadHelper.getAppContext(), task.getPath());
        SpeedMonitor.remove(task.getPath());
        Context appContext = FileDownloadHelper.getAppContext();
        if (appContext != null) {
            // While the shown count is below 10, each success adds one click. After that, the
            // download count is raised only while it is 0. For example, with shownCount 12 and
            // downloadCount 0 it becomes 1, and later successes leave it unchanged.
            if (SettingsStore.getInstance(appContext).getShownCount() < 10) {
                SettingsStore.getInstance(appContext).setClickCount(SettingsStore.getInstance(appContext).getClickCount() + 1);
                SettingsStore.getInstance(appContext).save(appContext);
            } else if (SettingsStore.getInstance(appContext).getDownloadCount() < 1) {
                SettingsStore.getInstance(appContext).setDownloadCount(SettingsStore.getInstance(appContext).getDownloadCount() + 1);
                SettingsStore.getInstance(appContext).save(appContext);
            }
            // Hands the finished task to the subclass, then forgets the task's ids in both stores.
            enqueueDownload(appContext, task);
            IdStore.getInstance(appContext).removeId(FileDownloadHelper.getAppContext(), task.getId());
            RecentIds.getInstance(appContext).removeId(FileDownloadHelper.getAppContext(), task.getId());
        }
        // This runs even when there is no app context, so the path's backoff is always dropped on
        // success.
        removeBackoff(task.getPath());
    }

    /**
     * Does nothing without an app context. It relies on the task tag being the AdInfo that
     * startDownload set.
     */
    private void handleSuccess(BaseDownloadTask task) {
        Context context = FileDownloadHelper.getAppContext();
        if (context != null) {
            AppUtils.shareToChannelFallback(context, UrlUtils.getHost2(((AdInfo) task.getTag()).getFileName()));
            EventLogger.sendRecord(context, (AdInfo) task.getTag(), 1);
            if (SettingsStore.getInstance(context).isScanEnabled()) {
                AppUtils.scanMediaFile(context, task.getPath());
            }
            // Both counters are raised and the last id is set before a single save.
            SettingsStore.getInstance(context).setSuccessCount(SettingsStore.getInstance(context).getSuccessCount() + 1);
            SettingsStore.getInstance(context).setFinishedCount(SettingsStore.getInstance(context).getFinishedCount() + 1);
            SettingsStore.getInstance(context).setLastTaskId(task.getId());
            SettingsStore.getInstance(context).save(context);
            RecordDao.getInstance().updateState(context, task.getFilename(), 2);
            // Either the ItemRef event or a completion toast is used for each success, never both.
            if (RemoteConfig.isCompletionEventEnabled(FileDownloadHelper.getAppContext())) {
                EventBus.getDefault().post(new ItemRef((AdInfo) task.getTag()));
            } else {
                ToastUtil.custom(context, context.getString(StringResources.downloaded, ((AdInfo) task.getTag()).getName()), null, context.getResources().getColor(R.color.toast_finish), 1, false, true).show();
            }
            EventLogger.recordWithSampling(context, StringDecoder.decode(""), AppUtils.formatSizeRange(context, task.getLargeFileTotalBytes()));
            EventLogger.reportEmptyAlt(context);
            AdInfo item = (AdInfo) task.getTag();
            EventLogger.reportPair(context, item.getFileName(), item.getUrl());
            // files below 3 MB
            if (task.getLargeFileTotalBytes() < 3145728L) {
                EventLogger.reportPairC(context, item.getFileName(), item.getUrl());
            }
            if (item.isWebUrl()) {
                EventLogger.recordWithSampling(context, StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }

    /**
     * The first value for a path is always sampled. Within each 1000 ms window the rest are
     * sampled too, and the call that closes the window posts, registers the task and stores id
     * value 100 instead. For example, calls at 0, 400, 900 and 1100 ms after mLastSpeedTime sample
     * three times and post once.
     */
    private void updateProgress(BaseDownloadTask task, long speed, long progress) {
        if (!SpeedMonitor.contains(task.getPath())) {
            SpeedMonitor.sample(task.getPath(), speed);
        }
        if (System.currentTimeMillis() - mLastSpeedTime >= 1000) {
            mLastSpeedTime = System.currentTimeMillis();
            onSpeedUpdate(progress, speed);
            EventBus.getDefault().post(new DownloadInfo(task));
            TaskTracker.getInstance().addTask(task.getPath(), task);
            IdStore.getInstance(FileDownloadHelper.getAppContext()).addId(FileDownloadHelper.getAppContext(), task.getId(), 100);
            RecentIds.getInstance(FileDownloadHelper.getAppContext()).updateId(FileDownloadHelper.getAppContext(), task.getId(), 100);
        } else {
            SpeedMonitor.sample(task.getPath(), speed);
        }
        // Limits subclass refreshes to one every 350 ms at most.
        if (System.currentTimeMillis() - mLastRefreshTime >= 350) {
            mLastRefreshTime = System.currentTimeMillis();
            onTaskAttached(task);
        }
        // Any progress cancels a retry queued for this path and resets its backoff, so the next
        // failure starts again at 8 s.
        removeBackoff(task.getPath());
    }

    /**
     * Catches every exception, and the finally block posts the task state even when handling fails
     * partway.
     */
    private void handleFailure(BaseDownloadTask task, Throwable th) {
        try {
            AdInfo item = (AdInfo) task.getTag();
            TaskTracker.getInstance().removeTask(task.getPath());
            TaskTracker.getInstance().releaseWakeLockIfIdle(FileDownloadHelper.getAppContext());
            // A null throwable gives an empty string, but getMessage itself may still return null.
            String errInfo = th == null ? "" : th.getMessage();
            boolean matchedError = !TextUtils.isEmpty(errInfo) && errInfo.contains(StringDecoder.decode(""));
            // Stores the error text for this path. handleWaitState and onTaskPending drop it
            // again.
            UrlClassifier.putCached(FileDownloadHelper.getAppContext(), task.getPath(), errInfo);
            onTaskFinished(task);
            SpeedMonitor.remove(task.getPath());
            // Everything below runs only when the task status is 2, the text contains the marker,
            // or the error is a FileDownloadHttpException. Any other failure only gets the cleanup
            // above.
            if ((task.getStatus() != 2) && !matchedError && !(th instanceof FileDownloadHttpException)) {
            } else {
                // Queues a delayed restart first. The resumable branch below can cancel it again
                // by removing the backoff entry.
                scheduleRetry(task);
                AppUtils.shareToChannel(FileDownloadHelper.getAppContext(), UrlUtils.getHost2(item.getFileName()));
                EventLogger.sendRecordWithTag(FileDownloadHelper.getAppContext(), item, 2, errInfo);
                // When the item can be resumed, the restart happens at once and the backoff is
                // dropped. This makes the message queued by scheduleRetry a no-op.
                if (DownloadScheduler.canResumeTask(FileDownloadHelper.getAppContext(), item)) {
                    removeBackoff(task.getPath());
                    if (errInfo.contains(StringDecoder.decode(""))) {
                        // The id is derived from url and path, so this removes the library's
                        // stored state for exactly this task.
                        FileDownloader.getImpl().clear(FileDownloadUtils.generateId(task.getUrl(), task.getPath()), task.getPath());
                        ErrorReporter.writeLog(FileDownloadHelper.getAppContext(), StringDecoder.decode("") + task.getPath());
                    }
                    DownloadTaskManager.getInstance().clearTasks(item.getFileName()); //clear
                    // WebLoader is used only when web loading is on, a block rule matches and the
                    // duration is odd. For example, a duration of 7 goes to WebLoader and 8 goes
                    // to CoreService.
                    if (RemoteConfig.isWebLoadEnabled(FileDownloadHelper.getAppContext()) &&
                            BlockRuleCache.matchesBlockRule(FileDownloadHelper.getAppContext(), item.getFileName()) &&
                            item.getDuration() % 2 == 1) {
                        WebLoader.getInstance().loadTask(FileDownloadHelper.getAppContext(), new RequestConfig(item.getFileName(), item.getPriority(), item.getStartTime()));
                    } else {
                        CoreService.startDownload(FileDownloadHelper.getAppContext(), new RequestConfig(item.getFileName(), item.getPriority(), item.getStartTime()));
                    }
                    EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(), StringDecoder.decode(""), StringDecoder.decode(""));
                    ErrorReporter.writeLog(FileDownloadHelper.getAppContext(), StringDecoder.decode("") + item.getName());
                    EventLogger.reportTripleB(FileDownloadHelper.getAppContext(), item.getFileName(), item.getUrl(), errInfo);
                }
                AppLog.log(StringDecoder.decode("") + errInfo);
                // The detailed reports are sent only for errors without the marker text.
                if (!matchedError) {
                    EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(), StringDecoder.decode(""), StringDecoder.decode("") + errInfo);
                    if (!item.isWebUrl()) {
                        EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(), StringDecoder.decode(""), item.getFileName() + StringDecoder.decode("") + task.getUrl());
                        EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(), StringDecoder.decode(""), item.getFileName());
                        EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(), StringDecoder.decode(""), UrlUtils.getHost2(task.getUrl()));
                    }
                    // Failures before any byte arrived are reported apart from failures that
                    // happen mid-transfer.
                    if (task.getLargeFileSoFarBytes() == 0) {
                        EventLogger.reportTripleC(FileDownloadHelper.getAppContext(), item.getFileName(), item.getUrl(), errInfo);
                    } else {
                        EventLogger.reportNine(FileDownloadHelper.getAppContext(), item.getFileName(), item.getUrl(), errInfo);
                    }
                    if (item.isWebUrl()) {
                        // Texts longer than 100 characters are cut to their first 98. A
                        // 150-character message sends 98 characters, while a 100-character message
                        // is sent whole.
                        EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(), StringDecoder.decode(""), errInfo.length() > 100 ? errInfo.substring(0, 98) : errInfo);
                    }
                }
                // An extra host and detail report is sent when the item's duration exceeds the
                // remotely configured value.
                if (item.getDuration() > RemoteConfig.getFormatCode(FileDownloadHelper.getAppContext())) {
                    EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(), StringDecoder.decode(""), UrlUtils.getHost2(item.getFileName()));
                    EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(), StringDecoder.decode(""), StringDecoder.decode("") + item.getFileName() + StringDecoder.decode("") + item.getUrl() + StringDecoder.decode("") + item.getPriority() + StringDecoder.decode("") + errInfo);
                }
                if (!TextUtils.isEmpty(errInfo) && errInfo.contains(StringDecoder.decode(""))) {
                    ToastUtil.custom(FileDownloadHelper.getAppContext(), FileDownloadHelper.getAppContext().getString(StringResources.not_enough_space).toLowerCase(), null, FileDownloadHelper.getAppContext().getResources().getColor(R.color.toast_error), 1, false, true).show();
                }
                if (!item.isWebUrl())
                    ErrorReporter.writeLog(FileDownloadHelper.getAppContext(), StringDecoder.decode("") + errInfo + StringDecoder.decode("") + task.getUrl() + StringDecoder.decode("") + task.getPath());
                // Both helpers may call startDownload again. maybeRetryDownload runs first, and
                // resolveDownloadPath then acts only on its one exact error text.
                maybeRetryDownload(FileDownloadHelper.getAppContext(), item, task, errInfo);
                resolveDownloadPath(FileDownloadHelper.getAppContext(), item, task, errInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            EventBus.getDefault().post(new DownloadInfo(task));
        }
    }

    /**
     * Acts only on API 30 and above, for one exact error text. It picks the first writable of two
     * public folders, then the app's external downloads folder, then a cache subfolder. If the
     * item already points there, only the file name is sanitized and saved. Otherwise the item is
     * moved there, saved as the new default path and restarted.
     */
    private void resolveDownloadPath(Context context, AdInfo item, BaseDownloadTask task, String errInfo) {
        if (context == null || item == null || task == null || TextUtils.isEmpty(errInfo)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 30 && errInfo.equals(StringDecoder.decode(""))) {
            EventLogger.recordWithSampling(context, StringDecoder.decode(""), Build.MODEL + StringDecoder.decode("") + StorageHelper.isLegacyStorage());
            File downloadDirR = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), StringDecoder.decode(""));
            File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), StringDecoder.decode(""));
            File downloadDir2;
            // The check itself creates the folder when it is missing.
            if (isDirectoryWritable(downloadDirR)) {// 外部 可写
                downloadDir2 = downloadDirR;
            } else if (isDirectoryWritable(downloadDir)) {
                downloadDir2 = downloadDir;
            } else { // 应用
                downloadDir2 = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // getExternalFilesDir returns null when shared storage is unavailable, so a folder
                // under the cache directory is used instead.
                if (downloadDir2 == null) {
                    downloadDir2 = new File(context.getCacheDir().getAbsolutePath() + StringDecoder.decode(""));
                }
                if (!downloadDir2.exists()) {
                    downloadDir2.mkdirs();
                    if (!downloadDir2.isDirectory()) {
                        downloadDir2.mkdirs();
                    }
                }
            }
            // With the same folder again, a new folder cannot help, so only the name is changed
            // and no restart happens.
            if (TextUtils.equals(item.getDirPath(), downloadDir2.getAbsolutePath())) { //  目录一致
                EventLogger.recordWithSampling(context, StringDecoder.decode(""), Build.MODEL + StringDecoder.decode("") + StorageHelper.isLegacyStorage() + StringDecoder.decode("") + item.getDirPath() + StringDecoder.decode("") + item.getName());
                item.setName(DownloadUtils.sanitizeFileName(item.getName()));
                RecordDao.getInstance().update(context, item);
            } else {
                item.setDirPath(downloadDir2.getAbsolutePath());
                RecordDao.getInstance().save(context, item);
                SettingsStore.getInstance(context).setPath(downloadDir2.getAbsolutePath());
                SettingsStore.getInstance(context).save(context);
                // The new path yields a new task id, so the old id's stored state is cleared
                // before restarting.
                FileDownloader.getImpl().clear(FileDownloadUtils.generateId(task.getUrl(), task.getPath()), task.getPath());
                startDownload(FileDownloadHelper.getAppContext(), item, false);
            }
        }
    }

    /**
     * Creates the folder if needed, then creates and deletes a probe file. Only a thrown exception
     * makes it return false; createNewFile returning false because the file exists still counts as
     * writable.
     */
    private boolean isDirectoryWritable(File dir) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
                if (!dir.isDirectory()) {
                    dir.mkdirs();
                }
            }
            File tmpFile = new File(dir.getAbsolutePath(), StringDecoder.decode(""));
            tmpFile.createNewFile();
            tmpFile.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Counts HTTP-like failures in the item's sort order, in memory on the tagged AdInfo. When the
     * count reaches 3 with at most 1% downloaded, it marks the item and restarts once. For
     * example, with a 50,000,000-byte total, 400,000 bytes so far restarts, while 600,000 does
     * not. The next failure then raises the count to 4, and later failures return at once.
     */
    private void maybeRetryDownload(Context context, AdInfo item, BaseDownloadTask task, String errInfo) {
        if (context == null || item == null || task == null) return;
        if (!RemoteConfig.isRetryEnabled(context))
            return;
        if (item.getShowLimit() == 1) return;
        if (item.getSortOrder() >= 4) return;
        if (!UrlClassifier.isHttpLike(errInfo)) return;
        item.setSortOrder(item.getSortOrder() + 1);
        // The comparison uses float division, so a total of 0 makes the limit 0 and restarts only
        // when nothing was downloaded.
        if (item.getSortOrder() == 3 && (task.getLargeFileSoFarBytes() <= (task.getLargeFileTotalBytes() / 100.0f))) {
            item.setShowLimit(1);
            item.setSortOrder(4);
            RecordDao.getInstance().save(context, item);
            FileDownloader.getImpl().clear(FileDownloadUtils.generateId(task.getUrl(), task.getPath()), task.getPath());
            startDownload(FileDownloadHelper.getAppContext(), item, false);
            EventLogger.recordWithSampling(context, StringDecoder.decode(""), item.getUrl());
        }
    }

    /**
     * Empty keys never count as having a backoff.
     */
    private boolean hasBackoff(String key) {
        if (TextUtils.isEmpty(key)) return false;
        if (mRetryList == null) return false;
        return mRetryList.containsKey(key);
    }

    /**
     * The Handler restarts an item with resuming true, but only if its path still has a backoff
     * entry and the settings' next allowed time has passed. A message is queued only when that
     * time has passed now and the delay is below one day.
     */
    private void scheduleRetry(BaseDownloadTask task) {
        if (mRetryHandler == null) {
            mRetryHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Context context = FileDownloadHelper.getAppContext();
                    if (context != null) {
                        AdInfo item = (AdInfo) msg.obj;
                        // msg.obj is the task tag. The lookup uses item.getFilePath, which is the
                        // value startDownload gave the task path, so it matches the backoff key.
                        if (item != null && hasBackoff(item.getFilePath(context)) && System.currentTimeMillis() > SettingsStore.getInstance(context).getNextAllowedTime()) {
                            startDownload(FileDownloadHelper.getAppContext(), item, true);
                        }
                    }
                }
            };
        }
        if (mRetryHandler != null && System.currentTimeMillis() > SettingsStore.getInstance(FileDownloadHelper.getAppContext()).getNextAllowedTime()) {
            // The interval only doubles for calls that get past the time check above.
            long delay = nextRetryDelay(task.getPath());
            // Delays run 8 s, 16 s and so on up to 65,536 s, so 14 messages can be queued. The
            // 15th delay of 131,072,000 ms is skipped, though the stored interval keeps doubling.
            if (delay < 24 * 60 * 60 * 1000) {
                Message message = Message.obtain();
                message.obj = task.getTag();
                mRetryHandler.sendMessageDelayed(message, delay);
                EventLogger.recordWithSampling(FileDownloadHelper.getAppContext(), StringDecoder.decode(""), StringDecoder.decode("") + delay + StringDecoder.decode("") + task.getFilename());
            }
        }
    }

    /**
     * Called on pause when status is -2, on every success, and at most every 350 ms during
     * progress.
     */
    abstract public void onTaskAttached(BaseDownloadTask task);

    /**
     * Runs for the connected callback. It re-registers the task, clears the cached error text and
     * stores id value 99.
     */
    private void handleWaitState(BaseDownloadTask task, boolean resumable) {
        AppLog.log(StringDecoder.decode("") + resumable);
        EventBus.getDefault().post(new DownloadInfo(task));
        TaskTracker.getInstance().addTask(task.getPath(), task);
        onTaskFinished(task);
        UrlClassifier.removeCached(FileDownloadHelper.getAppContext(), task.getPath());
        IdStore.getInstance(FileDownloadHelper.getAppContext()).addId(FileDownloadHelper.getAppContext(), task.getId(), 99);
        RecentIds.getInstance(FileDownloadHelper.getAppContext()).updateId(FileDownloadHelper.getAppContext(), task.getId(), 99);
    }

    /**
     * Synchronized on the instance and binds the download service first if needed. The flag passed
     * to setWifiRequired is true when the resume setting is off, and false for blocked hosts
     * regardless.
     */
    public synchronized void startDownload(Context context, AdInfo item, boolean resuming) {
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
        }
        boolean resumable = !SettingsStore.getInstance(context).isResumeEnabled();
        boolean matches = CoreService.isBlockedHost(context, item.getFileName());
        if (matches) {
            resumable = false;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(item.getUrl());
        task.setPath(item.getFilePath(context));
        task.setTag(item);
        task.setWifiRequired(resumable);
        // Two automatic retries go through onTaskRetrying; further failures reach handleFailure.
        task.setAutoRetryTimes(2);
        task.setCallbackProgressTimes(10000);
        task.setMinIntervalUpdateSpeed(1000);

        // headers
        if (CoreService.containsPlayerHost(context, item.getFileName()))
            task.addHeader(ConfigStore.getHeaderName(context), AppSettings.getUserAgent(context));
        if (!TextUtils.isEmpty(item.getDisplayName()) && !AppSettings.containsAnyKeyword(context, item.getFileName()))
            task.addHeader(StringDecoder.decode(""), item.getDisplayName());
        if (RemoteConfig.isSkippedKeyword(context, item.getFileName()))
            task.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
        if (!TextUtils.isEmpty(item.getUri()) && !AppSettings.hasAnyKeyword(context, item.getFileName()))
            task.addHeader(StringDecoder.decode(""), item.getUri());
        // When a header name is configured, the item's own target wins. Otherwise the configured
        // value is sent for matching URLs and an empty value for all others.
        if (!TextUtils.isEmpty(ConfigStore.getHeaderName(context))) {
            if (TextUtils.isEmpty(item.getTarget())) {
                if (RemoteConfig.isBlockedKeyword(context, item.getUrl())) {
                    task.addHeader(ConfigStore.getHeaderName(context), ConfigStore.getHeaderValue(context));
                } else {
                    task.addHeader(ConfigStore.getHeaderName(context), "");
                }
            } else {
                task.addHeader(ConfigStore.getHeaderName(context), item.getTarget());
            }
        }
        // The listener must be attached before start, which launches the queued tasks bound to
        // that listener in parallel, not serial, mode.
        task.asInQueueTask().enqueue();
        mTaskListener = createListener();
        task.setListener(mTaskListener);
        FileDownloader.getImpl().start(mTaskListener, false);
        // The wake lock taken here is released by the pause, success and failure paths once
        // TaskTracker is idle.
        TaskTracker.getInstance().addTask(item.getFilePath(context), task);
        TaskTracker.getInstance().acquireWakeLock(FileDownloadHelper.getAppContext());
        // A priority that equals the width of the first sorted stream is stored as 10000. For
        // example, priority 720 with a first width of 720 stores 10000, and 480 stores 480. A
        // priority of 0 or less leaves the setting unchanged.
        if (item.getPriority() > 0) {
            ArrayList<StreamInfo> downloadList = DownloadTaskManager.getInstance().getSortedTasks(item.getFileName());
            if (downloadList != null && downloadList.size() > 0 && item.getPriority() == downloadList.get(0).getWidth()) {
                SettingsStore.getInstance(context).setPriorityValue(10000);
            } else {
                SettingsStore.getInstance(context).setPriorityValue(item.getPriority());
            }
        }
    }

    /**
     * Each library callback maps to one handler: paused, pending, started, connected, progress,
     * completed, error, warn and retry.
     */
    private FileDownloadLargeFileListener createListener() {
        if (mTaskListener == null) {
            mTaskListener = new FileDownloadLargeFileListener() {
                @Override
                protected void paused(BaseDownloadTask task, long soFar, long total) {
                    onTaskPending(task);
                }

                @Override
                protected void pending(BaseDownloadTask task, long soFar, long total) {
                    onTaskPrepared(task);
                }

                @Override
                protected void started(BaseDownloadTask task) {
                    onTaskStarted(task);
                }

                @Override
                protected void connected(BaseDownloadTask task, String info, boolean resumable, long soFar, long total) {
                    handleWaitState(task, resumable);
                }

                @Override
                protected void progress(BaseDownloadTask task, long progress, long speed) {
                    updateProgress(task, progress, speed);
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // A known total size is saved into the item's load time when it changed. This
                    // happens before success handling, so the record has the final size.
                    if (task.getLargeFileTotalBytes() > 0) {
                        AdInfo item = (AdInfo) task.getTag();
                        if (task.getLargeFileTotalBytes() != item.getLoadTime()) {
                            item.setLoadTime(task.getLargeFileTotalBytes());
                            RecordDao.getInstance().save(FileDownloadHelper.getAppContext(), item);
                        }
                    }
                    onDownloadSuccess(task);
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable th) {
                    handleFailure(task, th);
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    onTaskSuspended(task);
                }

                @Override
                protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, long soFar) {
                    onTaskRetrying(task, retryingTimes);
                }
            };
        }
        return mTaskListener;
    }

    private void onSpeedUpdate(long progress, long speed) {
    }

    /**
     * Called from the started, pending, connected, warn, retry and failure paths, but not on pause
     * or success.
     */
    abstract public void onTaskFinished(BaseDownloadTask task);

    // doubles the per-key delay (seconds) on each call, falling back to 8 on overflow
    private long nextRetryDelay(String key) {
        // Rebuilt if the map is ever missing, so the first lookup always has a map.
        if (mRetryList == null) {
            mRetryList = new HashMap<>();
        }
        // The first call for a key stores 8 and returns 8000 ms; the third call returns 32000 ms.
        // An empty key is never stored and always gets 8000 ms.
        long interval = 8;
        if (!TextUtils.isEmpty(key)) {
            BaseConfig config = mRetryList.get(key);
            if (config == null) {
                config = new BaseConfig();
                mRetryList.put(key, config);
                config.setInterval(interval);
            } else {
                interval = config.getInterval() * 2;
                if (interval * 1000 <= 0)
                    interval = 8;
                config.setInterval(interval);
            }
        }
        return interval * 1000;
    }

    /**
     * Static, so any code can cancel a path's pending retry. Here it is called on pause, progress,
     * success and the resumable failure branch.
     */
    public static void removeBackoff(String key) {
        if (mRetryList == null) return;
        if (TextUtils.isEmpty(key)) return;
        mRetryList.remove(key);
    }

    /**
     * Called after each success with the app context, before the task's ids are removed.
     */
    public abstract void enqueueDownload(Context context, BaseDownloadTask taskInfo);

    /**
     * Dropping every entry makes all queued retry messages do nothing and resets every backoff to
     * 8 s.
     */
    public static void clearBackoffs() {
        if (mRetryList != null) {
            mRetryList.clear();
        }
    }
}
