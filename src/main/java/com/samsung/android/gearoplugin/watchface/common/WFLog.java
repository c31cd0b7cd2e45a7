/*
 * Wraps the app Log and prefixes every tag with "[WF]_". dw, ww and e also pass the unprefixed tag
 * and message to WFModelManager's WFlogging. d, i and the w overloads only write to Log.
 */
package com.samsung.android.gearoplugin.watchface.common;

import com.samsung.android.gearoplugin.util.Log;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;

public class WFLog {

    private final static String TAG = "[WF]_";

    /**
     * Forwards to WFlogging first, then logs at info level.
     */
    public static void dw(String tag, String msg) {
        WFModelManager.getInstance().WFlogging(tag, msg);
        Log.i(TAG + tag, msg);
    }

    public static void ww(String tag, String msg) {
        WFModelManager.getInstance().WFlogging(tag, msg);
        Log.w(TAG + tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG + tag, msg);
    }

    /**
     * Logs before forwarding, the reverse of the order used in dw and ww.
     */
    public static void e(String tag, String msg) {
        Log.e(TAG + tag, msg);
        WFModelManager.getInstance().WFlogging(tag, msg);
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

    /**
     * Returns whatever Log.w returns for the throwable-only form.
     */
    public static int w(String tag, Throwable tr) {
        return Log.w(TAG + tag, tr);
    }
}
