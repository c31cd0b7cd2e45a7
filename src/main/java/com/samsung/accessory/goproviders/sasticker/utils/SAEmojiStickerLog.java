/*
 * Logging helpers with two sinks that share the "[STICKER]_" prefix. d, e, i and w concatenate the
 * prefix and the caller's tag into one android.util.Log tag. wd, wi and we hand the prefix, tag
 * and message separately to WMLog under the STICKER category from LongLifeLogger.
 */
package com.samsung.accessory.goproviders.sasticker.utils;

import android.util.Log;

import com.samsung.android.hostmanager.sharedlib.log.LongLifeLogger;
import com.samsung.android.hostmanager.sharedlib.log.WMLog;

public class SAEmojiStickerLog {
    private static final String MAIN_TAG = "[STICKER]_";
    private static final LongLifeLogger.Category CATEGORY = LongLifeLogger.Category.STICKER;
    public static void d(final String tag, final String message) {
        Log.d(MAIN_TAG  + tag, message);
    }
    public static void e(final String tag,final String message) {
        Log.e(MAIN_TAG  + tag, message);
    }
    public static void i(final String tag, final String message) {
        Log.i(MAIN_TAG  + tag, message);
    }
    public static void w(final String tag, final String message) {
        Log.w(MAIN_TAG  + tag, message);
    }
    public static void we(final String tag,final String message) {
        WMLog.e(CATEGORY, MAIN_TAG, tag, message);
    }
    public static void wi(final String tag, final String message) {
        WMLog.i(CATEGORY, MAIN_TAG, tag, message);
    }
    public static void wd(final String tag, final String message) {
        WMLog.d(CATEGORY, MAIN_TAG, tag, message);
    }
}
