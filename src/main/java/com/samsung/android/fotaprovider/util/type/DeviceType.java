package com.samsung.android.fotaprovider.util.type;

/**
 * Kind of accessory the provider serves; the watch reports its update result after it reboots
 * into the new firmware.
 */
public enum DeviceType {
    WATCH(30 * 60 * 1000L);

    private final long waitingTimeInMillisForUpdateResult;

    DeviceType(long waitingTimeInMillisForUpdateResult) {
        this.waitingTimeInMillisForUpdateResult = waitingTimeInMillisForUpdateResult;
    }

    public static DeviceType get() {
        return WATCH;
    }

    public long getWaitingTimeInMillisForUpdateResult() {
        return waitingTimeInMillisForUpdateResult;
    }
}
