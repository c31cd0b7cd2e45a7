package com.samsung.accessory.goproviders.savoicerecorder;

import android.os.Build;
import android.util.Log;

import java.io.File;

public class SAVoiceRecorderUtils {
    private static final String TAG = "SAVoiceRecorderUtils";
    private static final boolean IS_PRODUCT_SHIP = true;
    private static final boolean IS_ENG_MODE = "eng".equals(Build.TYPE);

    static {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Tiramisu and later split storage access by media type, so audio files need
        // READ_MEDIA_AUDIO; older releases use the general external storage read permission.
        STORAGE_PERMISSION = currentapiVersion >= android.os.Build.VERSION_CODES.TIRAMISU ? android.Manifest.permission.READ_MEDIA_AUDIO : android.Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static final String STORAGE_PERMISSION;

    /**
     * Since IS_PRODUCT_SHIP is true, this returns true only when Build.TYPE is "eng".
     */
    private static boolean printLog() {
        return IS_ENG_MODE || !IS_PRODUCT_SHIP;
    }

    public static void log(String msg) {
        if (printLog())
            Log.i(TAG, msg);
    }

    public static void log(String method, String msg) {
        if (printLog())
            Log.i(TAG, method + " - " + msg);
    }

    public static String removeFileScheme(String src_path) {
        if((src_path != null) && src_path.startsWith("file://")) {
            return src_path.substring(7);
        }
        return src_path;
    }

    private static String removeOutputPath(String src_path) {
        if ((src_path != null) && src_path.contains("/.output/")) {
            int idx = src_path.indexOf("/.output/");
            // Removes the 9-character "/.output/" segment but keeps its leading slash:
            // "/a/.output/b.m4a" has idx 2 and becomes "/a/" + "b.m4a". A path that begins with
            // the segment (idx 0) is returned unchanged.
            if ((idx > 0) && (idx <= src_path.length())) {
                src_path = src_path.substring(0,  idx + 1) + src_path.substring(idx + 9);
            }
        }
        return src_path;
    }

    public static String getOriginalM4APath(String src_path) {
        if (src_path != null) {
            String postfix = ".m4a";
            String m4a_path = src_path;
            m4a_path = removeFileScheme(m4a_path);
            m4a_path = removeOutputPath(m4a_path);
            int index = m4a_path.lastIndexOf('.');
            if ((index > 0) && (index <= m4a_path.length())) {
                String ext = m4a_path.substring(index);
                if (postfix.equals(ext.toLowerCase())) {
                    return m4a_path;
                }
                return m4a_path.substring(0, index) + postfix;
            }
        }
        return null;
    }

    /**
     * Synchronized on the class, so concurrent callers check one at a time; null input returns
     * false.
     */
    public synchronized static boolean isFileExist(String src_path) {
        if ((src_path != null) && src_path.startsWith("file://")) {
            src_path = removeFileScheme(src_path);
        }
        return (src_path != null) ? (new File(src_path)).exists() : false;
    }
}
