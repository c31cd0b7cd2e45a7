package com.samsung.accessory.fotaprovider.controller;

import com.samsung.accessory.fotaprovider.controller.status.RunBgUpdateState;

/**
 * ConsumerInfo extended for SAP.
 */
public class SAPConsumerInfo extends ConsumerInfo {

    /**
     * Static, so the value is shared by all instances and persists until it is overwritten; it is
     * zero before the first set.
     */
    private static long remainedInternalMemory;
    /**
     * Static and shared like the memory value; zero until set, which fails the minimum battery
     * check in SapUtil.
     */
    private static int batteryLevel;

    /**
     * Set Device ID of Accessory.
     * @param deviceID Device ID
     */
    public void setDeviceId(final String deviceID) {
        accessoryInfo.setDeviceId(deviceID);
    }

    /**
     * Set Sales Code of Accessory.
     * @param salesCode Sales Code
     */
    public void setSalesCode(final String salesCode) {
        accessoryInfo.setSalesCode(salesCode);
    }

    /**
     * Set Model Number of Accessory.
     * @param modelNumber Model Number
     */
    public void setModelNumber(final String modelNumber) {
        accessoryInfo.setModelNumber(modelNumber);
    }

    /**
     * Set Firmware Version of Accessory.
     * @param firmwareVersion Firmware Version
     */
    public void setFirmwareVersion(final String firmwareVersion) {
        accessoryInfo.setFirmwareVersion(firmwareVersion);
    }

    /**
     * Set Unique Number of Accessory.
     * @param uniqueNumber Unique Number
     */
    public void setUniqueNumber(final String uniqueNumber) {
        accessoryInfo.setUniqueNumber(uniqueNumber);
    }

    /**
     * Set Serial Number of Accessory.
     * @param serialNumber Serial Number
     */
    public void setSerialNumber(final String serialNumber) {
        accessoryInfo.setSerialNumber(serialNumber);
    }

    /**
     * Set runBgUpdate.
     * @param runBgUpdate runBgUpdate
     */
    public void setRunBgUpdate(final int runBgUpdate) {
        // Any value other than EXIST_UPDATE, including unknown codes, gives false.
        isRunBgUpdate = (RunBgUpdateState.EXIST_UPDATE.getValue() == runBgUpdate);
    }

    /**
     * Get remained internal memory of Accessory.
     *
     * @return Remained internal memory
     */
    public static long getRemainedInternalMemory() {
        return remainedInternalMemory;
    }

    /**
     * Set Remained Internal Memory of Accessory.
     * @param remainedInternalMemory Remained Internal Memory
     */
    public static void setRemainedInternalMemory(final long remainedInternalMemory) {
        // Overwrites the shared value for every instance; SapUtil reads it for all free-space
        // checks.
        SAPConsumerInfo.remainedInternalMemory = remainedInternalMemory;
    }

    /**
     * Get Battery Level of Accessory.
     *
     * @return Battery Level
     */
    public static int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Set Battery Level of Accessory.
     * @param batteryLevel Battery Level
     */
    public static void setBatteryLevel(final int batteryLevel) {
        SAPConsumerInfo.batteryLevel = batteryLevel;
    }

}
