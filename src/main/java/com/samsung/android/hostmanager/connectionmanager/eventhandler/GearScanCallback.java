package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;

public abstract class GearScanCallback extends ScanCallback {

    /**
     * Sets the device this scan callback is looking for; getTargetDevice reports it once found.
     */
    public abstract void setTargetAddress(BluetoothDevice targetAddress);

    /**
     * get the device that is found
     * @return BluetoothDevice
     */
    public abstract BluetoothDevice getTargetDevice();
}
