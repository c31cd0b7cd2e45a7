/*
 * Static wrappers that tag each line with the ConnectionManager main tag and the caller's class
 * name, then pass it to WMLog at the matching level. printDump and subscribeDumpListener work on
 * the same CM category that the other methods write to.
 */
package com.samsung.android.hostmanager.connectionmanager.util;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

import java.io.PrintWriter;

/**
 * Connection manager log kept in the long-life log under the CM category (wifi p2p lines under
 * WIFI_P2P), through WMLog; m() also keeps the line in the CM memory log.
 */
public final class DLog {
    /**
     * Every method except wifiP2p files its line under this category.
     */
    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.CM;
    private static final String MAIN_TAG = "ConnectionManager";

    /**
     * Has only static members, so no instance is ever made.
     */
    private DLog() {
    }

    public static boolean isUserBinary() {
        return WMLog.isUserBinary;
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

    public static void m(String className, String msg) {
        WMLog.m(CATEGORY, MAIN_TAG, className, msg);
    }

    /**
     * Logged at debug level but under WIFI_P2P rather than CM, so printDump, which prints the CM
     * category, does not show these lines.
     */
    public static void wifiP2p(String className, String msg) {
        WMLog.d(LongLifeLogger.Category.WIFI_P2P, MAIN_TAG, className, msg);
    }

    public static void printDump(PrintWriter writer) {
        LongLifeLogger.printBuff(CATEGORY, writer, true);
    }

    public static void subscribeDumpListener(LongLifeLogger.LongLifeLogListener listener) {
        WMLog.subscribeDumpListener(CATEGORY, listener);
    }
}
