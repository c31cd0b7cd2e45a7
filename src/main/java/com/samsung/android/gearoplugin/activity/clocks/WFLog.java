/*
 * Static logging helpers for the watch face screens. d, i and w write to the app's Log wrapper
 * under a tag made of the fixed "[WF]_" prefix plus the group. dw only forwards group and message
 * to the watch face model manager's WFlogging. e does both: it writes an error line and forwards
 * the same text.
 */
package com.samsung.android.gearoplugin.activity.clocks;

import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;

public class WFLog {

    private static final String TAG = "[WF]_";

    public static void dw(String group, String message) {
        WFModelManager.getInstance().WFlogging(group, message);
    }

    public static void d(String group, String message) {
        Log.i(TAG + group, message);
    }

    public static void e(String group, String message) {
        Log.e(TAG + group, message);
        WFModelManager.getInstance().WFlogging(group, message);
    }

    public static void i(String group, String message) {
        Log.i(TAG + group, message);
    }

    public static void w(String group, String message) {
        Log.w(TAG + group, message);
    }

    public static void w(String group, String message, Throwable t) {
        Log.w(TAG + group, message, t);
    }

    /**
     * Unlike the other helpers, this one returns the wrapper's int result unchanged.
     */
    public static int w(String group, Throwable t) {
        return Log.w(TAG + group, t);
    }
}
