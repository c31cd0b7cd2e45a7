package com.samsung.android.gearoplugin.service.Util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on a background thread; the result, if a Result is given with then(), is handed to
 * it on the main thread.
 */
public class AsyncExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface Task<T> {
        T run();
    }

    public interface Result<T> {
        void onDone(T result);
    }

    /** The running task: then() sets where its result goes, before or after it has finished. */
    public static class Job<T> {
        private T mResult;
        private boolean mDone;
        private Result<T> mResultListener;

        private void finish(T result) {
            Result<T> listener;
            synchronized (this) {
                mResult = result;
                mDone = true;
                listener = mResultListener;
            }
            if (listener != null) {
                post(listener, result);
            }
        }

        public void then(Result<T> resultListener) {
            T result;
            synchronized (this) {
                mResultListener = resultListener;
                if (!mDone) {
                    return;
                }
                result = mResult;
            }
            post(resultListener, result);
        }

        private static <T> void post(final Result<T> listener, final T result) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDone(result);
                }
            });
        }
    }

    public static <T> Job<T> run(final Task<T> task) {
        final Job<T> job = new Job<>();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                job.finish(task.run());
            }
        });
        return job;
    }
}
