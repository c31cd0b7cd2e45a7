/*
 * A static logging facade that prefixes each message with the caller's tag and prints it only when
 * the current level allows it. A message prints when sLogLevel is at least its own level, so a
 * higher level prints more; USER_INFO (5) lets every call through, including u(). The level is
 * chosen lazily on the first check unless setLogLevel or updateLogLevel has already set it. When
 * isTestingPerformance is set, ps and pe measure elapsed time between matching tags in
 * PERFORMANCE_MAP.
 */
package com.samsung.android.gearoplugin.util;

import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.util.SparseArray;

import com.samsung.android.gearoplugin.HostManagerApplication;

public class GMLog {

    private static final String PRINT_TAG = "GearManager";
    private static final String PERFORMANCE_TAG = "Performance";
    /**
     * Start timestamps from ps, keyed by the tag's hashCode, and removed by pe once logged.
     */
    private static final SparseArray<Long> PERFORMANCE_MAP = new SparseArray<>();
    private static int sLogLevel = LogLevel.INFO;
    private static boolean isInitialized = false;
    private static boolean isTestingPerformance = false;
    private static boolean isForceDedugMode = true;

    public static int getLogLevel() {
        return sLogLevel;
    }

    /**
     * Maps a level name to its number; for example, "DEBUG" gives 3. An unknown or null name keeps
     * the current level but still goes through setLogLevel.
     */
    public static int updateLogLevel(String level) {
        int logLevel = getLogLevel();

        if (LogLevel.STR_USER_INFO.equals(level)) {
            logLevel = LogLevel.USER_INFO;
        } else if (LogLevel.STR_ERROR.equals(level)) {
            logLevel = LogLevel.ERROR;
        } else if (LogLevel.STR_WARNING.equals(level)) {
            logLevel = LogLevel.WARNING;
        } else if (LogLevel.STR_INFO.equals(level)) {
            logLevel = LogLevel.INFO;
        } else if (LogLevel.STR_DEBUG.equals(level)) {
            logLevel = LogLevel.DEBUG;
        } else if (LogLevel.STR_VERBOSE.equals(level)) {
            logLevel = LogLevel.VERBOSE;
        }
        Log.i(PRINT_TAG, "updateLogLevel : level - " + level);
        setLogLevel(logLevel);
        return logLevel;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
        isInitialized = true;
        // Changing the level drops pending ps starts, so a later pe for them logs nothing.
        PERFORMANCE_MAP.clear();
        Log.i(PRINT_TAG, "setLogLevel : level - " + level);
    }

    public static void v(String input, String msg) {
        v(input, msg, "");
    }

    public static void v(String input, String msg, String detail) {
        if (checkPrintableLogLevel(LogLevel.VERBOSE)) {
            Log.v(PRINT_TAG, '[' + input + "] " + msg + " >> " + detail);
        }
    }

    public static void d(String input, String msg) {
        d(input, msg, "");
    }

    public static void d(String input, String msg, String detail) {
        if (checkPrintableLogLevel(LogLevel.DEBUG)) {
            Log.d(PRINT_TAG, '[' + input + "] " + msg + " >> " + detail);
        }
    }

    public static void i(String input, String msg) {
        i(input, msg, "");
    }

    public static void i(String input, String msg, String detail) {
        if (checkPrintableLogLevel(LogLevel.INFO)) {
            Log.i(PRINT_TAG, '[' + input + "] " + msg + " >> " + detail);
        }
    }

    public static void w(String input, String msg) {
        w(input, msg, "");
    }

    public static void w(String input, String msg, String detail) {
        if (checkPrintableLogLevel(LogLevel.WARNING)) {
            Log.w(PRINT_TAG, '[' + input + "] " + msg + " >> " + detail);
        }
    }

    public static void e(String input, String msg) {
        e(input, msg, "");
    }

    public static void e(String input, String msg, String detail) {
        if (checkPrintableLogLevel(LogLevel.ERROR)) {
            Log.e(PRINT_TAG, '[' + input + "] " + msg + " >> " + detail);
        }
    }

    public static void e(String input, String msg, String detail, Throwable t) {
        if (checkPrintableLogLevel(LogLevel.ERROR)) {
            Log.e(PRINT_TAG, '[' + input + "] " + msg + " >> " + detail, t);
        }
    }

    /**
     * Prints at verbose priority, but only when the level is USER_INFO, the highest.
     */
    public static void u(String input, String msg, String detail) {
        if (checkPrintableLogLevel(LogLevel.USER_INFO)) {
            Log.v(PRINT_TAG, '[' + input + "] " + msg + " >> " + detail);
        }
    }

    public static void clearPerformanceLog() {
        if (!isTestingPerformance) {
            return;
        }
        Log.v(PERFORMANCE_TAG, "clear performance tag");
        PERFORMANCE_MAP.clear();
    }

    public static void ps(String tag) {
        if (!isTestingPerformance) {
            return;
        }
        long time = SystemClock.elapsedRealtime();
        Log.v(PERFORMANCE_TAG, "[" + tag + "] " + "profiling start. time - " + time);
        // Tags with equal hash codes share one slot, so a later start replaces an earlier one.
        PERFORMANCE_MAP.put(tag.hashCode(), time);
    }

    public static void pe(String tag, String detail) {
        if (!isTestingPerformance) {
            return;
        }
        if (tag == null) {
            return;
        }

        // A null tag, or a tag without a recorded start, returns silently.
        Long startTimestamp = PERFORMANCE_MAP.get(tag.hashCode());
        if (startTimestamp == null) {
            return;
        }

        long time = SystemClock.elapsedRealtime();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(tag);
        sb.append("] ");
        sb.append("profiling end. time - ");
        sb.append(time);
        sb.append(". it takes ");
        // Elapsed milliseconds; for example, a start at 1000 and an end at 1250 log "it takes 250
        // ms".
        sb.append(time - startTimestamp);
        sb.append(" ms. ");
        sb.append(detail);
        Log.v(PERFORMANCE_TAG, sb.toString());

        PERFORMANCE_MAP.remove(tag.hashCode());
    }

    /**
     * Name and number pairs accepted by updateLogLevel; the numbers order the levels for the
     * comparison in checkPrintableLogLevel.
     */
    private static class LogLevel {
        public static final String STR_USER_INFO = "USER_INFO";
        public static final String STR_ERROR = "ERROR";
        public static final String STR_WARNING = "WARNING";
        public static final String STR_INFO = "INFO";
        public static final String STR_DEBUG = "DEBUG";
        public static final String STR_VERBOSE = "VERBOSE";
        public static final int ERROR = 0;
        public static final int WARNING = 1;
        public static final int INFO = 2;
        public static final int DEBUG = 3;
        public static final int VERBOSE = 4;
        public static final int USER_INFO = 5;
    }

    /**
     * The first call sets the level lazily unless one was already set. From then on, any explicit setLogLevel or
     * updateLogLevel stays in force.
     */
    public static boolean checkPrintableLogLevel(int logLevel) {
        if (!isInitialized) {
            initLogLevel();
        }
        return sLogLevel >= logLevel;
    }

    /**
     * Marks the level as initialized first, then picks USER_INFO when isDebug is true or the app
     * is debuggable, and INFO otherwise. The application context is read only when isDebug is
     * false.
     */
    private static void initLogLevel() {
        isInitialized = true;
        if (isDebug()) {
            setLogLevel(LogLevel.USER_INFO);
        } else if ((HostManagerApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setLogLevel(LogLevel.USER_INFO);
        } else {
            setLogLevel(LogLevel.INFO);
        }
    }

    /**
     * The new level comes from getDefaultLogLevel; the argument appears only in the log line.
     */
    public static void setDebugging(boolean isDebugging) {
        Log.i(PRINT_TAG, "setDebugging - " + isDebugging);
        setLogLevel(getDefaultLogLevel());
    }

    public static boolean isDebug() {
        return isForceDedugMode;
    }

    /**
     * Returns USER_INFO when isDebug is true and VERBOSE otherwise; the INFO start value is
     * overwritten in both branches.
     */
    public static int getDefaultLogLevel() {
        int defaultLevel = LogLevel.INFO;

        if (isDebug()) {
            defaultLevel = LogLevel.USER_INFO;
        } else {
            defaultLevel = LogLevel.VERBOSE;
        }

        return defaultLevel;
    }
}
