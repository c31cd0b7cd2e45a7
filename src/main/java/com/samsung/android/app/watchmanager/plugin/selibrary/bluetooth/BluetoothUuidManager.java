/*
 * Exposes the vendor handsfree ParcelUuid constant and a check for whether a UUID appears in a
 * set, both delegating to static members of SemBluetoothUuid.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.SemBluetoothUuid;
import android.os.ParcelUuid;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothUuidInterface;

public class BluetoothUuidManager implements BluetoothUuidInterface {
    @Override
    public ParcelUuid getHandFree()
    {
        return SemBluetoothUuid.HANDSFREE;
    }

    @Override
    public boolean isUuidPresent(ParcelUuid[] uuidSet, ParcelUuid uuid) {
        return SemBluetoothUuid.isUuidPresent(uuidSet, uuid);
    }
}
