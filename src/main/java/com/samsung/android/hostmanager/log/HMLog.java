/*
 * Static pass-through to WMLog that adds the fixed HM category and the "HostManager" main tag,
 * with the caller's class name as the sub tag. Each level method calls the WMLog method of the
 * same letter; verbose has no overload taking a Throwable. subscribeDumpListener registers a
 * listener for the HM category only.
 */
package com.samsung.android.hostmanager.log;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

/**
 * Host manager log kept in the long-life log under the HM category (wifi p2p lines under
 * WIFI_P2P), through WMLog.
 */
public final class HMLog {
    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.HM;
    private static final String MAIN_TAG = "HostManager";

    /**
     * Private constructor: the class has only static members and is never instantiated.
     */
    private HMLog() {
    }

    public static void d(String className, String msg) {
        WMLog.d(CATEGORY, MAIN_TAG, className, msg);
    }

    public static void d(String className, String msg, Throwable tr) {
        WMLog.d(CATEGORY, MAIN_TAG, className, msg, tr);
    }

    public static void i(String className, String msg) {
        WMLog.i(CATEGORY, MAIN_TAG, className, msg);
    }

    public static void i(String className, String msg, Throwable tr) {
        WMLog.i(CATEGORY, MAIN_TAG, className, msg, tr);
    }

    public static void v(String className, String msg) {
        WMLog.v(CATEGORY, MAIN_TAG, className, msg);
    }

    public static void w(String className, String msg) {
        WMLog.w(CATEGORY, MAIN_TAG, className, msg);
    }

    public static void w(String className, String msg, Throwable tr) {
        WMLog.w(CATEGORY, MAIN_TAG, className, msg, tr);
    }

    public static void e(String className, String msg) {
        WMLog.e(CATEGORY, MAIN_TAG, className, msg);
    }

    public static void e(String className, String msg, Throwable tr) {
        WMLog.e(CATEGORY, MAIN_TAG, className, msg, tr);
    }

    /**
     * Always logs at debug level, and under the WIFI_P2P category instead of HM.
     */
    public static void wifiP2p(String className, String msg) {
        WMLog.d(LongLifeLogger.Category.WIFI_P2P, MAIN_TAG, className, msg);
    }

    public static void subscribeDumpListener(LongLifeLogger.LongLifeLogListener listener) {
        WMLog.subscribeDumpListener(CATEGORY, listener);
    }
}
