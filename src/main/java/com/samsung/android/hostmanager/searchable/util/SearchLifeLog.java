/*
 * Forwards debug, error and info messages to WMLog under the SEARCH long-life category, passing
 * "[SEARCH]_" as the main tag alongside each caller's tag.
 */
package com.samsung.android.hostmanager.searchable.util;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public final class SearchLifeLog {
    private final static String MAIN_TAG = "[SEARCH]_";
    private final static LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.SEARCH;

    public static void d(final String tag, final String message) {
        WMLog.d(CATEGORY, MAIN_TAG, tag, message);
    }

    public static void e(final String tag, final String message) {
        WMLog.e(CATEGORY, MAIN_TAG, tag, message);
    }

    public static void i(final String tag, final String message) {
        WMLog.i(CATEGORY, MAIN_TAG, tag, message);
    }
}
