/*
 * Process-wide entry point that starts and cancels EventUseCase instances. execute gives the use
 * case its timeout, its request values and a wrapper around the caller's callback, then hands the
 * use case's run to the shared UseCaseExecutor with the use case's worker-thread flag. Results
 * flow from the use case into the wrapper, back to this handler and on to the executor's
 * notifyResponse or notifyError, so the executor decides how the caller's callback is invoked.
 */
package com.samsung.android.bixbywatch.data.repository;

import com.samsung.android.bixbywatch.domain.executor.UseCaseExecutor;
import com.samsung.android.bixbywatch.framework.UseCaseThreadPoolExecutor;

public class EventUseCaseHandler {
    private static EventUseCaseHandler mInstance;

    private final UseCaseExecutor mExecutor;

    /**
     * Created once on the first call, with double-checked locking, and owns its own
     * UseCaseThreadPoolExecutor.
     */
    public static EventUseCaseHandler getInstance() {
        if (mInstance == null) {
            synchronized (EventUseCaseHandler.class) {
                if (mInstance == null) {
                    UseCaseExecutor executor = new UseCaseThreadPoolExecutor();
                    mInstance = new EventUseCaseHandler(executor);
                }
            }
        }
        return mInstance;
    }

    private EventUseCaseHandler(UseCaseExecutor executor) {
        mExecutor = executor;
    }

    public <T extends EventUseCase.RequestValues, R extends EventUseCase.ResponseValue>
    void execute(EventUseCase<T, R> useCase, T requestValues, EventUseCase.UseCaseCallback<R> callback) {
        // A value of -1 makes the use case fall back to its one-minute default.
        execute(useCase, requestValues, callback, -1);
    }

    public <T extends EventUseCase.RequestValues, R extends EventUseCase.ResponseValue>
    void execute(final EventUseCase<T, R> useCase, T requestValues, EventUseCase.UseCaseCallback<R> callback, long timeout) {
        // A null use case is ignored and no callback is ever invoked.
        if (useCase == null) {
            return;
        }

        useCase.setTimeout(timeout);
        useCase.setRequestValues(requestValues);
        // Replaces any callback set earlier. The wrapper is never null, so the use case's null
        // checks always pass, even when the caller passed null.
        useCase.setUseCaseCallback(new UiCallbackWrapper<>(callback, this));
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        }, useCase.isRunOnWorkerThread());
    }

    public <T extends EventUseCase.RequestValues, R extends EventUseCase.ResponseValue> void cancel(
            EventUseCase<T, R> useCase) {
        if (useCase == null) {
            return;
        }
        useCase.cancel();
    }

    public <V extends EventUseCase.ResponseValue> void notifyResponse(final V response, final EventUseCase.UseCaseCallback<V> useCaseCallback) {
        mExecutor.notifyResponse(response, useCaseCallback);
    }

    private <V extends EventUseCase.ResponseValue> void notifyError(final Exception exception, final EventUseCase.UseCaseCallback<V> useCaseCallback) {
        mExecutor.notifyError(exception, useCaseCallback);
    }

    private static final class UiCallbackWrapper<V extends EventUseCase.ResponseValue> extends EventUseCase.UseCaseCallback<V> {
        private final EventUseCase.UseCaseCallback<V> mCallback;

        private final EventUseCaseHandler mUseCaseHandler;

        UiCallbackWrapper(EventUseCase.UseCaseCallback<V> callback, EventUseCaseHandler useCaseHandler) {
            mCallback = callback;
            mUseCaseHandler = useCaseHandler;
        }

        @Override
        public void onSuccess(V response) {
            mUseCaseHandler.notifyResponse(response, mCallback);
        }

        @Override
        public void onError(Exception exception) {
            mUseCaseHandler.notifyError(exception, mCallback);
        }

        @Override
        public boolean isAvailable() {
            // Availability is read from and written to the caller's own callback when there is
            // one. Cancelling the use case therefore marks the caller's callback unavailable, and
            // a later execute that reuses it returns early in run().
            return mCallback == null ? super.isAvailable() : mCallback.isAvailable();
        }

        @Override
        void setAvailable(boolean available) {
            if(mCallback == null) {
                super.setAvailable(available);
            } else {
                mCallback.setAvailable(available);
            }
        }
    }
}
