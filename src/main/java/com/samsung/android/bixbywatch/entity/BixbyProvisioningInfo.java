/*
 * Holds the device, region, account, Bixby and server values given to the Bixby Android SDK,
 * filled in one field at a time through setters. Every string getter turns a null field into an
 * empty string. The access token is exposed only as a Bearer Authorization value. isValidCheck
 * reports whether the required fields are all non-empty. toString prints the raw fields, so unset
 * ones show as null.
 */
package com.samsung.android.bixbywatch.entity;

import android.text.TextUtils;

import com.samsung.android.bixbywatch.util.PLog;

/**
 * Class for Bixby Android SDK Provisioning info
 */
public class BixbyProvisioningInfo {
    private static final String TAG = "BixbyProvisioningInfo";

    /**
     * All fields start null. Setters store values unchanged, including null or empty strings.
     */
    private String endpointUrl;
    private String cscIso;
    private String csc;
    private String mcc;
    private String deviceId;
    private String deviceModelName;
    private String deviceOsType;
    private String deviceOsVersion;
    private String deviceType;
    private String bixbyType;
    private String bixbyVersion;
    private String bixbyLocale;
    /**
     * Raw token text without any scheme; getAuthorization adds the "Bearer " prefix.
     */
    private String accessToken;
    private String authServerUrl;
    private String apiServerUrl;
    private String userType;
    private String registeredCc;        // registered (user) country code
    private String registeredMcc;       // registered (user) mcc
    private String serviceId;

    /**
     * Null is reported as "" here and in the other string getters. isValidCheck and toString read
     * the fields directly instead.
     */
    public String getEndpointUrl() {
        return endpointUrl == null ? "" : endpointUrl;
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public String getCscIso() {
        return cscIso == null ? "" : cscIso;
    }

    public void setCscIso(String cscIso) {
        this.cscIso = cscIso;
    }

    public String getCsc() {
        return csc == null ? "" : csc;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public String getMcc() {
        return mcc == null ? "" : mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModelName() {
        return deviceModelName == null ? "" : deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public String getDeviceOsType() {
        return deviceOsType == null ? "" : deviceOsType;
    }

    public void setDeviceOsType(String deviceOsType) {
        this.deviceOsType = deviceOsType;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion == null ? "" : deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getDeviceType() {
        return deviceType == null ? "" : deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getBixbyType() {
        return bixbyType == null ? "" : bixbyType;
    }

    public void setBixbyType(String bixbyType) {
        this.bixbyType = bixbyType;
    }

    public String getBixbyVersion() {
        return bixbyVersion == null ? "" : bixbyVersion;
    }

    public void setBixbyVersion(String bixbyVersion) {
        this.bixbyVersion = bixbyVersion;
    }

    public String getBixbyLocale() {
        return bixbyLocale == null ? "" : bixbyLocale;
    }

    public void setBixbyLocale(String bixbyLocale) {
        this.bixbyLocale = bixbyLocale;
    }

    /**
     * Builds the value for an HTTP Authorization header using the Bearer scheme. With no token set
     * it still returns "Bearer " followed by nothing, so a missing token shows up only through
     * isValidCheck.
     */
    public String getAuthorization() {
        return "Bearer " + (accessToken == null ? "" : accessToken);
    }

    /**
     * The token can be read only through getAuthorization, isValidCheck and toString; there is no
     * plain getter.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAuthServerUrl() {
        return authServerUrl == null ? "" : authServerUrl;
    }

    public void setAuthServerUrl(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }

    public String getApiServerUrl() {
        return apiServerUrl == null ? "" : apiServerUrl;
    }

    public void setApiServerUrl(String apiServerUrl) {
        this.apiServerUrl = apiServerUrl;
    }

    public String getUserType() {
        return userType == null ? "" : userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getRegisteredCc() {
        return registeredCc == null ? "" : registeredCc;
    }

    public void setRegisteredCc(String registeredCc) {
        this.registeredCc = registeredCc;
    }

    public String getRegisteredMcc() {
        return registeredMcc == null ? "" : registeredMcc;
    }

    public void setRegisteredMcc(String registeredMcc) {
        this.registeredMcc = registeredMcc;
    }

    public String getServiceId() {
        return serviceId == null ? "" : serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Returns false when any listed field is null or empty, since TextUtils.isEmpty treats both
     * the same way. It logs one generic error that does not name the field. bixbyType,
     * authServerUrl and apiServerUrl are not in the list, so the object passes with them unset.
     */
    public boolean isValidCheck() {
        if (TextUtils.isEmpty(endpointUrl) ||
                TextUtils.isEmpty(cscIso) ||
                TextUtils.isEmpty(csc) ||
                TextUtils.isEmpty(mcc) ||
                TextUtils.isEmpty(deviceId) ||
                TextUtils.isEmpty(deviceModelName) ||
                TextUtils.isEmpty(deviceOsType) ||
                TextUtils.isEmpty(deviceOsVersion) ||
                TextUtils.isEmpty(deviceType) ||
                TextUtils.isEmpty(deviceType) ||
                TextUtils.isEmpty(bixbyVersion) ||
                TextUtils.isEmpty(bixbyLocale) ||
                TextUtils.isEmpty(accessToken) ||
                TextUtils.isEmpty(userType) ||
                TextUtils.isEmpty(registeredCc) ||
                TextUtils.isEmpty(registeredMcc) ||
                TextUtils.isEmpty(serviceId)) {
            PLog.e(TAG, "isValidCheck", "return false case");
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Uses the raw fields rather than the getters, so unset values appear as the text null
        // instead of an empty string.
        return "BixbyProvisioningInfo{" +
                "endpointUrl='" + endpointUrl + '\'' +
                ", cscIso='" + cscIso + '\'' +
                ", csc='" + csc + '\'' +
                ", mcc='" + mcc + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceModelName='" + deviceModelName + '\'' +
                ", deviceOsType='" + deviceOsType + '\'' +
                ", deviceOsVersion='" + deviceOsVersion + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", bixbyType='" + bixbyType + '\'' +
                ", bixbyVersion='" + bixbyVersion + '\'' +
                ", bixbyLocale='" + bixbyLocale + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", authServerUrl='" + authServerUrl + '\'' +
                ", apiServerUrl='" + apiServerUrl + '\'' +
                ", userType='" + userType + '\'' +
                ", registeredCc='" + registeredCc + '\'' +
                ", registeredMcc='" + registeredMcc + '\'' +
                ", serviceId='" + serviceId + '\'' +
                '}';
    }
}
