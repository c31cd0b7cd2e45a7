/*
 * Logging front end with error, verbose, debug, info and warning calls. Each one masks the first
 * four octets of colon- or dash-separated hex addresses, writes to the Android log, and, while
 * FILE_WRITE is true, adds a line to FileDeleteMLogger's in-memory ring. filedump flushes that
 * ring to its log file. Every level call catches its own exceptions, so logging never throws to
 * the caller.
 */
package com.samsung.android.hostmanager.log;

import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Pattern;

public final class FileDeleteLog {

    /**
     * Android log tag for the exception variants of w, and the prefix of file lines written by e.
     */
    private static final String MAIN_TAG = "fileDelete";

    private final static String CATCH_TAG = "* catched :: * ";

    /**
     * Gates all output of the level methods; nothing in this class changes it.
     */
    private static boolean DEV_MODE = true;
    /**
     * Public so callers can stop file buffering while keeping Android log output.
     */
    public static boolean FILE_WRITE = true;
    /**
     * Empty until setVersion runs; added to file lines from e and to log lines from the exception
     * variants.
     */
    private static String mVersion = "";


    /**
     * Matches four groups of two hex digits, each followed by ':' or '-'; replacing them keeps
     * only the last two octets, e.g. "AA:BB:CC:DD:EE:FF" becomes "##:##:##:##:EE:FF" and
     * "AA-BB-CC-DD-EE-FF" becomes "##:##:##:##:EE-FF".
     */
    private static Pattern btAddressPattern =  Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    /**
     * Example: "2.1" is stored as "v2.1".
     */
    public static void setVersion(String version) {
        mVersion = "v" + version;
    }

    /**
     * Send an error log message.
     * @param msg The message you would like logged.
     */
    public static void e(String className, String msg) {
        try {
            if (DEV_MODE) {
                // TextUtils.isEmpty is true for null, so a null message skips the matcher and goes
                // straight to the log call.
                if (!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }
                android.util.Log.e(className, msg);
                if (FILE_WRITE) {
                    // Produces lines like "fileDelete-v2.1Foo.msg"; the version and class name are
                    // joined with no separator.
                    FileDeleteMLogger.info(MAIN_TAG + "-" + mVersion + className+"."+msg);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Send a verbose log message.
     * @param msg The message you would like logged.
     */
    public static void v(String className, String msg) {
        try {
            if (DEV_MODE) {
                if (!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }
                android.util.Log.v(className, msg);
                if (FILE_WRITE) {
                    FileDeleteMLogger.info(className+"."+msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Send a debug log message.
     * @param msg The message you would like logged.
     */
    public static void d(String className, String msg) {
        try {
            if (DEV_MODE) {
                if (!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }
                android.util.Log.d(className, msg);
                if (FILE_WRITE) {
                    FileDeleteMLogger.info(className+"."+msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Send a info log message.
     * @param msg The message you would like logged.
     */
    public static void i(String className, String msg) {
        try {
            if (DEV_MODE) {
                if ( !TextUtils.isEmpty(msg)  ) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }
                android.util.Log.i(className, msg);

                if(FILE_WRITE) {
                    FileDeleteMLogger.info(className+"."+msg);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Send a warning log message.
     * @param msg The message you would like logged.
     */
    public static void w(String className, String msg) {
        try {
            if (DEV_MODE) {
                if (!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }
                android.util.Log.w(className, msg);
                if(FILE_WRITE) {
                    FileDeleteMLogger.info(className+"."+msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Send a warning log message for try-catch.
     * @param msg The message you would like logged.
     */
    public static void w(String className, String msg, Exception ex) {
        try {
            if (DEV_MODE) {
                if (!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }
                // The Android log line carries the exception message, but the file line below
                // holds only the class name and message.
                android.util.Log.w(MAIN_TAG, mVersion + CATCH_TAG + className + "." + msg + ":" + ex.getMessage());
                if (FILE_WRITE) {
                    FileDeleteMLogger.info(className + "." + msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the Exception overload, for Error objects; the catch variable is named e1 so it does
     * not shadow the parameter.
     */
    public static void w(String className, String msg, Error e) {
        try {
            if (DEV_MODE) {
                if (!TextUtils.isEmpty(msg)) {
                    msg = btAddressPattern.matcher(msg).replaceAll("##:##:##:##:");
                }
                android.util.Log.w(MAIN_TAG, mVersion + CATCH_TAG + className + "." + msg + ":" + e.getMessage());
                if (FILE_WRITE) {
                    FileDeleteMLogger.info(className + "." + msg);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Flushes the buffered lines into dumpState-fileDelete.log; its boolean result is dropped.
     */
    public static void filedump() {
        FileDeleteMLogger.filedump();
    }


    /**
     * Returns false when isEngBuild throws NoSuchMethodError, and logs that error at verbose
     * level.
     */
    public static boolean DEBUGGABLE(){
        boolean debuggable = false;
        try {
            debuggable = isEngBuild();
        } catch (NoSuchMethodError e) {
            android.util.Log.v(MAIN_TAG, e.toString());
        }
        return debuggable;
    }

    /**
     * True only when Build.TYPE is exactly "eng"; logs the build type on every call.
     */
    public static boolean isEngBuild(){
        android.util.Log.d(MAIN_TAG, "Build.Type : " + Build.TYPE);
        return Build.TYPE.equals("eng");
    }
}
