/*
 * Gathers the known state of one accessory device. Identity fields such as device ID, model,
 * firmware version and status live in an XDBAccessoryInfo row loaded from the accessory database
 * when the object is built. Memory, battery, background-update and sync values are kept only in
 * this object. The row setters change memory only, and updateAccessoryDB writes the row back.
 * Database errors on load or save are caught and logged here.
 */
package com.samsung.android.fotaprovider.deviceinfo;

import com.welveza.db.file.XDBAccessoryInfo;
import com.welveza.db.file.XDBUserDBException;
import com.welveza.db.sql.XDMAccessoryDbSqlQuery;
import com.samsung.android.fotaprovider.log.Log;

public class ConsumerInfo {
    //Accessory Device States (UnitState)
    public static final int CONSUMER_STATE_NONE = 0;
    public static final int CONSUMER_STATE_INIT = 10;
    public static final int CONSUMER_STATE_DOWNLOAD_FAILED = 20;
    public static final int CONSUMER_STATE_DOWNLOAD_IN_PROGRESS = 30;
    public static final int CONSUMER_STATE_READY_TO_UPDATE = 50;
    public static final int CONSUMER_STATE_UPDATE_IN_PROGRESS = 60;
    public static final int CONSUMER_STATE_UPDATE_TO_REPORTING = 65;

    public static final int SYSSCOPE_SCANNING = 0;
    public static final int SYSSCOPE_OFFICIAL = 1;
    public static final int SYSSCOPE_MODIFIED = 2;

    public static final int RUNBGUPDATE_NO_UPDATE = 0;
    public static final int RUNBGUPDATE_EXIST_UPDATE = 1;

    public static final int SUPPORT_NOTIFICATION_SYNC = 1;
    public static final int NOT_SUPPORT_NOTIFICATION_SYNC = 0;

    /**
     * The only state that is persisted; the constructor ensures it is never null.
     */
    private XDBAccessoryInfo accessoryInfo;
    /**
     * This field and the three after it sit outside the database row. They start at 0 in each new
     * instance, which equals RUNBGUPDATE_NO_UPDATE and NOT_SUPPORT_NOTIFICATION_SYNC, and
     * updateAccessoryDB does not write them.
     */
    private long remainedInternalMemory;
    private int batteryLevel;
    private int runBgUpdate;
    private int supportNotificationSync;


    /**
     * Falls back to an empty XDBAccessoryInfo when the fetch returns null or fails, so getters
     * always have an object to delegate to. The empty row is not stored until updateAccessoryDB
     * runs.
     */
    public ConsumerInfo() {
        XDBAccessoryInfo xdbAccessoryInfo = getAccessoryInfo();
        if (xdbAccessoryInfo == null) {
            xdbAccessoryInfo = new XDBAccessoryInfo();
        }
        accessoryInfo = xdbAccessoryInfo;
    }

    private XDBAccessoryInfo getAccessoryInfo() {
        XDBAccessoryInfo accessoryInfo = null;

        // Returns null on any failure; an XDBUserDBException also triggers its own failHandling
        // before null is returned.
        try {
            accessoryInfo = XDMAccessoryDbSqlQuery.xdmAccessoryDbSqlFetchRow();
        } catch (XDBUserDBException e) {
            Log.E(e.toString());
            e.failHandling();
        } catch (Exception e) {
            Log.E(e.toString());
        }

        return accessoryInfo;
    }

    public void updateAccessoryDB() {

        try {
            // Always writes to row id 1, using the current in-memory row. A failure is only
            // logged, so callers get no signal that the write did not happen.
            XDMAccessoryDbSqlQuery.xdmAccessoryDbSqlUpdateRow(1L, accessoryInfo);
        } catch (XDBUserDBException e) {
            Log.E(e.toString());
            e.failHandling();
        } catch (Exception e) {
            Log.E(e.toString());
        }
    }

    /**
     * Row getters and setters delegate to accessoryInfo; a new value reaches the database only
     * after updateAccessoryDB.
     */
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
     * No range check is made, so any int is stored as given.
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

    /**
     * Stored as given; SUPPORT_NOTIFICATION_SYNC is 1 and NOT_SUPPORT_NOTIFICATION_SYNC is 0, the
     * same as the field's zero default.
     */
    public void setSupportNotificationSync(int supportNotificationSync) {
        this.supportNotificationSync = supportNotificationSync;
    }
}
