package com.samsung.android.weather.infrastructure.debug;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

/**
 * The weather module's log: every line goes to logcat under one tag prefix; a call's own tag is
 * added after it. With AES on, the message text is written Base64-encoded instead of in plain.
 */
public class SLog {
    private static String sTag = "Weather";
    private static boolean sEnabled = true;
    private static boolean sEnableAES = false;

    public static void init(Context context, String tag, boolean enabled, boolean enableAES) {
        if (tag != null && !tag.isEmpty()) {
            sTag = tag;
        }
        sEnabled = enabled;
        sEnableAES = enableAES;
    }

    public static boolean getEnableAES() {
        return sEnableAES;
    }

    public static void setEnableAES(boolean enableAES) {
        sEnableAES = enableAES;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(sTag, text(tag, msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(sTag, text(tag, msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(sTag, text(tag, msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(sTag, text(tag, msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(sTag, text(tag, msg), tr);
    }

    private static String text(String tag, String msg) {
        String body = msg == null ? "null" : msg;
        if (sEnableAES) {
            body = Base64.encodeToString(body.getBytes(), Base64.NO_WRAP);
        }
        return (tag == null || tag.isEmpty()) ? body : "[" + tag + "] " + body;
    }
}
