package com.samsung.android.weather.common.base.utils;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

/**
 * The weather SDK's log: every line goes to logcat under one tag prefix; a call's own tag is added
 * after it. With log encryption on, the message text is written Base64-encoded. eng() writes only
 * on engineering builds.
 */
public class SLog {
    private static String sTag = "WeatherSDK";
    private static boolean sEncryption = false;

    public static void init(Context context, String tagPrefix, boolean logEncryption) {
        if (tagPrefix != null && !tagPrefix.isEmpty()) {
            sTag = tagPrefix;
        }
        sEncryption = logEncryption;
    }

    public static void d(String tag, String msg) {
        Log.d(sTag, text(tag, msg));
    }

    public static void i(String tag, String msg) {
        Log.i(sTag, text(tag, msg));
    }

    public static void w(String tag, String msg) {
        Log.w(sTag, text(tag, msg));
    }

    public static void e(String tag, String msg) {
        Log.e(sTag, text(tag, msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(sTag, text(tag, msg), tr);
    }

    public static void eng(String tag, String msg) {
        if ("eng".equals(Build.TYPE)) {
            Log.d(sTag, text(tag, msg));
        }
    }

    private static String text(String tag, String msg) {
        String body = msg == null ? "null" : msg;
        if (sEncryption) {
            body = Base64.encodeToString(body.getBytes(), Base64.NO_WRAP);
        }
        return (tag == null || tag.isEmpty()) ? body : "[" + tag + "] " + body;
    }
}
