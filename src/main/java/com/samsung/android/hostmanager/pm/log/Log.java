/*
 * Static logging entry points for the package manager code with debug, info, warning and error
 * levels; every method body is empty, so each call discards its tag and message.
 */
package com.samsung.android.hostmanager.pm.log;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;

public final class Log {
    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.PM;
    private static final String MAIN_TAG = "HostManager";

    public static void d(final String tag, final String msg) {
    }

    public static void i(final String tag, final String msg) {
    }

    public static void w(final String tag, final String msg) {
    }

    public static void e(final String tag, final String msg) {
    }
}
