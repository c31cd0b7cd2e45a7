/*
 * Stub that logs an unused-API message and always returns 0 as the platform version, without
 * querying the platform.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.util;

import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.util.CommonUtilInterface;

public class CommonUtil implements CommonUtilInterface {
    public static String TAG = "CommonUtil";

    @Override
    public int getSemPlatformVersion() {
        Log.i(TAG, "[SDL_Util]Unused API");
        return 0;
    }
}
