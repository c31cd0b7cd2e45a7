package com.samsung.android.esimmanager.subscription.util;

import android.os.Build;
import android.util.Log;

import com.samsung.android.esimmanager.EsimManagerHMConnection;

import java.lang.reflect.Method;

/**
 * Logging helper. d, e, i and s send the log to HomeManager, v and w write to logcat.
 * Sensitive logs (s) are dropped on a SHIP build.
 */
public class SubsLog {

    static final String TAG = "CompanionSubscription";
    private static final boolean SHIP_BUILD;
    private static final boolean ENG_BUILD;

    static {
        // The defaults assume a SHIP, non-ENG build. If the reflection call fails, s() logs are
        // dropped.
        boolean isShipBuild = true;
        boolean isEngBuild = false;
        try {
            Class<?> SemSystemPropertiesClass = Class.forName("android.os.SemSystemProperties");
            Method getProductShipMethod = SemSystemPropertiesClass.getMethod("get",
                    new Class[]{String.class, String.class});
            // The property defaults to "false" when absent, so only an explicit "true" marks a
            // SHIP build.
            isShipBuild = "true".equals(
                    getProductShipMethod.invoke(SemSystemPropertiesClass,
                            "ro.product_ship", "false"));
            // This is set inside the try, so ENG is reported only when the system property lookup
            // also succeeded.
            isEngBuild = "eng".equals(Build.TYPE);
        } catch (Exception e) {
        }

        SHIP_BUILD = isShipBuild;
        ENG_BUILD  = isEngBuild;

        Log.i(TAG,
                "Binary type [SHIP_BUILD: "       + SHIP_BUILD        + "], " +
                        "[ENG_BUILD: "        + ENG_BUILD         + "]");
    }

    private SubsLog() {
    }

    /**
     * Logs an info message and sends it to HomeManager
     * @param s - Data to log
     */
    public static void d(String s) {
        // d and i both send at "info" level; only s uses "debug".
        EsimManagerHMConnection.getInstance()
                .eSIMlogging("info", "CompanionSubscription", getClickableLogcatMessage(s));
    }

    /**
     * Logs a error report and send the log to HomeManager
     * @param s - Data to log
     */
    public static void e(String s) {
        EsimManagerHMConnection.getInstance()
                .eSIMlogging("error", "CompanionSubscription", getClickableLogcatMessage(s));

    }

    public static void e(String s, StackTraceElement stackTraceElement) {
        EsimManagerHMConnection.getInstance()
                .eSIMlogging("error", "CompanionSubscription", getClickableLogcatMessage(s, stackTraceElement));
    }

    /**
     * Log information anything
     * @param s - Data to log
     */
    public static void i(String s){
        EsimManagerHMConnection.getInstance()
                .eSIMlogging("info", "CompanionSubscription", getClickableLogcatMessage(s));
    }


    /**
     * Logs a warning to logcat, without sending a log to HomeManager
     * @param s - Data to log
     */
    public static void v(String s) {
        Log.w(TAG, getClickableLogcatMessage(s));
    }

    /**
     * Logs warning information anything
     * @param s - Data to log
     */
    public static void w(String s){
        Log.w(TAG,getClickableLogcatMessage(s));
    }

    /**
     * Logs sensitive data to HomeManager. On a SHIP build, no logging will be processed
     * @param s - Data to log
     */
    public static void s(String s) {
        if ( isShipBuild() ) return;
        EsimManagerHMConnection.getInstance()
                .eSIMlogging("debug", "CompanionSubscription", getClickableLogcatMessage(s));
    }

    /**
     * Takes the caller's frame explicitly instead of scanning the stack, so it works from any call
     * depth.
     */
    public static String getClickableLogcatMessage(String logString, StackTraceElement stackTraceElement) {
        String className = stackTraceElement.getClassName();
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = stackTraceElement.getMethodName();
        String lineNumber = String.valueOf(stackTraceElement.getLineNumber());

        String returnStr = String.format("%-100s", logString)
                .concat("[at ")
                .concat(className)
                .concat(".")
                .concat(methodName)
                .concat("(")
                .concat(simpleClassName)
                .concat(".java:")
                .concat(lineNumber)
                .concat(")]");
        return returnStr;
    }

    /**
     * Must be called directly from d, e, i, v, w or s. The caller is taken as the frame just past
     * the first frame with one of those method names.
     */
    private static String getClickableLogcatMessage(String logString)
    {

        /* Find the caller frame just above the SubsLog logging method */
        int startIndex = -1;
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for ( int index = 0  ; index < ste.length ; ++index )
        {
            if ( ste[index].getMethodName().compareTo("d") == 0
                    || ste[index].getMethodName().compareTo("e") == 0
                    || ste[index].getMethodName().compareTo("i") == 0
                    || ste[index].getMethodName().compareTo("v") == 0
                    || ste[index].getMethodName().compareTo("w") == 0
                    || ste[index].getMethodName().compareTo("s") == 0
            )
            {
                startIndex = index+1;
                break;
            }
        }

        String className = ste[startIndex].getClassName();
        String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
        String methodName = ste[startIndex].getMethodName();
        String lineNumber = String.valueOf(ste[startIndex].getLineNumber());

        // in case of 'crossLog' or 'eS9LogPrint', skip the one depth.
        if (   "crossLog" .equals(methodName)
                || "eS9LogPrint".equals(methodName) ) {

            ++startIndex;

            className = ste[startIndex].getClassName();
            simpleClassName = className.substring(className.lastIndexOf(".") + 1);
            methodName = ste[startIndex].getMethodName();
            lineNumber = String.valueOf(ste[startIndex].getLineNumber());

            // "%-100s" right-pads the message to 100 characters so that the location suffix lines
            // up. Longer messages are kept whole, not cut.
            logString = String.format("%-100s", "    " + logString);
        } else {
            logString = String.format("%-100s", logString);
        }

        // The "Class.method(File.java:line)" form matches stack-trace frames, so IDE log viewers
        // can link the entry to its source line.
        String returnStr = logString
                .concat("[at ")
                .concat(className)
                .concat(".")
                .concat(methodName)
                .concat("(")
                .concat(simpleClassName)
                .concat(".java:")
                .concat(lineNumber)
                .concat(")]");

        return returnStr;
    }

    /**
     * Returns SHIP_BUILD
     *
     * @return SHIP_BUILD TRUE if this build type is Ship. FALSE Otherwise.
     */
    public static boolean isShipBuild()  {
        return SHIP_BUILD;
    }


    /**
     * Returns ENG_BUILD
     *
     * @return ENG_BUILD TRUE if this build ENG type. FALSE Otherwise.
     */
    public static boolean isEngBuild() {
        return ENG_BUILD;
    }
}
