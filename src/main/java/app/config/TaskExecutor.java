package app.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TaskExecutor lazily creates a shared fixed thread pool.
 * Pool size is computed from available CPU cores with a minimum of 3.
 */
public class TaskExecutor {

    private static TaskExecutor instance;
    private int poolSize;
    private ExecutorService executor;

    private int computePoolSize() {
        if (poolSize <= 0) {
            poolSize = Runtime.getRuntime().availableProcessors();
        }
        if (poolSize <= 3) {
            poolSize = 3;
        }
        return poolSize;
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatches a runnable to the thread pool.
     *
     * @param task the task to execute
     */
    public void post(Runnable task) {
        execute(task);
    }

    public void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(computePoolSize());
        }
        if (task != null) {
            executor.execute(task);
        }
    }
}
