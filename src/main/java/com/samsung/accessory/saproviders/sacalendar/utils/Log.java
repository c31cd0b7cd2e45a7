/*
 * Forwards info and error logs to android.util.Log, adding the "SAPCalendar:" prefix to each tag.
 */
package com.samsung.accessory.saproviders.sacalendar.utils;

public class Log {
    private static final String TAG = "SAPCalendar:";
    public static final boolean DEBUG = false;

    private Log() {
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(TAG + tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(TAG + tag, msg);
    }
}
