/*
 * Contract for per-device status: host and wearable DeviceInfo snapshots, refresh and sync calls,
 * a time stamp, the model name and wearable feature toggles. GearDeviceManager supplies a
 * GearStatusManager.
 */
package com.samsung.android.hostmanager.manager;

import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.status.HostDevice;

public interface IStatusManager {
    void clear();

    DeviceInfo getHostStatus();

    boolean hasWearableStatus();

    DeviceInfo getWearableStatus();

    boolean refreshWearableDevices();

    boolean syncWearableStatus();

    boolean isChangedHostStatus();

    void setModelName(String model);

    String getTimeStamp();

    void setTimeStamp(String timeStamp);

    void changeWearableDeviceFeature(String featureName, boolean isEnabled);

    HostDevice getHostDevice();
}
