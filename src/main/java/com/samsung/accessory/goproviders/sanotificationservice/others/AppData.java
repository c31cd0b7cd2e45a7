package com.samsung.accessory.goproviders.sanotificationservice.others;

/**
 * This Class is an Object of App Specific Data.
 * It stores the app ID, the package name and the device ID.
 */
public class AppData {
    /**
     * Holds the IDs and package name of one application; fields are fixed at construction.
     */
    private String packageName;
    private String appId;
    private String deviceID;

    /**
     * This is the constructor of the App specific class.
     * @param appId ID of the Application
     * @param packageName Package name of the Application
     * @param protocolVersion not stored
     * @param devID DeviceID
     */
    public AppData(String appId, String packageName, int protocolVersion, String devID) {
        this.appId = appId;
        this.packageName = packageName;
        this.deviceID = devID;
    }

    /**
     * This method returns the ID of the Application.
     * @return AppID
     */
    public String getAppId() {
        return appId;
    }

    /**
     * This method return the Package Name of the Application.
     * @return Package Name
     */
    public String getpackageName() {
        return packageName;
    }

    /**
     * This method returns the stored Device ID.
     * @return DeviceID
     */
    public String getDeviceID() {return deviceID;}
}
