/*
 * Holds an app id, package name and device id as strings, set once by the constructor and only
 * readable afterwards.
 */
package com.samsung.accessory.goproviders.sanotificationservice.define.structure;

public class AppData {

    private String appId;
    private String packageName;
    private String deviceID;

    /**
     * No setters exist, so an instance keeps these values for life.
     */
    public AppData(String appId, String packageName, int deviceId, String deviceID) {
        this.appId = appId;
        this.packageName = packageName;
        this.deviceID = deviceID;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeviceID() {
        return deviceID;
    }
}
