/*
 * Static logging front end that prefixes tags with "[WF]_" and routes messages either to Log or to
 * WMLog under the WF category. d and i both log at info level. It also keeps one shared buffer of
 * text, meant to be started with resetLog, appended to with pushLog and written out in pieces of
 * at most 4000 characters by flushLog.
 */
package com.samsung.android.hostmanager.watchface.common;

import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public class WFLog {
    private static final String TAG = "[WF]_";;
    /**
     * Shared by resetLog, pushLog and flushLog; it is null until reset and becomes null again
     * after a full flush.
     */
    private static StringBuffer mLogStrings;
    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.WF;

    public static void dw(String tag, String msg){
        WMLog.d(CATEGORY, TAG, tag, msg);
    }
    public static void ww(String tag, String msg){
        // Unlike dw and e, the prefix and tag are joined into one string before being passed on.
        WMLog.add(CATEGORY, TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        WMLog.e(CATEGORY, TAG, tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.i(TAG + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + tag, msg);
    }

    /**
     * Logs a long message in chunks of about 3000 characters.
     */
    public static void L(String tag, String msg) {
        // Each chunk except the last is printLen + 1 characters long. For a 7000-character message
        // the chunks are substring(0,3001), substring(3001,6001) and substring(6001,7000): 3001,
        // 3000 and 999 characters. An empty message logs nothing, and a null one throws
        // NullPointerException.
        int printLen = 3000;
        int msgLen = msg.length();
        int begin =0;
        int end = printLen;
        while (begin < msgLen)
        {
            String showMsg;
            if(msgLen < end + 1) {
                showMsg = msg.substring(begin, msgLen);
            }
            else {
                showMsg = msg.substring(begin, end + 1);
            }
            d(tag,showMsg);
            begin = end + 1;
            end += printLen;
        }
    }

    public static void resetLog(String initString) {
         mLogStrings = new StringBuffer(initString);
    }

    public static void pushLog(String newString) {
        // When the buffer is null, an error is logged and the buffer restarts with an
        // "unexpectedreset: " prefix, so the new text is kept rather than lost.
        if (mLogStrings == null) {
            String em = "pushLog() - mLogStrings is null. reset Log";
            e(TAG, em);
            resetLog("unexpectedreset: ");
        }
        mLogStrings.append(newString);
        // One flush writes only one 4000-character piece. For example, a 9000-character buffer
        // logs 4000 characters and keeps the other 5000 for the next push or flush.
        if (mLogStrings.length() > 4000) {
            flushLog();
        }
    }

    public static void flushLog() {
        if (mLogStrings == null) return;

        // Logs the first 4000 characters and keeps the rest buffered; only a buffer of 4000
        // characters or fewer is logged whole.
        if (mLogStrings.length() > 4000) {
            String tmpStr = mLogStrings.substring(0, 4000);
            d(TAG, tmpStr);
            resetLog(mLogStrings.substring(4000, mLogStrings.length()));
        }
        else {
            d(TAG, mLogStrings.toString());
            // After a full flush, the next pushLog takes the unexpected-reset path unless resetLog
            // is called first.
            mLogStrings = null;
        }
    }

    /**
     * Registers the listener for the same WF category used by dw, ww and e.
     */
    public static void subscribeDumpListener(LongLifeLogger.LongLifeLogListener dumpListener) {
        LongLifeLogger.subscribe(LongLifeLogger.Category.WF, dumpListener);
    }
}
