/*
 * Carries a snapshot of a wearable's identity, connection and storage figures across process
 * boundaries as a Parcelable. Values come in through the full constructor or through the protected
 * setters. writeToParcel flattens them, and CREATOR rebuilds an object with the Parcel
 * constructor, which calls readFromParcel. The write and read methods must visit the twenty-one
 * fields in exactly the same order, because a Parcel holds values by position, not by name. Sizes,
 * levels and memory amounts are kept as strings, so turning them into numbers is left to whoever
 * reads them.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class WearableStatusInfo implements Parcelable{
    private String address = null;
    private String packageName = null;
    private String modelName = null;
    private String binaryVersion = null;
    private String platform = null;
    private String deviceType = null;
    /**
     * connectStatus and transportType are primitive ints, so an object built with the no-argument
     * constructor reports 0 for both, while every string field reports null.
     */
    private int connectStatus;
    private int transportType;
    private String batteryLevel = null;
    private String memoryRemain = null;
    private String memoryTotal = null;
    private String externalMemoryRemain = null;
    private String externalMemoryTotal = null;
    private String appSize = null;
    private String imageSize = null;
    private String videoSize = null;
    private String audioSize = null;
    private String otherSize = null;
    private String systemSize = null;
    private String memoryUsed = null;
    private String cacheSize = null;

    /**
     * Parameters are positional, and systemSize comes before otherSize here, the reverse of the
     * field declarations. Swapping those two arguments at a call site still compiles, since both
     * are strings. Assignment below is by name, so each value lands in its matching field.
     */
    public WearableStatusInfo(String address, String packageName, String modelName, String binaryVersion, String platform,
                              String deviceType, int connectStatus, int transportType, String batteryLevel, String memoryRemain,
                              String memoryTotal, String externalMemoryRemain, String externalMemoryTotal,
                              String appSize, String imageSize, String videoSize, String audioSize,
                              String systemSize, String otherSize, String memoryUsed,String cacheSize) {
        this.address = address;
        this.packageName = packageName;
        this.modelName = modelName;
        this.binaryVersion = binaryVersion;
        this.platform = platform;
        this.deviceType = deviceType;
        this.connectStatus = connectStatus;
        this.transportType = transportType;
        this.batteryLevel = batteryLevel;
        this.memoryRemain = memoryRemain;
        this.memoryTotal = memoryTotal;
        this.externalMemoryRemain = externalMemoryRemain;
        this.externalMemoryTotal = externalMemoryTotal;
        this.appSize = appSize;
        this.imageSize = imageSize;
        this.videoSize = videoSize;
        this.audioSize = audioSize;
        this.otherSize = otherSize;
        this.systemSize = systemSize;
        this.memoryUsed = memoryUsed;
        this.cacheSize = cacheSize;
    }

    /**
     * Leaves every string null and both ints 0; fields can be filled afterwards through the
     * setters or readFromParcel.
     */
    public WearableStatusInfo() {
    }

    /**
     * Used by CREATOR. All state is taken from the parcel's current read position, so the parcel
     * must have been written by writeToParcel with the same field layout.
     */
    public WearableStatusInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: six strings, the two ints, then thirteen strings with
        // systemSize before otherSize. Adding or reordering a field needs the same change in
        // readFromParcel, otherwise every later value is read into the wrong field.
        // Parcel.writeString accepts null, so unset fields travel as null. flags is not consulted.
        dest.writeString(address);
        dest.writeString(packageName);
        dest.writeString(modelName);
        dest.writeString(binaryVersion);
        dest.writeString(platform);
        dest.writeString(deviceType);
        dest.writeInt(connectStatus);
        dest.writeInt(transportType);
        dest.writeString(batteryLevel);
        dest.writeString(memoryRemain);
        dest.writeString(memoryTotal);
        dest.writeString(externalMemoryRemain);
        dest.writeString(externalMemoryTotal);
        dest.writeString(appSize);
        dest.writeString(imageSize);
        dest.writeString(videoSize);
        dest.writeString(audioSize);
        dest.writeString(systemSize);
        dest.writeString(otherSize);
        dest.writeString(memoryUsed);
        dest.writeString(cacheSize);
    }

    /**
     * Overwrites every field, mirroring writeToParcel step for step. If the two layouts differ,
     * each value after the first mismatch shifts into the wrong field rather than failing loudly.
     */
    public void readFromParcel(Parcel in) {
        address = in.readString();
        packageName = in.readString();
        modelName = in.readString();
        binaryVersion = in.readString();
        platform = in.readString();
        deviceType = in.readString();
        connectStatus = in.readInt();
        transportType = in.readInt();
        batteryLevel = in.readString();
        memoryRemain = in.readString();
        memoryTotal = in.readString();
        externalMemoryRemain = in.readString();
        externalMemoryTotal = in.readString();
        appSize = in.readString();
        imageSize = in.readString();
        videoSize = in.readString();
        audioSize = in.readString();
        systemSize = in.readString();
        otherSize = in.readString();
        memoryUsed = in.readString();
        cacheSize = in.readString();
    }

    /**
     * Required by the Parcelable contract for unmarshalling. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<WearableStatusInfo> CREATOR = new Creator<WearableStatusInfo>() {
        @Override
        public WearableStatusInfo createFromParcel(Parcel in) {
            return new WearableStatusInfo(in);
        }

        @Override
        public WearableStatusInfo[] newArray(int size) {
            return new WearableStatusInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the flattened form holds no file descriptors, which matches
        // writeToParcel writing only strings and ints.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The setters are protected, so outside this package only subclasses can change an object
     * after it is built.
     */
    protected void setAddress(String address) {
        this.address = address;
    }

    public String getPackageName() {
        return packageName;
    }

    protected void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getModelName() {
        return modelName;
    }

    protected void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBinaryVersion() {
        return binaryVersion;
    }

    protected void setBinaryVersion(String binaryVersion) {
        this.binaryVersion = binaryVersion;
    }

    public String getPlatform() {
        return platform;
    }

    protected void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceType() {
        return deviceType;
    }

    protected void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    protected void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getTransportType() {
        return transportType;
    }

    protected void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    protected void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getMemoryRemain() {
        return memoryRemain;
    }

    protected void setMemoryRemain(String memoryRemain) {
        this.memoryRemain = memoryRemain;
    }

    public String getMemoryTotal() {
        return memoryTotal;
    }

    protected void setMemoryTotal(String memoryTotal) {
        this.memoryTotal = memoryTotal;
    }

    public String getExternalMemoryRemain() {
        return externalMemoryRemain;
    }

    protected void setExternalMemoryRemain(String externalMemoryRemain) {
        this.externalMemoryRemain = externalMemoryRemain;
    }

    public String getExternalMemoryTotal() {
        return externalMemoryTotal;
    }

    protected void setExternalMemoryTotal(String externalMemoryTotal) {
        this.externalMemoryTotal = externalMemoryTotal;
    }

    public String getAppSize() {
        return appSize;
    }

    protected void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getImageSize() {
        return imageSize;
    }

    protected void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getVideoSize() {
        return videoSize;
    }

    protected void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getAudioSize() {
        return audioSize;
    }

    protected void setAudioSize(String audioSize) {
        this.audioSize = audioSize;
    }

    public String getSystemSize() {
        return systemSize;
    }

    protected void setSystemSize(String systemSize) {
        this.systemSize = systemSize;
    }

    public String getOtherSize() {
        return otherSize;
    }

    protected void setOtherSize(String otherSize) {
        this.otherSize = otherSize;
    }

    public String getMemoryUsed() {
        return memoryUsed;
    }

    protected void setMemoryUsed(String memoryUsed) {
        this.memoryUsed = memoryUsed;
    }
    public String getCacheSize() {
        return cacheSize;
    }

    /**
     * Unlike every other setter in this class this one is public, so any caller can change the
     * cache size.
     */
    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }
}
