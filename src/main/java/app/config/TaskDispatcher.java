/*
 * Validates a request and, if it passes, builds a task with TaskFactory and adds it to the
 * TaskQueue singleton, returning whether anything was queued. It also keeps an application Context
 * in a static field set through setAppContext.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.core.net.TaskProvider;
import app.core.net.output.OutputHandle;
import app.core.net.provider.SourceProvider;
import app.core.net.request.DownloadRequest;
import app.core.net.source.BaseSource;
import app.core.net.stream.StreamEntry;
import app.core.net.task.TaskFactory;
import app.core.net.task.TaskQueue;

public class TaskDispatcher {
    /**
     * Static, so it lives as long as the process; the lint warning about leaking it is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public interface Provider {
        SourceProvider getProvider();
    }

    public interface ResultCallback {
        int onResult(int i, String url, String name, long type);
    }

    public interface StatusCallback {
        int onResultWithFlag(int i, String url, String name, boolean failed);

        int onStatus(String url, String name, boolean failed);
    }
    public interface FileHandler {
        OutputHandle createHandler(File outputFile) throws IOException;

        boolean isEnabled();
    }

    public interface Resolver {
        BaseSource resolve(String url) throws IOException;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * The provider decides; when it rejects the stream nothing is queued and false is returned.
     */
    public static boolean startTask(int type, StreamEntry stream, TaskProvider provider, boolean isVideo) {
        if (!provider.accepts(stream)) {
            return false;
        }
        TaskQueue.getInstance().add(TaskFactory.create(type, stream.getUrl(), stream.getTitle(), isVideo));
        return true;
    }

    /**
     * Returns false without queueing for audio, a null path, or a file that does not exist when
     * checked.
     */
    public static boolean startFileTask(int type, String filePath, boolean isAudio, boolean isVideo) {
        if (isAudio) {
            return false;
        }
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        TaskQueue.getInstance().add(TaskFactory.create(type, file, isVideo));
        return true;
    }

    /**
     * The provider's task type goes into the DownloadRequest, while the caller's type picks the
     * factory variant.
     */
    public static boolean startDownloadTask(int type, long taskId, String url, String message, TaskProvider provider) {
        int taskType;
        // A task type of 0 means the provider cannot handle this url
        if (message == null || url == null || (taskType = provider.getTaskType(url, type)) == 0) {
            return false;
        }
        TaskQueue.getInstance().add(TaskFactory.create(type, taskId, new DownloadRequest(taskType, url, message)));
        return true;
    }
}
