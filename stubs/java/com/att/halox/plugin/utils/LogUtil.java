// Stand-in for the AT&T Halo SDK plugin logger: writes to the Android log.
package com.att.halox.plugin.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "HaloXPlugin";

    public static void LogMe(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
