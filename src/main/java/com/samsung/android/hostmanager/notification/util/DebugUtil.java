/*
 * Turns on notification list logging when an entry named gm_ns_list_logging exists at the top of
 * external storage.
 */
package com.samsung.android.hostmanager.notification.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DebugUtil {
    private static final String TAG = "DebugUtil";
    private static final String EXT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String DEBUG_NS_FOLDER = "gm_ns_list_logging";

    /**
     * Any entry whose name matches ignoring case counts, file or folder; a null listing, such as
     * for unreadable storage, gives false.
     */
    public static boolean isLoggingMode4NS() {
        Log.d(TAG, "isLoggingMode4NS()");

        File[] files = new File(EXT_FOLDER).listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(DEBUG_NS_FOLDER)) {
                    return true;
                }
            }
        }
        return false;
    }
}
