// Stand-in for a class of the vendor's gallery crop library (com.sec.android.crop), written from its callers.
package com.sec.android.crop.util;

import android.os.Environment;

/** Tells whether a file lies on removable storage rather than the built-in storage. */
public class MediaSetUtils {
    private MediaSetUtils() {
    }

    public static boolean isSDCardPath(String path) {
        if (path == null) return false;
        String internal = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith("/storage/") && !path.startsWith(internal)
                && !path.startsWith("/storage/emulated/");
    }
}
