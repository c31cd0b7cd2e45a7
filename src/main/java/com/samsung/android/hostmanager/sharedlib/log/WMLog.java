/*
 * Sends log messages to Android logcat and to LongLifeLogger's per-category long-life log, and the
 * m overloads also write an in-memory log. Every message except a listener subscription first goes
 * through getPrivacyString, which on non-eng builds masks Bluetooth-address-like prefixes. Logcat
 * lines are written as "clsName.msg" and long-life entries as "clsName@msg". The String-detail
 * overloads join msg and detail with "-" and delegate to the four-argument form of the same level.
 * Exceptions thrown while logging are caught and printed, so callers never see them;
 * subscribeDumpListener is the exception to this.
 */
package com.samsung.android.hostmanager.sharedlib.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class WMLog {
    /**
     * True for every build type other than "eng". It turns on masking in getPrivacyString and
     * stops d2 from writing to the long-life log.
     */
    public final static boolean isUserBinary = !Build.TYPE.equals("eng");
    /**
     * Matches four two-hex-digit groups in a row, each followed by ':' or '-'. This covers the
     * first four octets of a colon- or dash-separated address.
     */
    private final static Pattern BT_ADDRESS_PATTERN = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    /**
     * Returns msg unchanged on eng builds. On other builds it returns msg with every match
     * replaced.
     */
    private static String getPrivacyString(String msg) {
        String privacyMsg = msg;
        // Null and empty messages skip the regex and come back as they are. A null msg is later
        // concatenated as the text "null".
        if (isUserBinary && !TextUtils.isEmpty(msg)) {
            // Example: "dev AA:BB:CC:DD:EE:FF" becomes "dev ##:##:##:##:EE:FF". Dash separators
            // are rewritten as colons too, so "AA-BB-CC-DD-EE-FF" becomes "##:##:##:##:EE-FF".
            privacyMsg = BT_ADDRESS_PATTERN.matcher(msg).replaceAll("##:##:##:##:");
        }
        return privacyMsg;
    }

    /**
     * Separates the message from tr.toString() in long-life entries written by the Throwable
     * overloads.
     */
    public static final String MSG_DELIM = " - ";
    /**
     * Separates the class name from the message in long-life entries only. Logcat lines use "."
     * instead.
     */
    public static final String CLASS_DELIM = "@";

    public static void d(LongLifeLogger.Category category, String tag, String clsName, String msg, String detail) {
        // Masking runs on the joined string, so the detail is scanned as well. For example, msg
        // "connect" with detail "AA:BB:CC:DD:EE:FF" is logged as "connect-##:##:##:##:EE:FF" on
        // user builds.
        d(category, tag, clsName, msg + "-" + detail);
    }

    public static void d(LongLifeLogger.Category category, String tag, String clsName, String msg) {
        try {
            msg = getPrivacyString(msg);
            // The d methods write to logcat at info level.
            Log.i(tag, clsName + "." + msg);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(LongLifeLogger.Category category, String tag, String clsName, String msg, Throwable tr) {
        try {
            msg = getPrivacyString(msg);
            Log.i(tag, clsName + "." + msg, tr);
            // If tr is null, tr.toString() throws after the logcat line has already been written.
            // The catch then prints the stack trace and no long-life entry is added.
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg + MSG_DELIM + tr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
    }

    public static void d2(LongLifeLogger.Category category, String tag, String clsName, String msg) {
        try {
            msg = getPrivacyString(msg);
            Log.i(tag, clsName + "." + msg);
            // On non-eng builds only the logcat line is produced.
            if (!isUserBinary)
                LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void e(LongLifeLogger.Category category, String tag, String clsName, String msg, String detail) {
        e(category, tag, clsName, msg + "-" + detail);
    }

    public static void e(LongLifeLogger.Category category, String tag, String clsName, String msg) {
        try {
            msg = getPrivacyString(msg);
            Log.e(tag, clsName + "." + msg);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void e(LongLifeLogger.Category category, String tag, String clsName, String msg, Throwable tr) {
        try {
            msg = getPrivacyString(msg);
            Log.e(tag, clsName + "." + msg, tr);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg + MSG_DELIM + tr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(LongLifeLogger.Category category, String tag, String clsName, String msg, String detail) {
        i(category, tag, clsName, msg + "-" + detail);
    }

    public static void i(LongLifeLogger.Category category, String tag, String clsName, String msg) {
        try {
            msg = getPrivacyString(msg);
            Log.i(tag, clsName + "." + msg);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(LongLifeLogger.Category category, String tag, String clsName, String msg, Throwable tr) {
        try {
            msg = getPrivacyString(msg);
            Log.i(tag, clsName + "." + msg, tr);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg + MSG_DELIM + tr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void v(LongLifeLogger.Category category, String tag, String clsName, String msg, String detail) {
        v(category, tag, clsName, msg + "-" + detail);
    }

    public static void v(LongLifeLogger.Category category, String tag, String clsName, String msg) {
        try {
            msg = getPrivacyString(msg);
            Log.v(tag, clsName + "." + msg);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void v(LongLifeLogger.Category category, String tag, String clsName, String msg, Throwable tr) {
        try {
            msg = getPrivacyString(msg);
            Log.v(tag, clsName + "." + msg, tr);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg + MSG_DELIM + tr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void w(LongLifeLogger.Category category, String tag, String clsName, String msg, String detail) {
        w(category, tag, clsName, msg + "-" + detail);
    }

    public static void w(LongLifeLogger.Category category, String tag, String clsName, String msg) {
        try {
            msg = getPrivacyString(msg);
            Log.w(tag, clsName + "." + msg);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Java picks among the Exception, Error and Throwable overloads by the argument's static type.
     * A variable typed as Throwable lands on the last overload even if it holds an Exception.
     */
    public static void w(LongLifeLogger.Category category, String tag, String clsName, String msg, Exception e) {
        try {
            msg = getPrivacyString(msg);
            // The exception message is appended to the logcat line only. The long-life entry below
            // holds just the masked msg, without the exception text.
            Log.w(tag, clsName + "." + msg + ":" + e.getMessage());
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void w(LongLifeLogger.Category category, String tag, String clsName, String msg, Error err) {
        try {
            msg = getPrivacyString(msg);
            // The same split applies here: err.getMessage() goes to logcat only.
            Log.w(tag, clsName + "." + msg + ":" + err.getMessage());
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void w(LongLifeLogger.Category category, String tag, String clsName, String msg, Throwable tr) {
        try {
            msg = getPrivacyString(msg);
            // Unlike the two overloads above, this one passes tr to logcat so its stack trace is
            // printed, and it adds tr.toString() to the long-life entry.
            Log.w(tag, clsName + "." + msg, tr);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg + MSG_DELIM + tr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Save to LifeLog and on-memory . */
    public static void m(LongLifeLogger.Category category, String tag, String clsName, String msg, String detail) {
        m(category, tag, clsName, msg + "-" + detail);
    }

    /** Save to LifeLog and on-memory . */
    public static void m(LongLifeLogger.Category category, String tag, String clsName, String msg) {
        try {
            msg = getPrivacyString(msg);
            Log.i(tag, clsName + "." + msg);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
            // The same formatted string goes to both stores, after the long-life write succeeds.
            LongLifeLogger.addMemoryLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Save to LifeLog and on-memory . */
    public static void m(LongLifeLogger.Category category, String tag, String clsName, String msg, Throwable tr) {
        try {
            msg = getPrivacyString(msg);
            Log.i(tag, clsName + "." + msg, tr);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg + MSG_DELIM + tr.toString());
            // If tr is null, the exception raised building the earlier string skips both store
            // writes.
            LongLifeLogger.addMemoryLog(category, clsName + CLASS_DELIM + msg + MSG_DELIM + tr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only to the long-life log, with no logcat output, after masking.
     */
    public static void add(LongLifeLogger.Category category, String clsName, String msg) {
        try {
            msg = getPrivacyString(msg);
            LongLifeLogger.addLog(category, clsName + CLASS_DELIM + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void subscribeDumpListener(LongLifeLogger.Category category, LongLifeLogger.LongLifeLogListener listener) {
        // Has no try/catch, so any exception from LongLifeLogger.subscribe reaches the caller.
        LongLifeLogger.subscribe(category, listener);
    }
}
