/*
 * Declares headset operations, each pairing a BluetoothHeadset with a target BluetoothDevice;
 * connect, disconnect and the setters report through booleans.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

public abstract interface BluetoothHeadsetInterface
{
  public abstract boolean connect(BluetoothHeadset headset, BluetoothDevice device);
  
  public abstract boolean disconnect(BluetoothHeadset headset, BluetoothDevice device);
  
  /**
   * getPriority and setPriority form a pair over the same int priority value.
   */
  public abstract int getPriority(BluetoothHeadset headset, BluetoothDevice device);
  
  public abstract boolean setHeadsetSetting(BluetoothHeadset headset, BluetoothDevice device, int setting);
  
  public abstract boolean setPriority(BluetoothHeadset headset, BluetoothDevice device, int priority);
}
