/*
 * Decides whether the accessory can take an update by comparing the battery level and free memory
 * last stored in SAPConsumerInfo's static fields against fixed minimums. Both values are 0 until
 * set, so every check fails before the accessory has reported them.
 */
package com.samsung.accessory.fotaprovider.controller.sap;

import com.samsung.accessory.fotaprovider.controller.AccessoryUtil;
import com.samsung.accessory.fotaprovider.controller.SAPConsumerInfo;
import com.samsung.android.fotaprovider.log.Log;

/**
 * This class is utilities to know states of target.
 */
public final class SapUtil extends AccessoryUtil {
    private int MINIMUM_BATTERY_LEVEL = 15;
    /**
     * 30 MiB, 31457280 bytes, is the floor for every free-space requirement, however small the
     * delta.
     */
    private long MINIMUM_FREE_SPACE = 30 * 1024 * 1024;

    @Override
    public int getMinimumBatteryLevel() {
        return MINIMUM_BATTERY_LEVEL;
    }

    @Override
    public boolean isAvailableBatteryLevel() {
        int accessoryBatteryLevel = SAPConsumerInfo.getBatteryLevel();
        Log.I("Accessory Battery Level : " + accessoryBatteryLevel);
        // Inclusive: a level of exactly 15 passes, 14 fails.
        return accessoryBatteryLevel >= getMinimumBatteryLevel();
    }

    @Override
    public long getNeededFreeSpaceForDownload(final long deltaSize) {
        // Download and copy need room for twice the delta: a 20 MiB delta needs 40 MiB, while a 10
        // MiB delta needs the 30 MiB floor.
        return Math.max(deltaSize * 2, MINIMUM_FREE_SPACE);
    }

    @Override
    public long getNeededFreeSpaceForCopy(final long deltaSize) {
        return Math.max(deltaSize * 2, MINIMUM_FREE_SPACE);
    }

    @Override
    public long getNeededFreeSpaceForInstall(final long deltaSize) {
        // Install needs only the delta itself, so a 20 MiB delta needs the 30 MiB floor.
        return Math.max(deltaSize, MINIMUM_FREE_SPACE);
    }

    @Override
    public boolean isAvailableFreeSpaceForDownload(final long deltaSize) {
        long accessoryFreeSpace = SAPConsumerInfo.getRemainedInternalMemory();

        Log.I("Accessory FreeSpace : " + accessoryFreeSpace);
        Log.I("Delta Size   : " + deltaSize);

        // Strictly greater: free space exactly equal to the requirement fails.
        return accessoryFreeSpace > getNeededFreeSpaceForDownload(deltaSize);
    }

    @Override
    public boolean isAvailableFreeSpaceForCopy(final long deltaSize) {
        long accessoryFreeSpace = SAPConsumerInfo.getRemainedInternalMemory();

        Log.I("Accessory FreeSpace : " + accessoryFreeSpace);
        Log.I("Delta Size   : " + deltaSize);

        return accessoryFreeSpace > getNeededFreeSpaceForCopy(deltaSize);
    }

    @Override
    public boolean isAvailableFreeSpaceForInstall(final long deltaSize) {
        long accessoryFreeSpace = SAPConsumerInfo.getRemainedInternalMemory();

        Log.I("Accessory FreeSpace : " + accessoryFreeSpace);
        Log.I("Delta Size   : " + deltaSize);

        return accessoryFreeSpace > getNeededFreeSpaceForInstall(deltaSize);
    }
}
