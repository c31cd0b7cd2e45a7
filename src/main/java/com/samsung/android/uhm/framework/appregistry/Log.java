package com.samsung.android.uhm.framework.appregistry;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Wrapper for {@link android.util.Log} that masks the first part of Bluetooth addresses in
 * logged messages.
 */
public class Log {

    // to hide the wrapper
    private Log() {
    }

    /**
     * Matches four hex-octet pairs, each ending in ':' or '-'. For "AA:BB:CC:DD:EE:FF",
     * "AA:BB:CC:DD:" becomes "##:##:##:##:" and "EE:FF" is kept. Every match is rewritten with ':'
     * separators.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    /**
     * Priority constant for the println method; use Log.v.
     */
    public static final int VERBOSE = android.util.Log.VERBOSE;

    /**
     * Priority constant for the println method; use Log.d.
     */
    public static final int DEBUG = android.util.Log.DEBUG;

    /**
     * Priority constant for the println method; use Log.i.
     */
    public static final int INFO = android.util.Log.INFO;

    /**
     * Priority constant for the println method; use Log.w.
     */
    public static final int WARN = android.util.Log.WARN;

    /**
     * Priority constant for the println method; use Log.e.
     */
    public static final int ERROR = android.util.Log.ERROR;

    /**
     * Priority constant for the println method.
     */
    public static final int ASSERT = android.util.Log.ASSERT;

    /**
     * Id for main log.
     */
    public static final int LOG_ID_MAIN = 0;

    /**
     * Id for radio log.
     */
    public static final int LOG_ID_RADIO = 1;

    /**
     * Id for events log.
     */
    public static final int LOG_ID_EVENTS = 2;

    /**
     * Id for system log.
     */
    public static final int LOG_ID_SYSTEM = 3;

    /**
     * Id for crash log.
     */
    public static final int LOG_ID_CRASH = 4;

    /**
     * Send a {@link #VERBOSE} log message.
     * 
     * @param tag Used to identify the source of a log message. It usually identifies the class or
     *            activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int v(String tag, String msg) {
        // Null or empty messages pass through unchanged, so the matcher is never given a null.
        return android.util.Log.v(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"));
    }

    public static int v(String tag, String msg, Throwable tr) {
        return android.util.Log.v(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"), tr);
    }

    /**
     * Debug messages are written at INFO priority, not DEBUG, so they appear wherever INFO logging
     * is enabled.
     */
    public static int d(String tag, String msg) {
        return android.util.Log.i(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"));
    }

    public static int d(String tag, String msg, Throwable tr) {
        return android.util.Log.i(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"), tr);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"));
    }

    public static int i(String tag, String msg, Throwable tr) {
        return android.util.Log.i(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"), tr);
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"));
    }

    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"), tr);
    }

    /**
     * Only the Throwable is logged, so nothing is masked here, and addresses inside the exception
     * text can appear in full.
     */
    public static int w(String tag, Throwable tr) {
        return android.util.Log.w(tag, tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"));
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, TextUtils.isEmpty(msg) ? msg : btAddressPattern.matcher(msg)
                .replaceAll("##:##:##:##:"), tr);
    }

}
