/*
 * Keeps download tasks in a map by key, posts a Marker on the default EventBus when a task is
 * added or removed, and manages one partial wake lock. Callers acquire the lock when work starts
 * and call releaseWakeLockIfIdle afterwards. The lock is released only once no task has an active
 * status, and at that point the download service may also leave the foreground.
 */
package app.ads.config;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Iterator;

import app.cache.db.RecordDao;
import app.model2.Marker;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.FileDownloader;
import app.util.text.StringDecoder;

public class TaskTracker {

    private static TaskTracker instance;
    private PowerManager.WakeLock wakeLock;
    private HashMap<String, BaseDownloadTask> tasks = new HashMap<>();

    /**
     * Any non-null task whose status is 1, 2, 3, 5 or 6 counts as active. If iterating throws, the
     * exception is printed and whatever was found before it is returned.
     */
    private boolean hasActiveTask() {
        if (tasks == null) {
            return false;
        }
        boolean active = false;
        try {
            Iterator<String> ite = tasks.keySet().iterator();
            while (ite.hasNext()) {
                String key = ite.next();
                BaseDownloadTask task = tasks.get(key);
                if (task != null && (task.getStatus() == 1 || task.getStatus() == 2 || task.getStatus() == 6 || task.getStatus() == 5 || task.getStatus() == 3)) {
                    active = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return active;
    }

    public static TaskTracker getInstance() {
        if (instance == null) {
            instance = new TaskTracker();
        }
        return instance;
    }

    public HashMap<String, BaseDownloadTask> getTasks() {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        return tasks;
    }

    /**
     * Only the first call creates and acquires the lock. The lock has no timeout and stays held
     * until releaseWakeLockIfIdle finds no active task.
     */
    public void acquireWakeLock(Context context) {
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(StringDecoder.decode(""));
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StringDecoder.decode(""));
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeTask(String key) {
        if (tasks != null && !TextUtils.isEmpty(key)) {
            tasks.remove(key);
            // The event is posted even when the key was not in the map.
            EventBus.getDefault().post(new Marker());
        }
    }

    public synchronized void addTask(String key, BaseDownloadTask task) {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        // When the key is already present, the existing task stays, the new one is ignored and no
        // event is posted.
        if (!TextUtils.isEmpty(key) && task != null && !tasks.containsKey(key)) {
            tasks.put(key, task);
            EventBus.getDefault().post(new Marker());
        }
    }

    public int getTaskCount() {
        return tasks != null ? tasks.size() : 0;
    }

    public void releaseWakeLockIfIdle(Context context) {
        try {
            if (!hasActiveTask()) {
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                // Clearing the field lets the next acquireWakeLock create a fresh lock.
                wakeLock = null;
                // The foreground service is stopped only when all of these hold: the feature is
                // on, the device is Oreo or later, the database has no rows, and the downloader
                // service is connected and running in the foreground.
                if (RemoteConfig.isFeatureEnabled(context) && AppUtils.isOreoOrLater()) {
                    if (RecordDao.getInstance().countRows(context) == 0) {
                        if (FileDownloader.getImpl().isServiceConnected()) {
                            if (FileDownloadServiceProxy.getImpl().isRunServiceForeground()) {
                                FileDownloader.getImpl().stopForeground(true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
