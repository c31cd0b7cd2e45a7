/*
 * Forwards RSSI monitoring to the vendor method on the given BluetoothGatt, passing the low bound,
 * high bound and sampling period through unchanged and returning its result.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.BluetoothGatt;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothGattInterface;

public class BluetoothGattManager implements BluetoothGattInterface{

    @Override
    public boolean monitorRssi(BluetoothGatt base, int lowBoundRssi, int highBoundRssi,
            int samplingPeriod)
    {
        return base.semMonitorRssi(lowBoundRssi, highBoundRssi, samplingPeriod);
    }
}
