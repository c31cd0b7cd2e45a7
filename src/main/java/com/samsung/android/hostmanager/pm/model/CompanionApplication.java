/*
 * Plain holder for a companion agent application, with its name, host package name, version,
 * minimum version, status and preload flag. The constructor sets every field, and only the minimum
 * version and host package name can be changed afterwards.
 */
package com.samsung.android.hostmanager.pm.model;

/***
 * Holder of Companion agent application
 *
 */
public class CompanionApplication {
    private String mAppName;
    private String mHPackageName; // Host application package name
    private String mAppVersion;
    private String mMinVersion;
    private String mStatus;
    private boolean mIsPreloaded;

    public CompanionApplication(String name, String hPackageName, String version,
                                String minVersion, String status, boolean isPreloaded) {
        mAppName = name;
        mHPackageName = hPackageName;
        mAppVersion = version;
        mMinVersion = minVersion;
        mStatus = status;
        mIsPreloaded = isPreloaded;
    }

    public String getAppName() {
        return mAppName;
    }
    public String getHPackageName() {
        return mHPackageName;
    }
    public String getAppVersion() {
        return mAppVersion;
    }
    public String getMinVersion() {
        return mMinVersion;
    }
    /**
     * Together with setHPackageName, this is one of only two setters; the name, version, status
     * and preload flag stay fixed after construction.
     */
    public void setMinVersion(String newMinVersion) {
        mMinVersion = newMinVersion;
    }
    public void setHPackageName(String newHostPackageName) {
        mHPackageName = newHostPackageName;
    }

    public String getStatus() {
        return mStatus;
    }

    public boolean getIsPreloaded() {
        return mIsPreloaded;
    }
}
