/*
 * Provides one process-wide thread pool for message work, with a nested factory that names each
 * worker and sets its priority. The executor is built once when the class loads and is shared by
 * every caller of getThreadPool().
 */
package com.samsung.accessory.saproviders.samessage.thread;

import com.samsung.accessory.saproviders.samessage.debug.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SAMessageThreadPool {
    private static final String TAG = "GM/SAMessageThreadPool";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, limited to the range 2 to 4. With 8 CPUs, min(7, 4) =
     * 4, so the core size is 4. With 1 CPU, min(0, 4) = 0, which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final long KEEP_ALIVE_TIME = 1L;
    private static final String THREAD_POOL_NAME_MESSAGE = "samessage";

    /**
     * The work queue has no bound, so the executor queues new tasks instead of starting threads
     * beyond the core size. Idle threads above the core size expire after one second.
     */
    private static final ThreadPoolExecutor sSAMessageThreadPool = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new MessageThreadFactory(THREAD_POOL_NAME_MESSAGE)
    );

    public static ThreadPoolExecutor getThreadPool() {
        return sSAMessageThreadPool;
    }

    private static class MessageThreadFactory implements ThreadFactory {
        private final AtomicInteger mThreadNumber = new AtomicInteger(1);
        private final ThreadGroup mGroup;
        private final String mNamePrefix;
        private final int mPriority;

        MessageThreadFactory(String namePrefix, int priority) {
            SecurityManager s = System.getSecurityManager();

            // Threads join the security manager's group when a security manager is installed, and
            // otherwise the group of the thread that created the factory.
            mGroup = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            mNamePrefix = namePrefix + "-t-";

            mPriority = priority;
            Log.i(TAG, "Create MessageThreadPool " + mNamePrefix);
        }

        MessageThreadFactory(String namePrefix) {
            // Thread.MIN_PRIORITY + 4 = 1 + 4 = 5, which equals Thread.NORM_PRIORITY.
            this(namePrefix, Thread.MIN_PRIORITY + 4);
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names run "samessage-t-1", "samessage-t-2", and so on. A stack size of 0 asks for
            // the platform default.
            Thread t = new Thread(mGroup, r,
                    mNamePrefix + mThreadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status and priority from its creator, so both are reset
            // here to keep the pool's settings the same for every thread.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != mPriority) {
                t.setPriority(mPriority);
            }
            return t;
        }
    }
}
