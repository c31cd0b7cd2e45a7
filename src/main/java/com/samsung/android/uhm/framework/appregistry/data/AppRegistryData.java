package com.samsung.android.uhm.framework.appregistry.data;

import android.graphics.drawable.Drawable;

/**
 * One plug-in app as stored in the app registry (the App table of BaseContentProvider).
 */
public class AppRegistryData {
    public String packagename;
    public String appName;
    public String version;
    public String deviceId;
    public Drawable image;
    /** How often the user put off this app's update; -1 until read from the registry. */
    public int updateCancelCount = -1;

    public AppRegistryData(String packagename) {
        this.packagename = packagename;
    }

    public AppRegistryData(String packagename, String appName, String version, String deviceId) {
        this.packagename = packagename;
        this.appName = appName;
        this.version = version;
        this.deviceId = deviceId;
    }

    public AppRegistryData(String packagename, String appName, String version, String deviceId, Drawable image) {
        this(packagename, appName, version, deviceId);
        this.image = image;
    }

    @Override
    public String toString() {
        return "AppRegistryData[packagename=" + packagename + ", appName=" + appName + ", version=" + version
                + ", updateCancelCount=" + updateCancelCount + "]";
    }
}
