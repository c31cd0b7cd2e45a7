/*
 * Routes eSIM log messages two ways: dw, ew and iw hand a level string, tag and message to
 * HostManagerInterface's eSIMlogging, while the others write to the app's Log with TAG prepended.
 * For example, tag "GMFeatureInfo" becomes "[ESIM]_GMFeatureInfo".
 */
package com.samsung.android.gearoplugin.esim.android.eSimLog;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.Log;

public class EsimLog {
    private static final String TAG = "[ESIM]_";

    public static void dw(String tag, String msg) {
        HostManagerInterface.getInstance().eSIMlogging("debug", tag, msg);
    }

    public static void ew(String tag, String msg) {
        HostManagerInterface.getInstance().eSIMlogging("error", tag, msg);
    }

    public static void iw(String tag, String msg) {
        HostManagerInterface.getInstance().eSIMlogging("info", tag, msg);
    }

    public static void d(String tag, String msg) {
        // Debug messages are written at info level, so they appear wherever info output does.
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(TAG + tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return Log.w(TAG + tag, tr);
    }
}
