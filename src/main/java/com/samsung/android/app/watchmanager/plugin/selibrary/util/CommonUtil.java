/*
 * Exposes the platform version integer read from Build.VERSION.SEM_PLATFORM_INT.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.util;

import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libinterface.util.CommonUtilInterface;

public class CommonUtil implements CommonUtilInterface {

    @Override
    public int getSemPlatformVersion() {
        return Build.VERSION.SEM_PLATFORM_INT;
    }

}
