/*
 * Maps whether notification sync is supported to a fixed integer code, 0 or 1, read through
 * getValue.
 */
package com.samsung.accessory.fotaprovider.controller.status;

public enum NotificationSyncState {
    NOT_SUPPORT(0),
    SUPPORT(1);

    private final int notificationSyncState;

    private NotificationSyncState(int state) {
        this.notificationSyncState = state;
    }

    public int getValue() {
        return notificationSyncState;
    }
}
