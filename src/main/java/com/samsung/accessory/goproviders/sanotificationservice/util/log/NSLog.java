/*
 * Sends each message to logcat under one fixed tag, with the caller's tag in brackets, and most
 * levels also copy it into an MLogger buffer with a one-letter level prefix. The header overloads
 * only add "header() " before the text and then reuse the two-argument forms, so each path ends in
 * the same writes. ENG decides whether eng-only and privacy text is written at all, and the
 * NO_DUMP marks skip the buffer entirely.
 */
package com.samsung.accessory.goproviders.sanotificationservice.util.log;

import android.os.Build;
import android.util.Log;

/**
 * Notification service log: writes to logcat under one tag and keeps each line in the MLogger
 * ring buffer of its category (NS for all, NS_INTERNAL for the function start/end marks,
 * NS_MSG for the eng-only lines).
 */
public class NSLog {
    private static final String TAG = "Notification_GO";
    /**
     * True on eng and userdebug builds; it is read once when the class loads, so d2, p and
     * privateInfo keep the same behavior for the life of the process.
     */
    private static final boolean ENG = "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);

    private NSLog() {
    }

    private static String line(String tag, String msg) {
        return "[" + tag + "] " + msg;
    }

    private static void keep(MLogger.Category category, String level, String text) {
        MLogger.info(category, level + " " + text);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, line(tag, msg));
        // For d("Foo", "bar") logcat shows "[Foo] bar" and the buffer gets "D [Foo] bar".
        keep(MLogger.Category.NS, "D", line(tag, msg));
    }

    public static void d(String tag, String header, String msg) {
        d(tag, header + "() " + msg);
    }

    public static void d2(String tag, String header) {
        if (ENG) {
            d(tag, "eng-only : " + header);
        }
    }

    public static void d2(String tag, String header, String msg) {
        if (ENG) {
            d(tag, "eng-only : " + header + "() " + msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, line(tag, msg));
        keep(MLogger.Category.NS, "E", line(tag, msg));
    }

    public static void e(String tag, String header, String msg) {
        e(tag, header + "() " + msg);
    }

    /**
     * Logcat receives the full stack trace; the buffer only gets the message followed by the
     * throwable's toString.
     */
    public static void e(String tag, String msg, Throwable t) {
        Log.e(TAG, line(tag, msg), t);
        keep(MLogger.Category.NS, "E", line(tag, msg + " " + t));
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, line(tag, msg));
        keep(MLogger.Category.NS, "I", line(tag, msg));
    }

    public static void i(String tag, String header, String msg) {
        i(tag, header + "() " + msg);
    }

    public static void v(String tag, String msg) {
        Log.v(TAG, line(tag, msg));
        keep(MLogger.Category.NS, "V", line(tag, msg));
    }

    public static void v(String tag, String header, String msg) {
        v(tag, header + "() " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, line(tag, msg));
        keep(MLogger.Category.NS, "W", line(tag, msg));
    }

    public static void w(String tag, String header, String msg) {
        w(tag, header + "() " + msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(TAG, line(tag, msg), t);
        keep(MLogger.Category.NS, "W", line(tag, msg + " " + t));
    }

    /** Critical line: logged at error level and kept in the message buffer too. */
    public static void c(String tag, String msg) {
        // Goes through e, so the line is kept twice: in NS with "E" and in NS_MSG with "C".
        e(tag, msg);
        keep(MLogger.Category.NS_MSG, "C", line(tag, msg));
    }

    /** Privacy line: the message is written on eng builds only, else only its label. */
    public static void p(String tag, String privacyMessage, String msg) {
        // On other builds only the label reaches the log, followed by " is privacy", and msg is
        // dropped.
        if (ENG) {
            d(tag, privacyMessage + " " + msg);
        } else {
            d(tag, privacyMessage + " is privacy");
        }
    }

    public static void privateInfo(String tag, String output, String privacy) {
        // Logs output on eng and userdebug builds and the privacy text otherwise, both at info
        // level.
        i(tag, ENG ? output : privacy);
    }

    public static void FUNC_START(String tag, String func) {
        // The mark is kept twice: once in NS through d and again in NS_INTERNAL.
        d(tag, func + "() - START");
        keep(MLogger.Category.NS_INTERNAL, "D", line(tag, func + "() - START"));
    }

    public static void FUNC_END(String tag, String func) {
        d(tag, func + "() - END");
        keep(MLogger.Category.NS_INTERNAL, "D", line(tag, func + "() - END"));
    }

    public static void FUNC_START_NO_DUMP(String tag, String func) {
        // Logcat only; nothing is kept in MLogger.
        Log.d(TAG, line(tag, func + "() - START"));
    }

    public static void FUNC_END_NO_DUMP(String tag, String func) {
        Log.d(TAG, line(tag, func + "() - END"));
    }
}
