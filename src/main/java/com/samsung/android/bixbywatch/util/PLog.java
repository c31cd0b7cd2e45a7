/*
 * Static logging front end over android.util.Log: each call prefixes a shared tag to the caller's
 * class name and joins method and message with " - ". setTagVer replaces that shared tag for a
 * plugin and tries to register it with an external logger by reflection, so it should run before
 * other logging to keep tags consistent. Secure messages from s are printed in full only on eng
 * builds. Performance messages from p appear only after enablePerformanceLog(true).
 */
package com.samsung.android.bixbywatch.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Method;

public class PLog {

    public static boolean DEV_LOGGING_ON;
    public static boolean PRINT_SECURE_LOG;
    private static boolean LEVEL_VER_OFF;
    /**
     * Prefix for every tag; setTagVer overwrites it, and all later log calls pick up the new
     * value.
     */
    private static String TAG = "BixbyWatch::";
    private static boolean performanceLogEnabled;
    private static final String _PERFORMANCE_PREFIX = "[PERF]";

    /**
     * Example: pluginName "A B", version 3 and pkgName "p" give "PluginA B[p][3]", and the space
     * then becomes an underscore: "PluginA_B[p][3]".
     */
    public static final void setTagVer(final String pluginName, final int version, final String pkgName) {
        PLog.TAG = "Plugin" + pluginName + "[" + pkgName + "][" + version + "]";
        PLog.TAG = PLog.TAG.trim().replace(' ', '_');
        registerLogTag(PLog.TAG);
    }

    public static final void initSecureLogVisibility(Context ctx) {
        return;
    }

    public static final void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        return;
    }

    public static final void v(String clName, String method, String msg) {
        if (!LEVEL_VER_OFF) {
            // On Samsung devices from Android R onward, verbose messages are written at info level
            // instead; the manufacturer check ignores case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && Build.MANUFACTURER.toLowerCase().equals("Samsung".toLowerCase())) {
                android.util.Log.i(PLog.TAG + clName, method + " - " + msg);
            } else {
                android.util.Log.v(PLog.TAG + clName, method + " - " + msg);
            }
        }
    }

    public static final void s(String c, String m, String s) {
        // The value s is appended only on eng builds; otherwise only the class, the method and a
        // "($)" marker are logged, under the bare tag without the class name.
        if (SimpleUtil.isEngBinary()) {
            android.util.Log.d(PLog.TAG, c + "." + m + " - ($)" + s);
        } else {
            android.util.Log.d(PLog.TAG, c + "." + m + " - ($)");
        }
    }

    public static final void d(String className, String method, String msg) {
        // Same level switch as in v: debug becomes info on Samsung devices from Android R.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Build.MANUFACTURER.toLowerCase().equals("Samsung".toLowerCase())) {
            android.util.Log.i(PLog.TAG + className, method + " - " + msg);
        } else {
            android.util.Log.d(PLog.TAG + className, method + " - " + msg);
        }
    }

    public static final void i(String className, String method, String msg) {
        android.util.Log.i(PLog.TAG + className, method + " - " + msg);
    }

    public static final void w(String className, String method, String msg, Throwable thrown) {
        android.util.Log.w(PLog.TAG + className, method + " - " + msg, thrown);
    }

    public static final void w(String className, String method, String msg) {
        android.util.Log.w(PLog.TAG + className, method + " - " + msg);
    }

    public static final void w(String className, String method, String msg, Error error) {
        Log.w(PLog.TAG + className, method + " - " + msg, error);
    }

    public static final void e(String className, String method, String msg) {
        android.util.Log.e(PLog.TAG + className, method + " - " + msg);
    }

    public static final void p(final String className, final String method, final String message) {
        // Off by default; the flag is static, so enabling it affects every caller in the process.
        if (performanceLogEnabled) {
            android.util.Log.i(PLog.TAG,PLog._PERFORMANCE_PREFIX + " " + className + "." + method + " - " + message);
        }
    }

    public static final void localLog(String className, String method, String msg) {
        i(className, method, msg);
    }

    public static void enablePerformanceLog(boolean enablePerformanceLog) {
        performanceLogEnabled = enablePerformanceLog;
    }
    private static void registerLogTag(final String tag) {
        try {
            // Looks the logger class up by name at run time; if it is absent or registerTag fails,
            // the exception is logged under the new tag and swallowed, so setTagVer does not throw
            // from here.
            final Class<?> cls = Class.forName("com.samsung.android.oneconnect.ui.contactus.voc.Logger");
            final Method method = cls.getDeclaredMethod("registerTag", new Class[] { String.class });
            method.invoke(null, tag);
        }
        catch (Exception e) {
            android.util.Log.e(tag, "Failed to register log tag!");
            e.printStackTrace();
        }
    }
}
