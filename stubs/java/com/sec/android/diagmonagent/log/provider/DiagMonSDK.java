// Stand-in for the vendor diagnostics SDK: no report leaves the phone; uncaught exceptions are logged to logcat and passed on to the previous handler.
package com.sec.android.diagmonagent.log.provider;

import android.content.Context;
import android.util.Log;

public class DiagMonSDK {
    private static final String TAG = "DiagMonSDK";

    private static String sAppId;
    private static Thread.UncaughtExceptionHandler sPreviousHandler;
    private static Thread.UncaughtExceptionHandler sHandler;

    public static synchronized void setDefaultConfiguration(Context context, String appId) {
        if (context == null || appId == null) {
            throw new IllegalArgumentException("Invalid context or app id");
        }
        sAppId = appId;
    }

    public static synchronized void enableUncaughtExceptionLogging(Context context) {
        if (sHandler != null) {
            return;
        }
        sPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
        sHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "uncaught exception in " + thread.getName() + " (app " + sAppId + ")", throwable);
                if (sPreviousHandler != null) {
                    sPreviousHandler.uncaughtException(thread, throwable);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(sHandler);
    }

    public static synchronized void disableUncaughtExceptionLogging() {
        if (sHandler != null && Thread.getDefaultUncaughtExceptionHandler() == sHandler) {
            Thread.setDefaultUncaughtExceptionHandler(sPreviousHandler);
        }
        sHandler = null;
        sPreviousHandler = null;
    }
}
