/*
 * Maps a profile download error code to text; it returns the same fixed string for any code.
 */
package com.samsung.android.gearoplugin.esim.android;

public class eSIMSetupError {

    public static String getProfileDownloadError(int errorCode) {

        return "Error type #000";
    }
}
