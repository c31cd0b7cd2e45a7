/*
 * Supplies the UUID held in Handsfree and a linear membership test over a UUID array.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import android.os.ParcelUuid;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothUuidInterface;

public class BluetoothUuidManager implements BluetoothUuidInterface {
    public final static ParcelUuid Handsfree =
            ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");
    @Override
    public ParcelUuid getHandFree() {
        return Handsfree;
    }

    @Override
    public boolean isUuidPresent(ParcelUuid[] uuidArray, ParcelUuid uuid) {
        // A null or empty array matches only a null uuid. For example, (null, null) and ({}, null)
        // give true, while (null, x) gives false. A non-empty array is then scanned with equals.
        if ((uuidArray == null || uuidArray.length == 0) && uuid == null) return true;
        if (uuidArray == null) return false;
        for (ParcelUuid uuidlocal : uuidArray) {
            if (uuidlocal.equals(uuid)) return true;
        }
        return false;
    }


}
