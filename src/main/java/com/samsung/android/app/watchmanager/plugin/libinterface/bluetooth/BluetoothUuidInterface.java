/*
 * Declares a hands-free ParcelUuid getter and a membership test of one uuid against an array.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth;

import android.os.ParcelUuid;

public abstract interface BluetoothUuidInterface
{
  public abstract ParcelUuid getHandFree();
  
  public abstract boolean isUuidPresent(ParcelUuid[] uuids, ParcelUuid uuid);
}
