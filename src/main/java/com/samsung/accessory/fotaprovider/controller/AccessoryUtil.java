package com.samsung.accessory.fotaprovider.controller;

import com.samsung.android.fotaprovider.log.Log;

/**
 * Checks on the accessory's battery and free space, and on whether a request comes from the
 * accessory the provider knows.
 */
public abstract class AccessoryUtil {

    public abstract int getMinimumBatteryLevel();

    public abstract boolean isAvailableBatteryLevel();

    public abstract long getNeededFreeSpaceForDownload(long deltaSize);

    public abstract long getNeededFreeSpaceForCopy(long deltaSize);

    public abstract long getNeededFreeSpaceForInstall(long deltaSize);

    public abstract boolean isAvailableFreeSpaceForDownload(long deltaSize);

    public abstract boolean isAvailableFreeSpaceForCopy(long deltaSize);

    public abstract boolean isAvailableFreeSpaceForInstall(long deltaSize);

    /**
     * A consumer whose model or sales code differs from the stored accessory is another device.
     */
    public static boolean isDifferentDevice(ConsumerInfo requestConsumerInfo) {
        com.samsung.android.fotaprovider.deviceinfo.ConsumerInfo storedConsumerInfo =
                new com.samsung.android.fotaprovider.deviceinfo.ConsumerInfo();

        String modelNumber = requestConsumerInfo.getAccessoryInfo().getModelNumber();
        String salesCode = requestConsumerInfo.getAccessoryInfo().getSalesCode();

        if (modelNumber == null || !modelNumber.equals(storedConsumerInfo.getModelNumber())
                || salesCode == null || !salesCode.equals(storedConsumerInfo.getSalesCode())) {
            Log.W("receive different device info");
            Log.H("model name:" + modelNumber);
            Log.H("customer code:" + salesCode);
            return true;
        }
        return false;
    }
}
