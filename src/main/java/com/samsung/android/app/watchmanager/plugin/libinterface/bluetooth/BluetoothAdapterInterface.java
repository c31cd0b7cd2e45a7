/*
 * Declares BluetoothAdapter operations, each taking the adapter as its first argument. Five of the
 * seven declare the checked NoSuchMethodException, so callers must catch or rethrow it;
 * clearAutoConnDevice and getLEAddress declare none.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth;

import android.bluetooth.BluetoothAdapter;

public abstract interface BluetoothAdapterInterface
{
  public abstract void clearAutoConnDevice(BluetoothAdapter adapter);
  
  public abstract boolean configHciSnoopLogForExternal(BluetoothAdapter adapter, boolean enable)
    throws NoSuchMethodException;
  
  public abstract int getConnectionState(BluetoothAdapter adapter)
    throws NoSuchMethodException;
  
  public abstract String getLEAddress(BluetoothAdapter adapter);
  
  public abstract boolean isBLEAutoconnectSupport(BluetoothAdapter adapter)
    throws NoSuchMethodException;
  
  /**
   * Takes scan interval and window as plain ints; the interface sets no range for them.
   */
  public abstract boolean setConnectionScanParameter(BluetoothAdapter adapter, int scanInterval, int scanWindow)
    throws NoSuchMethodException;
  
  public abstract boolean shutdown(BluetoothAdapter adapter)
    throws NoSuchMethodException;
}
