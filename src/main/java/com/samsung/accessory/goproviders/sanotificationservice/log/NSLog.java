/*
 * Sends the notification service's log calls to WMLog with one fixed tag and the NS_GO long-life
 * category. Debug-only output is gated in two separate ways. d2 and p check WMLog's user-binary
 * flag. privateInfo checks the ro.debuggable system property, which is read once when the class
 * loads.
 */
package com.samsung.accessory.goproviders.sanotificationservice.log;

import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public class NSLog {
    private static final String TAG = "Notification4" + "GearR".replace("Gear", "") + "_GO";
    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.NS_GO;
    /**
     * Read once at class load; a missing property defaults to 0, and then privateInfo logs only
     * its privacy substitute.
     */
    private static final boolean DEBUG = (SystemPropertyFactory.getAndroidSystemProperty().getInt("ro.debuggable", 0) == 1);

    /**
     * Logs at info level: the full output on debuggable builds, and the substitute privacy string
     * on all other builds.
     */
    public static void privateInfo(String tag, String output, String privacy) {
        i(tag, DEBUG ? output : privacy);
    }

    public static void d(String tag, String header, String message) {
        WMLog.d(CATEGORY, TAG, tag, header, message);
    }

    public static void d(String tag, String message) {
        WMLog.d(CATEGORY, TAG, tag, message);
    }

    /**
     * Logs at warn level rather than debug, and only on non-user binaries; the "eng-only : "
     * prefix marks these lines so they stand out.
     */
    public static void d2(String header, String msg) {
        if (isEngBuild()) {
            WMLog.w(CATEGORY, TAG, header, "eng-only : " + msg);
        }
    }

    public static void d2(String tag, String header, String message) {
        if (isEngBuild()) {
            WMLog.w(CATEGORY, TAG, tag, "eng-only : " + header, message);
        }
    }

    public static void e(String tag, String header, String message) {
        WMLog.e(CATEGORY, TAG, tag, header, message);
    }

    public static void e(String tag, String msg) {
        WMLog.e(CATEGORY, TAG, tag, msg);
    }

    public static void e(String tag, String message, Exception e) {
        WMLog.e(CATEGORY, TAG, tag, message, e);
    }

    public static void i(String tag, String header, String message) {
        WMLog.i(CATEGORY, TAG, tag, header, message);
    }

    public static void i(String tag, String msg) {
        WMLog.i(CATEGORY, TAG, tag, msg);
    }

    public static void m(String header, String msg) {
        WMLog.m(CATEGORY, TAG, header, msg);
    }

    public static void v(String tag, String header, String message) {
        WMLog.v(CATEGORY, TAG, tag, header, message);
    }

    public static void v(String tag, String msg) {
        WMLog.v(CATEGORY, TAG, tag, msg);
    }

    public static void w(String tag, String msg) {
        WMLog.w(CATEGORY, TAG, tag, msg);
    }

    public static void w(String tag, String header, String message) {
        WMLog.w(CATEGORY, TAG, tag, header, message);
    }

    public static void w(String tag, String message, Exception e) {
        WMLog.w(CATEGORY, TAG, tag, message, e);
    }

    /**
     * On user binaries only the privacyMessage label followed by "is privacy" is written, to
     * logcat at debug level and to the long-life log, and message is dropped. On other builds
     * privacyMessage and message are written together, at error level.
     */
    public static void p(String header, String privacyMessage, String message) {
        if (!isEngBuild()) {
            Log.d(TAG, header + "." + privacyMessage + " is privacy");
            LongLifeLogger.addLog(CATEGORY, "[" + header + "]" + privacyMessage + " is privacy");
            return;
        }
        Log.e(TAG, header + ". eng-only : " + privacyMessage + " " + message);
        LongLifeLogger.addLog(CATEGORY, "[" + header + "] - " + privacyMessage + " " + message);
    }

    /**
     * True whenever WMLog does not report a user binary; this is independent of the DEBUG property
     * check.
     */
    private static boolean isEngBuild() {
        return !WMLog.isUserBinary;
    }

    /**
     * Subscribes to the same NS_GO category that CATEGORY uses for this class's long-life entries.
     */
    public static void subscribeDumpListener(LongLifeLogger.LongLifeLogListener listener) {
        LongLifeLogger.subscribe(LongLifeLogger.Category.NS_GO, listener);
    }
}
