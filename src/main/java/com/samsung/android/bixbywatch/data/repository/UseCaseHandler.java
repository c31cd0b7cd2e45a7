/*
 * Process-wide entry point for UseCase instances. execute stores the request values and submits
 * the use case's run to the shared UseCaseExecutor, together with its worker-thread flag, and
 * cancel delegates to the use case. No result path exists here, so use cases report through their
 * own means.
 */
package com.samsung.android.bixbywatch.data.repository;

import com.samsung.android.bixbywatch.domain.executor.UseCaseExecutor;
import com.samsung.android.bixbywatch.framework.UseCaseThreadPoolExecutor;

/**
 * UseCaseHandler to run UseCases synchronously and asynchronously
 */
public class UseCaseHandler {

    private static UseCaseHandler mInstance;

    private final UseCaseExecutor mExecutor;

    /**
     * Created once on the first call, with double-checked locking. It owns its own
     * UseCaseThreadPoolExecutor, separate from the one in EventUseCaseHandler.
     */
    public static UseCaseHandler getInstance() {
        if (mInstance == null) {
            synchronized (UseCaseHandler.class) {
                if (mInstance == null) {
                    UseCaseExecutor executor = new UseCaseThreadPoolExecutor();
                    mInstance = new UseCaseHandler(executor);
                }
            }
        }
        return mInstance;
    }

    private UseCaseHandler(UseCaseExecutor executor) {
        mExecutor = executor;
    }

    public <T extends UseCase.RequestValues>
    void execute(UseCase<T> useCase, T requestValues) {
        execute(useCase, requestValues, -1);
    }

    public <T extends UseCase.RequestValues>
    void execute(final UseCase<T> useCase, T requestValues, long timeout) {
        // A null use case is ignored.
        if (useCase == null) {
            return;
        }
        // Values are stored on the calling thread before submission, so run() sees them.
        useCase.setRequestValues(requestValues);
        // timeout is not used
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        }, useCase.isRunOnWorkerThread());
    }

    public <T extends UseCase.RequestValues> void cancel(
            UseCase<T> useCase) {
        // Only the use case's hook is called, and nothing here withdraws a runnable already handed
        // to the executor.
        if (useCase == null) {
            return;
        }
        useCase.cancel();
    }
}
