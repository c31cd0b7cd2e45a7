/*
 * Read-only description of an application on the watch, built in one constructor call; only the
 * app type can change afterwards. A missing or empty version name is replaced with a default and
 * flagged, so callers can tell a real version from the placeholder.
 */
package com.samsung.android.hostmanager.pm.model;

import com.samsung.android.hostmanager.log.Log;

public class WatchAppInfo {
    private String mAppName;
    private String mVersionName;
    private String mPackageName;
    private boolean mPreloadStatus;
    private String mClassName;
    private String mImageFileName;
    private int mAppType;
    private boolean mFakeVersionName;
    private final static String TAG = "PM::"+ WatchAppInfo.class.getSimpleName();
    /**
     * No method changes this flag, so isRemovable always returns true.
     */
    private boolean mIsRemovable=true;
    public WatchAppInfo(String name, String versionName, String packageName, boolean preloadStatus,
                        String className, String imageFileName,int appType) {
        mAppName = name;
        mPackageName = packageName;
        // A null or empty version name becomes "0.0.1" and sets mFakeVersionName, so an app
        // reported without a version still compares as the lowest version while isFakeVersionName
        // returns true.
        if (versionName != null && !versionName.isEmpty()) {
            mVersionName = versionName;
        } else {
            Log.d(TAG, "No version name is available for " + mAppName);
            mVersionName = "0.0.1";
            mFakeVersionName = true;
        }
        mPreloadStatus = preloadStatus;
        mClassName = className;
        mImageFileName = imageFileName;
        mAppType=appType;
    }

    public String getAppName() {
        return mAppName;
    }
    public String getVersionName() {
        return mVersionName;
    }
    public boolean getPreloadStatus() {
        return mPreloadStatus;
    }
    public String getClassName() {
        return mClassName;
    }
    public String getImageFileName() {
        return mImageFileName;
    }
    public boolean isFakeVersionName() {
        return mFakeVersionName;
    }
    public boolean isRemovable(){
        return mIsRemovable;
    }
    public void setAppType(int mAppType) {
        this.mAppType = mAppType;
    }
    public int getAppType() {
        return mAppType;
    }
    /**
     * Adds the name, package name and version name to Object's default class-and-hash form.
     */
    public String toString() {
        return super.toString() + " = {" + mAppName + ", " + mPackageName + ", " + mVersionName + "}";

    }
}
