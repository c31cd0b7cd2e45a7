/*
 * Wraps an existing uncaught-exception handler so that listeners registered by package name are
 * told about a crash first, and the crash is then handed to the wrapped handler. Listeners live in
 * a ConcurrentHashMap, so registering from another thread while an exception is being dispatched
 * does not throw.
 */
package com.samsung.android.hostmanager;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FCHandler implements Thread.UncaughtExceptionHandler{
    private static final String TAG = "FCHandler";

    private Context mContext;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    private ConcurrentHashMap<String, ExceptionHandlerListener> listenerHashMap = new ConcurrentHashMap<>();

    public interface ExceptionHandlerListener {
        public void onRequestHandleException(Context context, Thread t, Throwable e);
    }

    public FCHandler(Thread.UncaughtExceptionHandler defaultExceptionHandler, Context context) {
        this.mContext = context;
        this.defaultExceptionHandler = defaultExceptionHandler;
        this.listenerHashMap = new ConcurrentHashMap<>();
    }

    public void setExceptionHandleListener(String packageName, ExceptionHandlerListener listener) {
        if (listenerHashMap != null) {
            // Registering again under the same package name replaces the earlier listener; the map
            // rejects a null name or a null listener.
            listenerHashMap.put(packageName, listener);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (listenerHashMap != null) {
            for (Map.Entry<String, ExceptionHandlerListener> entry : listenerHashMap.entrySet()) {
                ExceptionHandlerListener listener = entry.getValue();
                listener.onRequestHandleException(mContext, t, e);
            }
        }

        defaultExceptionHandler.uncaughtException(t, e);
    }
}
