/*
 * Wraps android.util.Log and skips null messages, so callers can pass text that may be null, such
 * as exception messages.
 */
package com.samsung.android.gearoplugin.service;

public class Log {
    public static void d(String tag, String msg) {
        if (msg != null) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (msg != null) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (msg != null) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (msg != null) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        // Verbose output also needs GearPayPluginService.DBG_LOGGING to be true, unlike the other
        // levels.
        if (GearPayPluginService.DBG_LOGGING && msg != null) {
            android.util.Log.v(tag, msg);
        }
    }
}
