/*
 * Base for plain operations with no result callback or timeout. The caller stores request values,
 * run() passes them to executeUseCase, and cancel() calls the cancelUseCase hook, which does
 * nothing unless it is overridden. Whether the use case wants a worker thread is fixed when it is
 * constructed.
 */
package com.samsung.android.bixbywatch.data.repository;

/**
 * Abstract Class for a UseCase.
 */
public abstract class UseCase<Q extends UseCase.RequestValues> {

    private final String useCaseName;

    private Q requestValues;

    private boolean isRunOnWorkerThread = true;

    public UseCase() {
        useCaseName = getClass().getName();
    }

    public UseCase(boolean isRunOnWorkerThread) {
        this.isRunOnWorkerThread = isRunOnWorkerThread;
        this.useCaseName = getClass().getName();
    }

    public void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    public Q getRequestValues() {
        return this.requestValues;
    }

    public boolean isRunOnWorkerThread() { return isRunOnWorkerThread; }

    protected abstract void executeUseCase(Q requestValues);

    public void run() {
        // Reads the stored values at call time, so values set after submission but before
        // execution are the ones used.
        executeUseCase(this.requestValues);
    }

    protected void cancelUseCase() {}

    public void cancel() {
        cancelUseCase();
    }

    public interface RequestValues {}
}
