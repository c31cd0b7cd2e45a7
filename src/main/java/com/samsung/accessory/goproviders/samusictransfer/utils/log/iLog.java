package com.samsung.accessory.goproviders.samusictransfer.utils.log;

import android.util.Log;

/**
 * Music transfer log: every line goes to logcat under one tag, the caller's tag leading the text.
 */
public class iLog {
    private static final String TAG = "SAMusicTransfer";

    private iLog() {
    }

    private static String line(String tag, String msg) {
        return "[" + tag + "] " + msg;
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, line(tag, msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, line(tag, msg));
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, line(tag, msg));
    }

    public static void v(String tag, String msg) {
        Log.v(TAG, line(tag, msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, line(tag, msg));
    }
}
