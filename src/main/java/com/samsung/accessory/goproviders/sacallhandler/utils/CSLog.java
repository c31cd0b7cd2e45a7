/*
 * Routes log calls to WMLog under the CS category, with a fixed prefix tag beside the caller's
 * tag. pii masks number strings for logs unless WMLog reports a non-user binary, in which case
 * they pass through unchanged.
 */
package com.samsung.accessory.goproviders.sacallhandler.utils;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public class CSLog {

    private static final String TAG = "GearModuleS$Call$";
    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.CS;

    public static void d(String tag, String log) {
        WMLog.d(CATEGORY, TAG, tag, log);
    }

    public static void e(String tag, String log) {
        WMLog.e(CATEGORY, TAG, tag, log);
    }

    public static void i(String tag, String log) {
        WMLog.i(CATEGORY, TAG, tag, log);
    }

    public static void w(String tag, String log) {
        WMLog.w(CATEGORY, TAG, tag, log);
    }

    private static boolean isEngBuild() {
        return !WMLog.isUserBinary;
    }

    public static String pii(String numberStr) {
        if (numberStr == null || numberStr.equals("")) {
            return "<Empty>";
        }
        if (isEngBuild()) {
            return numberStr;
        }

        // Strings of eleven or more characters keep 3 at each end; shorter ones keep (length + 1)
        // / 4. For example, "0123456789" (10 characters) keeps 2 and becomes "01******89", a
        // 3-character string keeps 1 with one star between, and 2 characters keep 0, giving "**".
        int showLength = numberStr.length() >= 11 ? 3 : (numberStr.length() + 1) / 4;
        return getStarNumber(numberStr, showLength);
    }

    private static String getStarNumber(String numberStr, int length) {
        int numberStrLen = numberStr.length();
        // pii never asks for more than half the length, so both ends fit and starLen is zero or
        // more.
        int starLen = numberStrLen - (length * 2);

        StringBuilder builder = new StringBuilder();
        builder.append(numberStr.substring(0, length));

        for (int i = 0; i < starLen; ++i) {
            builder.append("*");
        }

        builder.append(numberStr.substring(numberStrLen - length, numberStrLen));

        return builder.toString();
    }
}
