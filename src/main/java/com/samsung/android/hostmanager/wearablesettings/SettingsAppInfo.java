/*
 * Mutable holder for one settings app entry: a type, a package name and a display name. Each is
 * null until its setter is called, and no checks are made on the values.
 */
package com.samsung.android.hostmanager.wearablesettings;

public class SettingsAppInfo {
    private String mType = null;

    private String mPackageName = null;

    private String mDisplayName = null;

    public String getType() {
        return mType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setType(String Type) {
        mType = Type;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setDisplayName(String DisplayName) {
        mDisplayName = DisplayName;
    }
}
