/*
 * Wraps the previous default uncaught-exception handler. When a thread dies with an uncaught
 * throwable, it records a crash flag in the app-rating settings if a context was supplied, and
 * then passes the same thread and throwable on to the wrapped handler.
 */
package com.samsung.android.gearoplugin;

import android.content.Context;

import com.samsung.android.gearoplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.gearoplugin.util.Log;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = ExceptionHandler.class.getSimpleName();
    private Context mContext;
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public ExceptionHandler(Thread.UncaughtExceptionHandler pDefaultExceptionHandler, Context context) {
        mContext = context;
        defaultExceptionHandler = pDefaultExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.i(TAG, "uncaughtException");

        if (null != mContext) {
            AppRatingSettings.setAppCrashFlag(mContext, true);
        }
        // Delegation comes after the flag is written, so the crash is recorded before the wrapped
        // handler runs.
        defaultExceptionHandler.uncaughtException(thread, e);
    }
}
