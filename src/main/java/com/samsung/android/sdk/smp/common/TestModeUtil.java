/*
 * Detects test mode by reading the first row of a content provider and comparing its app id with
 * the given one. On a match, the row's device name goes into static state that isTestMode and
 * getDeviceNickname read, and checkMode also reports whether the log path is writable.
 */
package com.samsung.android.sdk.smp.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class TestModeUtil {
    static final int NOT_TEST_MODE = 0;
    static final int TEST_MODE_BUT_NOT_WRITABLE = 1;
    static final int TEST_MODE = 2;
    /**
     * Empty means not test mode. Only checkMode sets it, on a matching id, and nothing clears it.
     */
    private static String mNickname = "";

    public static String getDeviceNickname() {
        return mNickname;
    }

    public static boolean isTestMode() {
        return !TextUtils.isEmpty(mNickname);
    }

    /**
     * Any exception yields NOT_TEST_MODE, including a missing provider or column, or a null appId.
     */
    static int checkMode(Context context, String appId) {
        Uri contentUri = Uri.parse("content://com.samsung.android.smp.testreg.provider/testinfo");
        try {
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String aid = cursor.getString(cursor.getColumnIndex("aid"));
                        String nickname = cursor.getString(cursor.getColumnIndex("devicename"));
                        cursor.close();

                        // Calling equals on appId lets a null aid simply not match.
                        if (appId.equals(aid)) {
                            mNickname = nickname;
                            if (!isWritable()) {
                                return TEST_MODE_BUT_NOT_WRITABLE;
                            } else {
                                return TEST_MODE;
                            }
                        }
                    }
                } finally {
                    // The match path has already closed the cursor, so it is closed here only if
                    // still open.
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return NOT_TEST_MODE;
    }

    private static boolean isWritable() {
        boolean isWritable = true;
        try {
            File logFile = new File(SmpLog.getLogFilePath());
            if (!logFile.exists()) {
                // A missing log path is created as a directory, and a failed mkdir counts as not
                // writable.
                isWritable = (logFile.mkdir() && logFile.canWrite());
            } else {
                isWritable = logFile.canWrite();
            }
        } catch (Exception e) {
            isWritable = false;
        }

        return isWritable;
    }
}
