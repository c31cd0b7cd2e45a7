/*
 * Routes eSIM log messages two ways. dw, ew and iw pass a level word, the tag and the message to
 * HostManagerInterface's eSIM logging call. The plain d, e, i and w methods write to the local Log
 * under a fixed prefix joined to the caller's tag.
 */
package com.samsung.android.gearoplugin.esim.android;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.Log;

public class EsimLog {

    private static final String TAG = "[ESIM]_";

    /**
     * The parameter hides the prefix constant, so in dw, ew and iw the caller's tag is passed on
     * without the prefix.
     */
    public static void dw(String TAG, String msg) {
        HostManagerInterface.getInstance().eSIMlogging("debug", TAG, msg);
    }

    public static void ew(String TAG, String msg) {
        HostManagerInterface.getInstance().eSIMlogging("error", TAG, msg);
    }

    public static void iw(String TAG, String msg) {
        HostManagerInterface.getInstance().eSIMlogging("info", TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG + tag, msg);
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
