/*
 * Work runs either on a shared pool or inline on the caller, depending on the isOfThread flag.
 * Responses and errors go through the same Handler. Each callback's isAvailable is checked only
 * when the posted Runnable runs on the Looper thread, not when it is posted. A callback that stops
 * being available in between is therefore skipped with a warning instead of invoked.
 */
package com.samsung.android.bixbywatch.framework;

import android.os.Handler;

import com.samsung.android.bixbywatch.data.repository.EventUseCase;
import com.samsung.android.bixbywatch.domain.executor.UseCaseExecutor;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs use cases on a thread pool and posts their results
 * to the handler's thread.
 */
public class UseCaseThreadPoolExecutor implements UseCaseExecutor {
    private static final String TAG = "UseCaseThreadPoolExecutor";

    /**
     * At most 60 threads; threads beyond the 4 core ones exit after 60 idle seconds. A
     * SynchronousQueue never holds tasks, so when all 60 threads are busy the default policy
     * throws RejectedExecutionException from execute.
     */
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 60;
    private static final int TIMEOUT = 60;

    /**
     * The no-argument Handler binds to the Looper of the thread constructing this object, which
     * must have one; that thread receives every callback.
     */
    private final Handler mHandler = new Handler();
    private final ThreadPoolExecutor mThreadPoolExecutor =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, TIMEOUT,
                    TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    @Override
    public void execute(Runnable runnable, boolean isOfThread) {
        if (isOfThread) {
            mThreadPoolExecutor.execute(runnable);
        } else {
            // Runs synchronously on the caller's thread.
            runnable.run();
        }
    }

    @Override
    public <V extends EventUseCase.ResponseValue> void notifyResponse(final V response,
                                                           final EventUseCase.UseCaseCallback<V> useCaseCallback) {
        // A null callback drops the response without posting anything.
        if (useCaseCallback == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!useCaseCallback.isAvailable()) {
                    PLog.w(TAG, "notifyResponse", "useCaseCallback is not available");
                    return;
                }
                useCaseCallback.onSuccess(response);
            }
        });
    }

    @Override
    public <V extends EventUseCase.ResponseValue> void notifyError(final Exception e,
                                                        final EventUseCase.UseCaseCallback<V> useCaseCallback) {
        if (useCaseCallback == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!useCaseCallback.isAvailable()) {
                    PLog.w(TAG, "notifyError", "useCaseCallback is not available");
                    return;
                }
                useCaseCallback.onError(e);
            }
        });
    }
}
