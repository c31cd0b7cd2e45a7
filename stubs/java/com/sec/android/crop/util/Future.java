// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.util;

/** Handle on a job submitted to ThreadPool. */
public interface Future<T> {
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /** Waits for the job and returns its result; null when it was cancelled or failed. */
    T get();

    void waitDone();
}
