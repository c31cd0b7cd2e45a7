/*
 * Forwards debug messages to WMLog under LongLifeLogger's SM category, always passing HostManager
 * as the main tag along with the caller's class name.
 */
package com.samsung.android.hostmanager.setting.log;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public final class Log {
    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.SM;
    private static final String MAIN_TAG = "HostManager";

    public static void d(String className, String msg) {
        WMLog.d(CATEGORY, MAIN_TAG, className, msg);
    }
}
