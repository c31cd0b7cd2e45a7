/*
 * Most wrappers forward to android.util.Log with "NumberSync::" prefixed to the caller's tag and
 * the message written as "method - text".
 */
package com.samsung.android.numbersync.common;

import android.util.Log;

public final class NSLog {
    private static String TAG = "NumberSync::";

    private NSLog() {
    }

    public static final void v(String tag, String method, String str) {
        Log.v(TAG + tag, method + " - " + str);
    }

    /**
     * Logs at debug level under the bare prefix, with the tag moved into the message. The text
     * after "($)" is printed only when NumberSyncUtil.isEngBinary() is true, so on other builds
     * only the tag and method name appear.
     */
    public static final void s(String tag, String method, String str) {
        if (NumberSyncUtil.isEngBinary()) {
            Log.d(TAG, tag + "." + method + " - ($)" + str);
        } else {
            Log.d(TAG, tag + "." + method + " - ($)");
        }
    }

    public static final void p(String tag, String method, String str) {
    }

    public static final void d(String tag, String method, String str) {
        Log.d(TAG + tag, method + " - " + str);
    }

    public static final void i(String tag, String method, String str) {
        Log.i(TAG + tag, method + " - " + str);
    }

    public static final void w(String tag, String method, String str) {
        Log.w(TAG + tag, method + " - " + str);
    }

    public static final void w(String tag, String method, String str, Throwable t) {
        Log.w(TAG + tag, method + " - " + str, t);
    }

    public static final void w(String tag, String method, String str, Error e) {
        Log.w(TAG + tag, method + " - " + str, e);
    }

    public static final void e(String tag, String method, String str) {
        Log.e(TAG + tag, method + " - " + str);
    }
}
