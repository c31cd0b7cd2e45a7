/*
 * Declares one RSSI monitor call on a BluetoothGatt taking low and high thresholds and an
 * interval.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth;

import android.bluetooth.BluetoothGatt;

public abstract interface BluetoothGattInterface
{
  public abstract boolean monitorRssi(BluetoothGatt gatt, int lowThreshold, int highThreshold, int interval);
}
