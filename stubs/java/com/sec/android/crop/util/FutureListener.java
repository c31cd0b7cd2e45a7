// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.util;

/** Called on the worker thread once the job of a Future has finished, cancelled or not. */
public interface FutureListener<T> {
    void onFutureDone(Future<T> future);
}
