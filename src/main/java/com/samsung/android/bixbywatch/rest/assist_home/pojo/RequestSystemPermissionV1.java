/*
 * Describes the target devices of a system permission request as a list of device info beans
 * filled through setters. Each entry holds plain string fields: the Bixby language code, service
 * id and version, csc, the device model name and the device type.
 */
package com.samsung.android.bixbywatch.rest.assist_home.pojo;

import java.util.List;

@SuppressWarnings("unused")
public class RequestSystemPermissionV1 {

    /**
     * Null until setTargetDeviceInfoList is called; the getter returns the stored list itself, not
     * a copy.
     */
    private List<TargetDeviceInfo> targetDeviceInfoList;

    /**
     * Each setter stores its value as given, so null or empty strings pass through unchanged.
     */
    public static class TargetDeviceInfo {
        private String bixbyLanguageCode;
        private String bixbyServiceId;
        private String bixbyVersion;
        private String csc;
        private String deviceModelName;
        private String deviceType;

        public String getBixbyLanguageCode() {
            return bixbyLanguageCode;
        }

        public void setBixbyLanguageCode(String bixbyLanguageCode) {
            this.bixbyLanguageCode = bixbyLanguageCode;
        }

        public String getBixbyServiceId() {
            return bixbyServiceId;
        }

        public void setBixbyServiceId(String bixbyServiceId) {
            this.bixbyServiceId = bixbyServiceId;
        }

        public String getBixbyVersion() {
            return bixbyVersion;
        }

        public void setBixbyVersion(String bixbyVersion) {
            this.bixbyVersion = bixbyVersion;
        }

        public String getCsc() {
            return csc;
        }

        public void setCsc(String csc) {
            this.csc = csc;
        }

        public String getDeviceModelName() {
            return deviceModelName;
        }

        public void setDeviceModelName(String deviceModelName) {
            this.deviceModelName = deviceModelName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }
    }

    public List<TargetDeviceInfo> getTargetDeviceInfoList() {
        return targetDeviceInfoList;
    }

    /**
     * Keeps the caller's list, so edits the caller makes to it afterwards change this request too.
     */
    public void setTargetDeviceInfoList(List<TargetDeviceInfo> targetDeviceInfoList) {
        this.targetDeviceInfoList = targetDeviceInfoList;
    }
}
