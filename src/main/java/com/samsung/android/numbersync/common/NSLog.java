/*
 * Static wrappers around android.util.Log that join the method name and message as "method -
 * message", most of them logging under a shared prefix plus the caller's tag. s() logs under the
 * bare prefix instead and writes the message text only on eng builds, as reported by
 * NumberSyncUtil.isEngBinary().
 */
package com.samsung.android.numbersync.common;

import android.util.Log;

public final class NSLog {
    private static String TAG = "NumberSync::";

    private NSLog() {
    }

    public static final void v(String tag, String method, String message) {
        Log.v(TAG + tag, method + " - " + message);
    }

    /**
     * The tag goes into the message because the log tag is the bare prefix; non-eng builds get
     * only the "($)" marker, so the message text never reaches the log there.
     */
    public static final void s(String tag, String method, String message) {
        if (NumberSyncUtil.isEngBinary()) {
            Log.d(TAG, tag + "." + method + " - ($)" + message);
        } else {
            Log.d(TAG, tag + "." + method + " - ($)");
        }
    }

    public static final void p(String tag, String method, String message) {
    }

    public static final void d(String tag, String method, String message) {
        Log.d(TAG + tag, method + " - " + message);
    }

    public static final void i(String tag, String method, String message) {
        Log.i(TAG + tag, method + " - " + message);
    }

    public static final void w(String tag, String method, String message) {
        Log.w(TAG + tag, method + " - " + message);
    }

    public static final void w(String tag, String method, String message, Throwable t) {
        Log.w(TAG + tag, method + " - " + message, t);
    }

    public static final void w(String tag, String method, String message, Error e) {
        Log.w(TAG + tag, method + " - " + message, e);
    }

    public static final void e(String tag, String method, String message) {
        Log.e(TAG + tag, method + " - " + message);
    }
}
