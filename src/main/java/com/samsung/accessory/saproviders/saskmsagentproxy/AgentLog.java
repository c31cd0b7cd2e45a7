/*
 * Passes the app's log output to the Android log under one shared tag, prefixing debug, verbose
 * and warning lines, and some error lines, with the calling class and source line. Two flags are
 * fixed at class load and decide what is printed: DBG holds only on an eng build, and IS_LEVEL_LOW
 * comes from getDebugLevel reading the ro.debug_level system property. Debug, verbose and warning
 * calls print only on eng builds whose level is not low, while info and error calls are always
 * passed to Log.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.os.Build;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class AgentLog {

    public static final int LEVEL_HIGH = 2;
    public static final int LEVEL_MID = 1;
    public static final int LEVEL_LOW = 0;

    private static final int SYSTEM_DEBUG_LEVEL_HIGH = 0x4948;
    private static final int SYSTEM_DEBUG_LEVEL_MID = 0x494d;
    private static final int SYSTEM_DEBUG_LEVEL_LOW = 0x4f4c;

    private static final String TAG = Config.APPLICATION_TAG;
    private static final boolean DBG = "eng".equals(Build.TYPE);
    /**
     * This must stay declared after DBG, because getDebugLevel runs inside this initializer and
     * reads DBG. At that moment this field still holds its default false, which is the value its
     * own log line prints.
     */
    private static final boolean IS_LEVEL_LOW = (getDebugLevel() == LEVEL_LOW);

    public static void i(final String msg) {
        Log.i(TAG, msg);
    }

    public static void d(final String msg) {
        if (DBG && !IS_LEVEL_LOW) {
            Log.d(TAG, getName()+":"+Integer.toString(getLineNumber())+" "+msg);
        }
    }

    public static void v(final String msg) {
        if (DBG && !IS_LEVEL_LOW) {
            Log.v(TAG, getName() + ":" + Integer.toString(getLineNumber()) + " " + msg);
        }
    }

    public static void w(final String msg) {
        if (DBG && !IS_LEVEL_LOW) {
            Log.w(TAG,getName()+":"+Integer.toString(getLineNumber())+" "+msg);
        }
    }

    public static void w(final Throwable tr) {
        if (DBG && !IS_LEVEL_LOW) {
            Log.w(TAG, getName() + ":" + Integer.toString(getLineNumber()) + " " + tr);
        }
    }

    public static void w(final String msg, final Throwable tr) {
        if (DBG && !IS_LEVEL_LOW) {
            Log.w(TAG ,getName()+":"+Integer.toString(getLineNumber())+" "+msg+"\n"+tr);
        }
    }

    public static void e(final String msg) {
        if (Config.isDebug()) {
            Log.e(TAG, msg);
        } else {
            Log.e(TAG ,getName()+":"+Integer.toString(getLineNumber())+" "+msg);
        }
    }

    /**
     * The method drops the first two characters of ro.debug_level and parses the rest as hex, so a
     * tail equal to SYSTEM_DEBUG_LEVEL_MID gives LEVEL_MID. A null or "Unknown" property, a tail
     * that will not parse, or any number other than the mid and high constants falls back to
     * LEVEL_LOW.
     */
    public static int getDebugLevel(){
        int retVal = LEVEL_LOW;
        String dbgLevel = SystemPropertyFactory.getAndroidSystemProperty().get("ro.debug_level");

        Log.i(TAG, "DBG: "+DBG);
        Log.i(TAG, "IS_LEVEL_LOW: "+IS_LEVEL_LOW);

        if (dbgLevel == null) {
            Log.i(TAG, "device info is empty!");
        }
        else {
            if (!dbgLevel.equals("Unknown")){
                try {
                    // A two-character value leaves an empty tail and ends in
                    // NumberFormatException, and a shorter value throws
                    // StringIndexOutOfBoundsException; both keep LEVEL_LOW.
                    int value = Integer.parseInt(dbgLevel.substring(2), 16);
                    if (value != SYSTEM_DEBUG_LEVEL_LOW) {
                        if (value == SYSTEM_DEBUG_LEVEL_MID) {
                            retVal = LEVEL_MID;
                        } else if (value == SYSTEM_DEBUG_LEVEL_HIGH) {
                            retVal = LEVEL_HIGH;
                        }
                    }
                }
                catch (NumberFormatException e){
                    // Just supress warning
                }
                catch (StringIndexOutOfBoundsException e){
                    Log.d(TAG, "StringIndexOutOfBoundsException: "+dbgLevel);
                }
            }
        }

        return retVal;
    }

    private static String getName(){
        final StackTraceElement[] stack = (new Exception()).getStackTrace();
        // Index 0 is this method and index 1 is the AgentLog logging method, so index 2 is its
        // caller. This holds only when it is called directly from a public logging method, since
        // any extra wrapper shifts the frame.
        final StackTraceElement l = stack[2];
        return l.getClassName();
    }

    private static int getLineNumber(){
        final StackTraceElement[] stack = (new Exception()).getStackTrace();
        final StackTraceElement l = stack[2];
        return l.getLineNumber();
    }
}
