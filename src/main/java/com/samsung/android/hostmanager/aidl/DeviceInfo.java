/*
 * Holds a description of a device and moves it across a Parcel. The description covers its
 * identity, version and network strings, string maps for connectivity, features, security,
 * notification and settings, and a list of AppInfo entries. writeToParcel and readFromParcel walk
 * the fields in one fixed order, so the two must be kept in step. CREATOR builds new instances
 * through the Parcel constructor, which delegates to readFromParcel. The copy constructor and both
 * setStatus overloads assign the maps and the list by reference, so the new owner and the source
 * share those objects.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceInfo implements Parcelable {

    // Data
    private String mDeviceID = null;

    // Specification
    private String mDeviceName = null;
    private String mDevicePlatform = null;
    private String mDevicePlatformVersion = null;
    private String mDeviceType = null;
    private String mModelNumber = null;

    // Identity
    private String mSwVersion = null;
    private String mSalesCode = null;
    private String mCountryCode = null;
    private String mSerialNumber = null;

    // Network
    private String mMCC = null;
    private String mMNC = null;

    // System
    private String mHostManagerVersion = null;
    private String mSDKVersion = null;
    private String mResolution = null;
    /**
     * Stays null until a setter, setStatus or readFromParcel fills it, and the four maps further
     * down follow the same rule.
     */
    private HashMap<String, String> mConnectivity = null;

    // Applications
    private ArrayList<AppInfo> mAppInfoList = new ArrayList<AppInfo>();

    // Expanded Features
    private HashMap<String, String> mDeviceFeature = null;
    private HashMap<String, String> mSecurity = null;
    private HashMap<String, String> mNotification = null;
    private HashMap<String, String> mSettings = null;

    /**
     * Leaves every string and map null and the app list empty; fill it through the setters or
     * setStatus before sending it.
     */
    public DeviceInfo() {
    }

    /**
     * Used by CREATOR; every field is filled by readFromParcel, in the order writeToParcel wrote
     * them.
     */
    protected DeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Copy constructor
     */
    protected DeviceInfo(DeviceInfo value) {
        // Each field comes through the source's getter, and those return the fields themselves, so
        // the maps and the AppInfo list here are the same objects as in value and a later change
        // to one shows in both.
        this.mDeviceID = value.getDeviceID();
        this.mDeviceName = value.getDeviceName();
        this.mDevicePlatform = value.getDevicePlatform();
        this.mDevicePlatformVersion = value.getDevicePlatformVersion();
        this.mDeviceType = value.getDeviceType();
        this.mModelNumber = value.getModelNumber();
        this.mSwVersion = value.getSwVersion();
        this.mSalesCode = value.getSalesCode();
        this.mCountryCode = value.getCountryCode();
        this.mSerialNumber = value.getSerialNumber();
        this.mMCC = value.getMCC();
        this.mMNC = value.getMNC();
        this.mHostManagerVersion = value.getHostManagerVersion();
        this.mSDKVersion = value.getSDKVersion();
        this.mResolution = value.getResolution();
        this.mConnectivity = value.getConnectivity();
        this.mAppInfoList = value.getAppInfoList();
        this.mDeviceFeature = value.getDeviceFeature();
        this.mSecurity = value.getSecurity();
        this.mNotification = value.getNotification();
        this.mSettings = value.getSettings();
    }

    /**
     * Assigns all twenty-one fields at once, in declaration order, storing each argument as given.
     * The caller's maps and list become this object's state, and a null appinfos leaves the list
     * null until readFromParcel replaces it with a new one.
     */
    public void setStatus(String deviceID, String deviceName, String devicePlatform, String devicePlatformVersion,
                          String deviceType, String modelNumber, String swVersion, String salesCode,
                          String countryCode, String serialNumber, String mcc, String mnc, String hostManagerVersion, String sdkVersion,
                          String resolution, HashMap<String, String> connectivity, ArrayList<AppInfo> appinfos,
                          HashMap<String, String> feature, HashMap<String, String> security, HashMap<String, String> notification,
                          HashMap<String, String> settings) {
        this.mDeviceID = deviceID;
        this.mDeviceName = deviceName;
        this.mDevicePlatform = devicePlatform;
        this.mDevicePlatformVersion = devicePlatformVersion;
        this.mDeviceType = deviceType;
        this.mModelNumber = modelNumber;
        this.mSwVersion = swVersion;
        this.mSalesCode = salesCode;
        this.mCountryCode = countryCode;
        this.mSerialNumber = serialNumber;
        this.mMCC = mcc;
        this.mMNC = mnc;
        this.mHostManagerVersion = hostManagerVersion;
        this.mSDKVersion = sdkVersion;
        this.mResolution = resolution;
        this.mConnectivity = connectivity;
        this.mAppInfoList = appinfos;
        this.mDeviceFeature = feature;
        this.mSecurity = security;
        this.mNotification = notification;
        this.mSettings = settings;
    }

    /**
     * Unlike the copy constructor, this updates an existing instance in place, so code that
     * already holds this object sees the new values; maps and list are shared with value in the
     * same way.
     */
    public void setStatus(DeviceInfo value) {
        this.mDeviceID = value.getDeviceID();
        this.mDeviceName = value.getDeviceName();
        this.mDevicePlatform = value.getDevicePlatform();
        this.mDevicePlatformVersion = value.getDevicePlatformVersion();
        this.mDeviceType = value.getDeviceType();
        this.mModelNumber = value.getModelNumber();
        this.mSwVersion = value.getSwVersion();
        this.mSalesCode = value.getSalesCode();
        this.mCountryCode = value.getCountryCode();
        this.mSerialNumber = value.getSerialNumber();
        this.mMCC = value.getMCC();
        this.mMNC = value.getMNC();
        this.mHostManagerVersion = value.getHostManagerVersion();
        this.mSDKVersion = value.getSDKVersion();
        this.mResolution = value.getResolution();
        this.mConnectivity = value.getConnectivity();
        this.mAppInfoList = value.getAppInfoList();
        this.mDeviceFeature = value.getDeviceFeature();
        this.mSecurity = value.getSecurity();
        this.mNotification = value.getNotification();
        this.mSettings = value.getSettings();
    }


    @Override
    public int describeContents() {
        // Returns 0, reporting no special content such as file descriptors in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: readFromParcel reads back the same fifteen strings,
        // then connectivity, the app count and entries, then the four feature maps, so adding or
        // moving a field means changing both methods identically.
        dest.writeString(mDeviceID);
        dest.writeString(mDeviceName);
        dest.writeString(mDevicePlatform);
        dest.writeString(mDevicePlatformVersion);
        dest.writeString(mDeviceType);
        dest.writeString(mModelNumber);
        dest.writeString(mSwVersion);
        dest.writeString(mSalesCode);
        dest.writeString(mCountryCode);
        dest.writeString(mSerialNumber);
        dest.writeString(mMCC);
        dest.writeString(mMNC);
        dest.writeString(mHostManagerVersion);
        dest.writeString(mSDKVersion);
        dest.writeString(mResolution);
        dest.writeMap(mConnectivity);
        // The count goes first so the reader knows how many entries follow; for two apps the
        // parcel holds 2, then two AppInfo entries, then the device feature map.
        dest.writeInt(mAppInfoList.size());
        for (AppInfo appInfo : mAppInfoList) {
            // writeParcelable records each entry's class along with its data, which is why the
            // reading side passes AppInfo's class loader to readParcelable.
            dest.writeParcelable(appInfo, flags);
        }
        dest.writeMap(mDeviceFeature);
        dest.writeMap(mSecurity);
        dest.writeMap(mNotification);
        dest.writeMap(mSettings);
    }

    /**
     * Public so an existing instance can be refilled from a parcel; it overwrites every field
     * rather than merging with the old values.
     */
    public void readFromParcel(Parcel in) {
        mDeviceID = in.readString();
        mDeviceName = in.readString();
        mDevicePlatform = in.readString();
        mDevicePlatformVersion = in.readString();
        mDeviceType = in.readString();
        mModelNumber = in.readString();
        mSwVersion = in.readString();
        mSalesCode = in.readString();
        mCountryCode = in.readString();
        mSerialNumber = in.readString();
        mMCC = in.readString();
        mMNC = in.readString();
        mHostManagerVersion = in.readString();
        mSDKVersion = in.readString();
        mResolution = in.readString();
        // The maps hold only strings, so the String class loader is enough to read their values.
        mConnectivity = in.readHashMap(String.class.getClassLoader());

        // The count is always read. A null list is replaced by a new one, so the AppInfo entries
        // are always read before the following readHashMap calls.
        int size = in.readInt();
        if (mAppInfoList == null) {
            mAppInfoList = new ArrayList<AppInfo>();
        }
        // clear() matters when an instance that already had apps is refilled: without it the new
        // entries would be appended after the old ones.
        mAppInfoList.clear();
        for (int i = 0; i < size; i++) {
            // A size of 0 skips the loop and leaves an empty list, never a null one.
            AppInfo appInfo = in.readParcelable(AppInfo.class.getClassLoader());
            mAppInfoList.add(appInfo);
        }
        mDeviceFeature = in.readHashMap(String.class.getClassLoader());
        mSecurity = in.readHashMap(String.class.getClassLoader());
        mNotification = in.readHashMap(String.class.getClassLoader());
        mSettings = in.readHashMap(String.class.getClassLoader());
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public void setDeviceID(String deviceID) {
        this.mDeviceID = deviceID;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getDevicePlatform() {
        return mDevicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.mDevicePlatform = devicePlatform;
    }

    public String getDevicePlatformVersion() {
        return mDevicePlatformVersion;
    }

    public void setDevicePlatformVersion(String devicePlatformVersion) {
        this.mDevicePlatformVersion = devicePlatformVersion;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public String getModelNumber() {
        return mModelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.mModelNumber = modelNumber;
    }

    public String getSwVersion() {
        return mSwVersion;
    }

    public void setSwVersion(String swVersion) {
        this.mSwVersion = swVersion;
    }

    public String getSalesCode() {
        return mSalesCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setSalesCode(String salesCode) {
        this.mSalesCode = salesCode;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    public String getMCC() {
        return mMCC;
    }

    public void setMCC(String mcc) {
        this.mMCC = mcc;
    }

    public String getMNC() {
        return mMNC;
    }

    public void setMNC(String mnc) {
        this.mMNC = mnc;
    }

    public String getHostManagerVersion() {
        return mHostManagerVersion;
    }

    public void setHostManagerVersion(String hostManagerVersion) {
        this.mHostManagerVersion = hostManagerVersion;
    }

    public String getSDKVersion() {
        return mSDKVersion;
    }

    public void setSDKVersion(String sdkVersion) {
        this.mSDKVersion = sdkVersion;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        this.mResolution = resolution;
    }

    /**
     * Returns the live map, not a copy, so edits by the caller change this object and what
     * writeToParcel later sends.
     */
    public HashMap<String, String> getConnectivity() {
        return mConnectivity;
    }

    public void setConnectivity(HashMap<String, String> connectivity) {
        this.mConnectivity = connectivity;
    }

    /**
     * Returns the live list; readFromParcel on this object later clears and refills that same
     * list.
     */
    public ArrayList<AppInfo> getAppInfoList() {
        return mAppInfoList;
    }

    /**
     * Stores the list as given, so a later readFromParcel clears and refills the caller's own list
     * object.
     */
    public void setAppInfoList(ArrayList<AppInfo> appinfos) {
        this.mAppInfoList = appinfos;
    }

    public HashMap<String, String> getDeviceFeature() {
        return mDeviceFeature;
    }

    public void setDeviceFeature(HashMap<String, String> feature) {
        this.mDeviceFeature = feature;
    }

    public HashMap<String, String> getSecurity() {
        return mSecurity;
    }

    public void setSecurity(HashMap<String, String> security) {
        this.mSecurity = security;
    }

    public HashMap<String, String> getNotification() {
        return mNotification;
    }

    public void setNotification(HashMap<String, String> notification) {
        this.mNotification = notification;
    }

    public HashMap<String, String> getSettings() {
        return mSettings;
    }

    public void setSettings(HashMap<String, String> settings) {
        this.mSettings = settings;
    }

    /**
     * Required by Parcelable: createFromParcel goes through the Parcel constructor, and newArray
     * returns an array of the given size whose slots are null.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

}
