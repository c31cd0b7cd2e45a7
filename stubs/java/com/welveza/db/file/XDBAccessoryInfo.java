// Stand-in for the vendor DM (FOTA) engine's accessory record: the values of the connected watch.
package com.welveza.db.file;

public class XDBAccessoryInfo {
    private String deviceId = "";
    private String salesCode = "";
    private String modelNumber = "";
    private String deviceName = "";
    private String firmwareVersion = "";
    private String hardwareVersion = "";
    private String uniqueNumber = "";
    private String serialNumber = "";
    private String mcc = "";
    private String pushType = "";
    private int status = 0;

    public XDBAccessoryInfo() {
    }

    XDBAccessoryInfo copy() {
        XDBAccessoryInfo c = new XDBAccessoryInfo();
        c.deviceId = deviceId;
        c.salesCode = salesCode;
        c.modelNumber = modelNumber;
        c.deviceName = deviceName;
        c.firmwareVersion = firmwareVersion;
        c.hardwareVersion = hardwareVersion;
        c.uniqueNumber = uniqueNumber;
        c.serialNumber = serialNumber;
        c.mcc = mcc;
        c.pushType = pushType;
        c.status = status;
        return c;
    }

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getSalesCode() { return salesCode; }
    public void setSalesCode(String salesCode) { this.salesCode = salesCode; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getFirmwareVersion() { return firmwareVersion; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public String getHardwareVersion() { return hardwareVersion; }
    public void setHardwareVersion(String hardwareVersion) { this.hardwareVersion = hardwareVersion; }
    public String getUniqueNumber() { return uniqueNumber; }
    public void setUniqueNumber(String uniqueNumber) { this.uniqueNumber = uniqueNumber; }
    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public String getMCC() { return mcc; }
    public void setMCC(String mcc) { this.mcc = mcc; }
    public String getPushType() { return pushType; }
    public void setPushType(String pushType) { this.pushType = pushType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
