/*
 * Holds the state of the connected accessory for the update flow. Identity and status fields live
 * in an XDBAccessoryInfo row loaded once at construction. Battery level, free memory, and the
 * background-update and notification-sync flags are plain in-memory fields. Setters for the row
 * fields change only the in-memory copy, and updateAccessoryDB must be called to write it back to
 * row 1. getStatusSummary turns the stored status code into a readable label.
 */
package com.sec.android.fotaprovider.deviceinfo;

import com.welveza.db.file.XDBAccessoryInfo;
import com.welveza.db.file.XDBUserDBException;
import com.welveza.db.sql.XDMAccessoryDbSqlQuery;
import com.samsung.android.fotaprovider.log.Log;

public class ConsumerInfo {
    /**
     * Status codes stored through setStatus; getStatusSummary maps exactly these seven values to
     * labels.
     */
    public static final int CONSUMER_STATE_NONE = 0;
    public static final int CONSUMER_STATE_INIT = 10;
    public static final int CONSUMER_STATE_DOWNLOAD_FAILED = 20;
    public static final int CONSUMER_STATE_DOWNLOAD_IN_PROGRESS = 30;
    public static final int CONSUMER_STATE_READY_TO_UPDATE = 50;
    public static final int CONSUMER_STATE_UPDATE_IN_PROGRESS = 60;
    public static final int CONSUMER_STATE_UPDATE_TO_REPORTING = 65;

    public static final int SYSSCOPE_MODIFIED = 2;
    public static final int SYSSCOPE_OFFICIAL = 1;
    public static final int SYSSCOPE_SCANNING = 0;

    /**
     * Intended values for setSupportNotificationSync and setRunBgUpdate; those setters store any
     * int without checking it.
     */
    public static final int NOT_SUPPORT_NOTIFICATION_SYNC = 0;
    public static final int SUPPORT_NOTIFICATION_SYNC = 1;

    public static final int RUNBGUPDATE_NO_UPDATE = 0;
    public static final int RUNBGUPDATE_EXIST_UPDATE = 1;

    /**
     * Never null after construction, so the delegating getters and setters below need no null
     * check.
     */
    private XDBAccessoryInfo accessoryInfo;
    /**
     * These four fields default to 0 and are not part of the accessory row, so updateAccessoryDB
     * does not persist them.
     */
    private int batteryLevel;
    private long remainedInternalMemory;
    private int runBgUpdate;
    private int supportNotificationSync;

    /**
     * Loads the stored row. If the fetch returns null or throws, it starts from an empty
     * XDBAccessoryInfo, so a new instance still works, with row fields at that class's defaults.
     */
    public ConsumerInfo() {
        XDBAccessoryInfo accessoryInfo = getAccessoryInfo();
        if (accessoryInfo == null) {
            accessoryInfo = new XDBAccessoryInfo();
        }
        this.accessoryInfo = accessoryInfo;
    }

    /**
     * Returns null on any failure instead of throwing. An XDBUserDBException is logged and its
     * failHandling is run; other exceptions are only logged.
     */
    private XDBAccessoryInfo getAccessoryInfo() {
        XDBAccessoryInfo returnValue = null;
        try {
            returnValue = XDMAccessoryDbSqlQuery.xdmAccessoryDbSqlFetchRow();
        } catch (XDBUserDBException e) {
            Log.E(e.toString());
            e.failHandling();
        } catch (Exception e) {
            Log.E(e.toString());
        }
        return returnValue;
    }

    /**
     * Writes the in-memory accessory info to the row with id 1. Errors are handled as in
     * getAccessoryInfo, logged and swallowed, so callers cannot tell whether the write succeeded.
     */
    public void updateAccessoryDB() {
        try {
            XDMAccessoryDbSqlQuery.xdmAccessoryDbSqlUpdateRow(1L, accessoryInfo);
        } catch (XDBUserDBException e) {
            Log.E(e.toString());
            e.failHandling();
        } catch (Exception e) {
            Log.E(e.toString());
        }
    }

    public String getDeviceId() {
        return accessoryInfo.getDeviceId();
    }

    public void setDeviceId(String deviceId) {
        accessoryInfo.setDeviceId(deviceId);
    }

    public String getSalesCode() {
        return accessoryInfo.getSalesCode();
    }

    public void setSalesCode(String salesCode) {
        accessoryInfo.setSalesCode(salesCode);
    }

    public String getModelNumber() {
        return accessoryInfo.getModelNumber();
    }

    public void setModelNumber(String modelNumber) {
        accessoryInfo.setModelNumber(modelNumber);
    }

    public String getDeviceName() {
        return accessoryInfo.getDeviceName();
    }

    public void setDeviceName(String deviceName) {
        accessoryInfo.setDeviceName(deviceName);
    }

    public String getFirmwareVersion() {
        return accessoryInfo.getFirmwareVersion();
    }

    public void setFirmwareVersion(String firmwareVersion) {
        accessoryInfo.setFirmwareVersion(firmwareVersion);
    }

    public String getHardwareVersion() {
        return accessoryInfo.getHardwareVersion();
    }

    public void setHardwareVersion(String hardwareVersion) {
        accessoryInfo.setHardwareVersion(hardwareVersion);
    }

    public String getUniqueNumber() {
        return accessoryInfo.getUniqueNumber();
    }

    public void setUniqueNumber(String uniqueNumber) {
        accessoryInfo.setUniqueNumber(uniqueNumber);
    }

    public String getSerialNumber() {
        return accessoryInfo.getSerialNumber();
    }

    public void setSerialNumber(String serialNumber) {
        accessoryInfo.setSerialNumber(serialNumber);
    }

    public String getMCC() {
        return accessoryInfo.getMCC();
    }

    public void setMCC(String mcc) {
        accessoryInfo.setMCC(mcc);
    }

    public String getPushType() {
        return accessoryInfo.getPushType();
    }

    public void setPushType(String pushType) {
        accessoryInfo.setPushType(pushType);
    }

    public int getStatus() {
        return accessoryInfo.getStatus();
    }

    /**
     * Accepts any int; a value outside the CONSUMER_STATE_ constants is stored as given and
     * summarized as an empty string.
     */
    public void setStatus(int status) {
        accessoryInfo.setStatus(status);
    }

    public long getRemainedInternalMemory() {
        return remainedInternalMemory;
    }

    public void setRemainedInternalMemory(long remainedInternalMemory) {
        this.remainedInternalMemory = remainedInternalMemory;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * No range check, so any int is kept as given.
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getRunBgUpdate() {
        return runBgUpdate;
    }

    public void setRunBgUpdate(int runBgUpdate) {
        this.runBgUpdate = runBgUpdate;
    }

    public int getSupportNotificationSync() {
        return supportNotificationSync;
    }

    public void setSupportNotificationSync(int supportNotificationSync) {
        this.supportNotificationSync = supportNotificationSync;
    }

    /**
     * Unknown codes fall to the default branch and return the initial empty string. For example,
     * status 50 gives "Ready to update", while 40 gives an empty string.
     */
    public String getStatusSummary() {
        String statusSummary = "";
        switch (getStatus()) {
            case CONSUMER_STATE_NONE:
                statusSummary = "None";
                break;
            case CONSUMER_STATE_INIT:
                statusSummary = "Init";
                break;
            case CONSUMER_STATE_DOWNLOAD_FAILED:
                statusSummary = "Download Failed";
                break;
            case CONSUMER_STATE_DOWNLOAD_IN_PROGRESS:
                statusSummary = "Downloading";
                break;
            case CONSUMER_STATE_READY_TO_UPDATE:
                statusSummary = "Ready to update";
                break;
            case CONSUMER_STATE_UPDATE_IN_PROGRESS:
                statusSummary = "Updating";
                break;
            case CONSUMER_STATE_UPDATE_TO_REPORTING:
                statusSummary = "Update Report";
                break;
            default:
                break;
        }
        return statusSummary;
    }
}
