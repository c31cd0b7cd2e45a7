/*
 * Static logger used across the SDK. Every tag gets the "[SMP]" prefix, and each message-id
 * overload puts "[id] " before the text and calls the plain form. The sEnabled flag, set by
 * enableLog, gates the v, d, i and w calls. init picks the history directory, and writeHistory
 * appends timestamped lines there under a class lock so that concurrent h calls don't interleave
 * in the file.
 */
package com.samsung.android.sdk.smp.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging of the SMP SDK. d/i/v/w are printed only while the log is enabled (setDebug or the debug
 * init option); e and h (history of the main events) always are. In test mode the history lines
 * are also appended to a file under getLogFilePath().
 */
public class SmpLog {
    private static final String PREFIX = "[SMP]";
    private static final String LOG_DIR = "smp_log";
    private static final String LOG_FILE = "history.txt";

    /**
     * Volatile, so an enableLog call on one thread is seen by logging calls on others.
     */
    private static volatile boolean sEnabled = false;
    private static volatile String sLogPath;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // getExternalFilesDir can return null when external storage is unavailable; the internal
        // files dir is used then.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Only the path is stored; the directory is created by writeHistory on its first write.
        sLogPath = new File(dir, LOG_DIR).getAbsolutePath();
    }

    public static void enableLog(boolean enable) {
        sEnabled = enable;
    }

    /** Directory that the test-mode history file is written in. */
    public static String getLogFilePath() {
        String path = sLogPath;
        if (path == null) {
            // Before init sets a path, the directory falls back to smp_log under the shared
            // external storage root.
            path = new File(Environment.getExternalStorageDirectory(), LOG_DIR).getAbsolutePath();
        }
        return path;
    }

    private static String tag(String tag) {
        // Example: "NetworkManager" becomes "[SMP]NetworkManager".
        return PREFIX + tag;
    }

    private static String withId(String msgId, String msg) {
        // Example: withId("m1", "sent") gives "[m1] sent".
        return "[" + msgId + "] " + msg;
    }

    public static void v(String tag, String msg) {
        if (sEnabled) {
            Log.v(tag(tag), msg);
        }
    }

    public static void v(String tag, String msgId, String msg) {
        v(tag, withId(msgId, msg));
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag(tag), msg);
        }
    }

    public static void d(String tag, String msgId, String msg) {
        d(tag, withId(msgId, msg));
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag(tag), msg);
        }
    }

    public static void i(String tag, String msgId, String msg) {
        i(tag, withId(msgId, msg));
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            Log.w(tag(tag), msg);
        }
    }

    public static void w(String tag, String msgId, String msg) {
        w(tag, withId(msgId, msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(String tag, String msgId, String msg) {
        e(tag, withId(msgId, msg));
    }

    public static void h(String tag, String msg) {
        // Written at info level whether or not sEnabled is set.
        Log.i(tag(tag), msg);
        // The file copy is written only when TestModeUtil.isTestMode() is true.
        if (TestModeUtil.isTestMode()) {
            writeHistory(tag, msg);
        }
    }

    public static void h(String tag, String msgId, String msg) {
        h(tag, withId(msgId, msg));
    }

    private static synchronized void writeHistory(String tag, String msg) {
        File dir = new File(getLogFilePath());
        // If the directory is missing and can't be created, the line is dropped from the file; the
        // logcat copy is already written.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // A new formatter is made on each call; Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // The true flag appends to history.txt instead of truncating it. The file line uses the
        // raw tag without the "[SMP]" prefix.
        try (FileWriter writer = new FileWriter(new File(dir, LOG_FILE), true)) {
            writer.write(time + " " + tag + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(tag(tag), "history write failed: " + e);
        }
    }
}
