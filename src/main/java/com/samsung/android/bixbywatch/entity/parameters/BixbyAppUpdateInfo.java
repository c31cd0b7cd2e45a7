/*
 * Mutable holder for the update check's parameters, filled through setters and read through
 * getters. No setter validates, trims or rejects its value, and each call overwrites the earlier
 * one.
 */
package com.samsung.android.bixbywatch.entity.parameters;

/**
 * Query parameters of the store's update check.
 */
public class BixbyAppUpdateInfo {
    private String appId;
    private String callerId;
    private String versionCode;
    private String deviceId;
    private String mcc;
    private String mnc;
    private String csc;
    /**
     * The int fields read 0 until set and the String fields read null, so a caller building the
     * query must set each one it needs.
     */
    private int sdkVer;
    private int pd;

    public String getAppId() {
        return appId;
    }

    /**
     * Accepts null; the getter then returns null.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getCsc() {
        return csc;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public int getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(int sdkVer) {
        this.sdkVer = sdkVer;
    }

    public int getPd() {
        return pd;
    }

    public void setPd(int pd) {
        this.pd = pd;
    }
}
