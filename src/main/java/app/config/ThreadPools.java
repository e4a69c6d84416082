/*
 * Builds ThreadPoolExecutors whose threads are named from a FileDownloadUtils prefix and are
 * always non-daemon at normal priority. Fixed pools queue extra tasks in an unbounded queue.
 * Cached pools hand each task straight to a thread. Both let idle threads exit after 15 seconds.
 */
package app.config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * 这个工具类用于创建不同类型的线程池，提供了固定大小线程池和缓存线程池的创建方法。
 */
public class ThreadPools {

    /**
     * 创建一个固定大小线程池。
     *
     * @param threadCount 线程池中线程的数量
     * @param name 线程池的名称
     * @return 固定大小的线程池
     */
    public static ThreadPoolExecutor newFixedThreadPool(int threadCount, String name) {
        return newThreadPool(threadCount, new LinkedBlockingQueue<Runnable>(), name);
    }

    /**
     * 根据给定参数创建一个线程池。
     *
     * @param threadCount 线程池中线程的数量
     * @param queue 线程池使用的阻塞队列，用于存储等待执行的任务
     * @param name 线程池的名称
     * @return 线程池实例
     */
    public static ThreadPoolExecutor newThreadPool(int threadCount, LinkedBlockingQueue<Runnable> queue, String name) {
        // Core and maximum size are equal, and with an unbounded queue extra tasks wait instead of
        // adding threads. Allowing core timeout lets an idle pool shrink to zero threads.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threadCount, threadCount, 15L, TimeUnit.SECONDS, queue, new NamedThreadFactory(name));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * 创建一个缓存线程池。
     * 缓存线程池的特点是线程可以重用，如果线程池中的线程空闲超过15秒，则这些线程会被终止并从池中移除。
     *
     * @param name 线程池的名称
     * @return 缓存线程池实例
     */
    public static ThreadPoolExecutor newCachedThreadPool(String name) {
        // A SynchronousQueue holds no tasks, so each submit with no idle thread starts a new one,
        // with no practical upper limit.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 15L, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(name));
    }

    /**
     * 自定义线程工厂，用于为新线程指定名称。
     */
    static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        /**
         * Per-factory counter, so each pool's threads are named prefix1, prefix2 and so on.
         */
        private final AtomicInteger threadCounter;
        private final String namePrefix;

        /**
         * 初始化线程工厂，设置线程名称的前缀。
         *
         * @param name 线程池的名称
         */
        NamedThreadFactory(String name) {
            threadCounter = new AtomicInteger(1);
            // 获取当前线程的线程组
            group = Thread.currentThread().getThreadGroup();
            // 构建线程名称前缀
            namePrefix = FileDownloadUtils.getThreadPoolName(name);
        }

        /**
         * 创建新线程。
         *
         * @param runnable 线程执行的任务
         * @return 创建的线程
         */
        @Override
        public Thread newThread(Runnable runnable) {
            // 创建新线程，设置线程名称
            Thread thread = new Thread(this.group, runnable, this.namePrefix + threadCounter.getAndIncrement(), 0L);
            // 如果线程是守护线程，则设置为非守护线程
            if (thread.isDaemon()) {
                // Daemon status is inherited from the creating thread; a daemon pool thread would
                // not keep the JVM running while its tasks are pending.
                thread.setDaemon(false);
            }
            // 如果线程的优先级不是默认的5，则设置为默认优先级
            if (thread.getPriority() != 5) {
                // Priority 5 is Thread.NORM_PRIORITY; without this reset, a pool created from a
                // low- or high-priority thread would pass that priority on.
                thread.setPriority(5);
            }
            return thread;
        }
    }
}
