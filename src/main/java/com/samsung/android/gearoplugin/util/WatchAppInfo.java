/*
 * Holds one watch app's name, package name, version name and preload flag. They are set once in
 * the constructor and read back through getters.
 */
package com.samsung.android.gearoplugin.util;

import android.content.Context;

import com.samsung.android.hostmanager.aidl.MyAppsSetup;

import java.util.ArrayList;

public class WatchAppInfo {
    private static final String TAG = WatchAppInfo.class.getSimpleName();
    private static ArrayList<MyAppsSetup> mMyAppsSetupList = null;
    private String mAppName;
    private String mPackageName;
    private String mVersionName;
    private boolean mPreloadStatus;
    private Context mContext = null;

    private String mDeviceId = null;

    public WatchAppInfo(String appName, String versionName, String packageName, boolean preloadStatus, String deviceId) {
        mAppName = appName;
        mPackageName = packageName;
        // Null and empty version names both take the default, so getVersionName never returns null
        // or empty; for example, versionName "" logs a message and stores "0.0.1".
        if (versionName != null && !versionName.isEmpty()) {
            mVersionName = versionName;
        } else {
            Log.d(TAG, "No version name is available for " + mAppName);
            mVersionName = "0.0.1";
        }
        mPreloadStatus = preloadStatus;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public boolean getPreloadStatus() {
        return mPreloadStatus;
    }
}
