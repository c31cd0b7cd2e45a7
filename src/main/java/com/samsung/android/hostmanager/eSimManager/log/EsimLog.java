/*
 * Thin wrapper that sends eSIM debug, error and info messages to WMLog under the ESIM long-life
 * logger category, with a fixed "[ESIM]_" tag prefix and the caller's class name passed
 * separately.
 */
package com.samsung.android.hostmanager.eSimManager.log;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public final class EsimLog {

    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.ESIM;
    private static final String MAIN_TAG = "[ESIM]_";

    public static void d(String className, String message) {
        WMLog.d(CATEGORY, MAIN_TAG, className, message);
    }

    public static void e(String className, String message) {
        WMLog.e(CATEGORY, MAIN_TAG, className, message);
    }

    public static void i(String className, String message) {
        WMLog.i(CATEGORY, MAIN_TAG, className, message);
    }

}
