/*
 * Declares how use-case work is run and how its outcome reaches an EventUseCase.UseCaseCallback.
 * notifyResponse passes on a response value, notifyError passes on an exception, and execute runs
 * a Runnable with a boolean flag.
 */
package com.samsung.android.bixbywatch.domain.executor;

import com.samsung.android.bixbywatch.data.repository.EventUseCase;

public interface UseCaseExecutor {
    <V extends EventUseCase.ResponseValue> void notifyResponse(final V response, final EventUseCase.UseCaseCallback<V> callback);

    <V extends EventUseCase.ResponseValue> void notifyError(final Exception error, final EventUseCase.UseCaseCallback<V> callback);

    void execute(Runnable runnable, boolean flag);
}
