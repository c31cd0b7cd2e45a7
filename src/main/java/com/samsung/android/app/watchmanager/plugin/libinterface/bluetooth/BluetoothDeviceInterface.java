/*
 * Declares BluetoothDevice operations plus no-argument getters that return String names for
 * actions, extras and RSSI alert keys. Calls that declare NoSuchMethodException force callers to
 * handle it.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

public abstract interface BluetoothDeviceInterface
{
  /**
   * Takes a device, context and callback and returns a BluetoothGatt; declares
   * NoSuchMethodException.
   */
  public abstract BluetoothGatt connectGattUsePublicAddr(BluetoothDevice device, Context context, BluetoothGattCallback callback)
    throws NoSuchMethodException;
  
  /**
   * These getters take no device, so each returned String cannot depend on one.
   */
  public abstract String getActionAutoLockService();
  
  public abstract String getActionInRangeAlert();
  
  public abstract String getActionOutOfRangeAlert();
  
  public abstract String getAliasName(BluetoothDevice device);
  
  public abstract String getExtraDisconnectionReason();
  
  public abstract String getExtraLinkType();
  
  public abstract byte[] getManufacturerData(BluetoothDevice device)
    throws NoSuchMethodException;
  
  public abstract String getRssiInRangeAlert();
  
  public abstract String getRssiOutOfRangeAlert();
  
  /**
   * Takes low and high thresholds plus an interval as ints and reports the result as a boolean.
   */
  public abstract boolean monitorRawRssi(BluetoothDevice device, int lowThreshold, int highThreshold, int interval);
  
  public abstract boolean removeBond(BluetoothDevice device);
  
  public abstract boolean setAlias(BluetoothDevice device, String alias);
  
  public abstract boolean setBluetoothClass(BluetoothDevice device, int bluetoothClass)
    throws NoSuchMethodException;
  
  public abstract boolean setDeviceTypeAndDmtSupport(BluetoothDevice device, int deviceType, boolean dmtSupport)
    throws NoSuchMethodException;
  
  /**
   * Accepts a byte array of the same kind getManufacturerData returns; both declare
   * NoSuchMethodException.
   */
  public abstract boolean setManufacturerData(BluetoothDevice device, byte[] data)
    throws NoSuchMethodException;
}
