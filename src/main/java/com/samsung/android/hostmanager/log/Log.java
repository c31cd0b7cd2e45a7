/*
 * Every level method masks the message first, then writes it to android.util.Log and, through
 * keep, to MLogger.info, so both sinks get the same masked text. keep prefixes the level letter
 * and joins tag and message with a dot: keep("D", "Foo", "bar") gives "D Foo.bar". In the
 * Throwable overloads logcat gets the stack trace, while the kept line only appends the
 * Throwable's toString.
 */
package com.samsung.android.hostmanager.log;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Logging facade of the host manager: writes to logcat and to the in-memory ring buffer of
 * MLogger, with the first four bytes of Bluetooth addresses masked.
 */
public final class Log {
    /**
     * Matches four hex pairs, each followed by ':' or '-'. In "AA:BB:CC:DD:EE:FF" the prefix
     * "AA:BB:CC:DD:" becomes "##:##:##:##:" and "EE:FF" stays; any such run in a message is
     * replaced, address or not.
     */
    private static final Pattern BT_ADDRESS_PATTERN = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    private Log() {
    }

    private static String mask(String msg) {
        // Null and empty messages pass through unchanged, so the matcher is never run on null.
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        return BT_ADDRESS_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
    }

    private static void keep(String level, String tag, String msg) {
        MLogger.info(level + " " + tag + "." + msg);
    }

    public static void d(String tag, String msg) {
        msg = mask(msg);
        android.util.Log.d(tag, msg);
        keep("D", tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        msg = mask(msg);
        android.util.Log.d(tag, msg, tr);
        keep("D", tag, msg + " " + tr);
    }

    public static void i(String tag, String msg) {
        msg = mask(msg);
        android.util.Log.i(tag, msg);
        keep("I", tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        msg = mask(msg);
        android.util.Log.i(tag, msg, tr);
        keep("I", tag, msg + " " + tr);
    }

    public static void v(String tag, String msg) {
        msg = mask(msg);
        android.util.Log.v(tag, msg);
        keep("V", tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        msg = mask(msg);
        android.util.Log.v(tag, msg, tr);
        keep("V", tag, msg + " " + tr);
    }

    public static void w(String tag, String msg) {
        msg = mask(msg);
        android.util.Log.w(tag, msg);
        keep("W", tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        msg = mask(msg);
        android.util.Log.w(tag, msg, tr);
        keep("W", tag, msg + " " + tr);
    }

    public static void e(String tag, String msg) {
        msg = mask(msg);
        android.util.Log.e(tag, msg);
        keep("E", tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        msg = mask(msg);
        android.util.Log.e(tag, msg, tr);
        keep("E", tag, msg + " " + tr);
    }
}
