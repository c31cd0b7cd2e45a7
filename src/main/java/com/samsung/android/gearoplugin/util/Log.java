/*
 * Thin static wrapper over android.util.Log that, before forwarding, replaces in each non-empty
 * message every run of four two-digit hex groups, each followed by ':' or '-', with
 * "##:##:##:##:". Example: "AA:BB:CC:DD:EE:FF" becomes "##:##:##:##:EE:FF". Each method returns
 * what the forwarded android.util.Log call returns.
 */
package com.samsung.android.gearoplugin.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class Log {
    public static final int LOG_ID_MAIN = 0;

    public static final int LOG_ID_RADIO = 1;

    public static final int LOG_ID_EVENTS = 2;

    public static final int LOG_ID_SYSTEM = 3;

    public static final int LOG_ID_CRASH = 4;

    /**
     * Priority values equal to those of android.util.Log.
     */
    public static final int VERBOSE = 2;

    public static final int DEBUG = 3;

    public static final int INFO = 4;

    public static final int WARN = 5;

    public static final int ERROR = 6;

    public static final int ASSERT = 7;

    /**
     * Compiled once and reused; a match needs four groups in a row, and whatever follows the
     * fourth separator stays visible.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    /**
     * Private so the class is used only through its static methods.
     */
    private Log() {

    }

    public static int v(String tag, String msg) {
        // TextUtils.isEmpty is true for null and "", so those messages are forwarded unchanged.
        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        return android.util.Log.v(tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        return android.util.Log.v(tag, msg, tr);
    }

    public static int D(String tag, String msg) {

        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");

        // D forwards at debug priority.
        return android.util.Log.d(tag, msg);
    }

    public static int d(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");

        // d forwards at info priority, so its output appears alongside i calls.
        return android.util.Log.i(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");

        return android.util.Log.i(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");

        return android.util.Log.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");

        return android.util.Log.i(tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        return android.util.Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
        return android.util.Log.w(tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {

        // No message to mask; the throwable is passed through as android.util.Log formats it.
        return android.util.Log.w(tag, tr);
    }

    public static int e(String tag, String msg) {

        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");

        return android.util.Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg))
            msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");

        return android.util.Log.e(tag, msg, tr);
    }
}
