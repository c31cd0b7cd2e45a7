package com.samsung.accessory.fotaprovider.controller.sap;

import com.samsung.accessory.fotaprovider.controller.status.NotificationSyncState;

/**
 * SAPEnvironments is the class
 * that has global variables for others in the package.
 */
public final class SapEnvironments {

    private static boolean isSupportNotificationSync;

    /**
     * Set support state of Notification Sync.
     * @param isSupport Support state of Notification Sync
     */
    public static void setSupportNotificationSync(final int isSupport) {
        // Any value other than SUPPORT, including unknown codes, disables sync; the flag stays
        // false until this is called.
        isSupportNotificationSync = (NotificationSyncState.SUPPORT.getValue() == isSupport);
    }

    /**
     * Get support state of Notification sync.
     *
     * @return True if Support Notification sync, false otherwise
     */
    public static boolean isSupportNotificationSync() {
        return isSupportNotificationSync;
    }
}
