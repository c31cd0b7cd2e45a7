/*
 * Wraps android.util.Log in two styles. The (tag, msg) overloads all log under the shared tag
 * SAReminder and put the caller's tag in brackets in front of the message, while the varargs
 * overloads log under the caller's own tag after String.format. The build type is read once when
 * the class loads, and other classes use it to keep device IDs, numbers and paths out of
 * user-build logs.
 */
package com.samsung.accessory.saproviders.sareminder.utils;

import android.os.Build;
import android.util.Log;

/**
 * Utility class to write log
 * it makes it easy to change and/or enhance all logs at once
 * developers can use this class for debug log
 */
public class SALog {
    private static final String TAG = "SAReminder";

    private static final boolean engBuildType;
    private static final boolean userBuildType;

    static {
        // Only an exact "user" counts; "eng" and "userdebug" are both non-user.
        userBuildType = "user".equals(Build.TYPE);
        engBuildType = !userBuildType;
    }

    public static boolean isUserBuildType() {
        return userBuildType;
    }

    /**
     * Returns the result of the matching Log call.
     */
    public static int v(String TAG, String msg) {
        return  Log.v(SALog.TAG, "[" + TAG + "] " + msg);
    }

    public static int v(String TAG, String msg, Throwable tr) {
        return  Log.v(SALog.TAG, "[" + TAG + "] " + msg, tr);
    }

    public static int d(String TAG, String msg) {
        return Log.d(SALog.TAG, "[" + TAG + "] " + msg);
    }

    public static int d(String TAG, String msg, Throwable tr) {
        return  Log.d(SALog.TAG, "[" + TAG + "] " + msg, tr);
    }

    public static int i(String TAG, String msg) {
        return  Log.i(SALog.TAG, "[" + TAG + "] " + msg);
    }

    public static int i(String TAG, String msg, Throwable tr) {
        return  Log.i(SALog.TAG, "[" + TAG + "] " + msg, tr);
    }

    public static int w(String TAG, String msg) {
        return  Log.w(SALog.TAG, "[" + TAG + "] " + msg);
    }

    public static int w(String TAG, String msg, Throwable tr) {
        return  Log.w(SALog.TAG, "[" + TAG + "] " + msg, tr);
    }

    /**
     * The caller's tag is dropped; only the throwable is logged under the shared tag.
     */
    public static int w(String TAG, Throwable tr) {
        return  Log.w(SALog.TAG, tr);
    }

    public static int e(String TAG, String msg) {
        return  Log.e(SALog.TAG, "[" + TAG + "] " + msg);
    }

    public static int e(String TAG, String msg, Throwable tr) {
        return  Log.e(SALog.TAG, "[" + TAG + "] " + msg, tr);
    }

    /**
     * Java picks the fixed-arity overloads first, so a call with two strings, or two strings and a
     * Throwable, never reaches these varargs versions.
     */
    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, getLogMsg(msg, args));
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, getLogMsg(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, getLogMsg(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, getLogMsg(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, getLogMsg(msg, args));
    }

    public static void wtf(String tag, String msg, Object... args) {
        Log.wtf(tag, getLogMsg(msg, args));
    }

    /**
     * Without args the message is used as given, so "50%" logs literally; with args it is
     * formatted, for example "count %d" with 3 gives "count 3", and a bad format throws
     * IllegalFormatException.
     */
    private static String getLogMsg(String msg, Object... args) {
        if (args.length > 0) {
            return String.format(msg, args);
        }

        return msg;
    }
}
