/*
 * Static logging facade that sends every call to sLogger, an enum strategy that either forwards to
 * android.util.Log or discards everything. sLogger starts as the Android logger. setLogger picks
 * between the two sinks by whether a marker file exists in external storage, but only when sLogger
 * is null. logThrowable writes a throwable with its stack trace, then recurses through its cause
 * chain with a delimiter line before each cause.
 */
package com.samsung.accessory.goproviders.shealthproviders.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class WLOG {

    /**
     * Prepended to the tags of other classes in the package, so their log lines share one prefix.
     */
    public static final String prefix = "SHealth_Provider - ";
    private static final String TAG = prefix + WLOG.class.getSimpleName();

    private static final String LOG_DELIMITER = "-----<<<<<";

    private static Logger sLogger = Logger.ANDROID_LOGGER;
    /**
     * Result of the last isSamsungLogSupported probe; false until a probe finds the class.
     */
    private static boolean mIsSamsungLogSupported = false;

    private WLOG() {
        // do nothing
    }

    private static void setLogger() {

        if (sLogger == null) {
            // The follow-up info line is itself dropped in the else branch, because the disabled
            // logger has just been installed.
            if (isEnableLog()) {
                sLogger = Logger.ANDROID_LOGGER;
                WLOG.i(TAG, "isEnableLog() is true");
            } else {
                sLogger = Logger.DISABLE_LOGGER;
                WLOG.i(TAG, "isEnableLog() is false");
            }
        }

    }

    /**
     * [Debug Log printing]
     */
    public static void d(String tag, String msg) {
        // The Android logger writes debug text at info priority.
        sLogger.logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        // Same priority as d, with "[DEBUG] " added to the tag so these lines can be told apart.
        sLogger.logDebug("[DEBUG] " + tag, msg);
    }

    /**
     * [Info Log printing]
     */
    public static void i(String tag, String msg) {
        sLogger.logInfo(tag, msg);
    }

    /**
     * [Warning Log printing]
     */
    public static void w(String tag, String msg) {
        sLogger.logWarning(tag, msg);
    }


    /**
     * [Error Log printing]
     */
    public static void e(String tag, String msg) {
        sLogger.logError(tag, msg);
    }

    /**
     * Prints stack trace of a throwable to the logging android device
     */
    public static void logThrowable(String tag, Throwable t) {

        // The message is the delimiter followed by the class's canonical name, for example
        // "-----<<<<<java.io.IOException".
        logThrowable(tag, LOG_DELIMITER + t.getClass().getCanonicalName(), t);
    }

    /**
     * Prints stack trace of a throwable to the logging android device
     */
    public static void logThrowable(String tag, String msg, Throwable t) {
        // Print the stack trace
        sLogger.logError(tag, msg, t);

        // Recursively print causes if any
        Throwable cause = t.getCause();
        // Each cause goes through the two-argument overload. It gets its own delimiter-and-class
        // header and stack trace, and its own cause is handled in turn.
        if (cause != null) {
            sLogger.logError(tag, LOG_DELIMITER + "Was caused by");
            logThrowable(tag, cause);
        }
    }

    /**
     * Reports the cached flag only; it does not probe.
     */
    public static boolean isSecLogSupported() {
        return mIsSamsungLogSupported;
    }

    private static boolean isSamsungLogSupported() {
        // The class is only looked up by name, never used; finding it sets the flag to true.
        try {
            Class.forName("android.util.secutil.Log");
        } catch (ClassNotFoundException ex) {
            mIsSamsungLogSupported = false;
            return false;
        }
        mIsSamsungLogSupported = true;
        return true;
    }

    private static boolean isEnableLog() {
        // Logging is enabled when this file exists directly under the external storage root.
        String filePath = "._debug_log_ged_";
        File file = new File(Environment.getExternalStorageDirectory(), filePath);
        return file.exists();
    }

    /**
     * Two interchangeable sinks with the same six methods; replacing sLogger switches all logging
     * at once.
     */
    private enum Logger {
        ANDROID_LOGGER {
            @Override
            void logVerbose(String tag, String msg) {
                Log.v(tag, msg);
            }

            @Override
            void logDebug(String tag, String msg) {
                // Debug goes to Log.i, not Log.d.
                Log.i(tag, msg);
            }

            @Override
            void logInfo(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            void logWarning(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            void logError(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            void logError(String tag, String msg, Throwable t) {
                Log.e(tag, msg, t);
            }
        },

        /**
         * Every method is empty, so all output is dropped.
         */
        DISABLE_LOGGER {
            @Override
            void logVerbose(String tag, String msg) {
            }

            @Override
            void logDebug(String tag, String msg) {
            }

            @Override
            void logInfo(String tag, String msg) {
            }

            @Override
            void logWarning(String tag, String msg) {
            }

            @Override
            void logError(String tag, String msg) {
            }

            @Override
            void logError(String tag, String msg, Throwable t) {
            }
        };

        abstract void logVerbose(String tag, String msg);

        abstract void logDebug(String tag, String msg);

        abstract void logInfo(String tag, String msg);

        abstract void logWarning(String tag, String msg);

        abstract void logError(String tag, String msg);

        abstract void logError(String tag, String msg, Throwable t);
    }

}
