/*
 * Forwards monitorRssi to the given BluetoothGatt through ReflectUtil.callMethod, passing the
 * three ints in order and unboxing the result as a Boolean, so a null result throws
 * NullPointerException.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;
import android.bluetooth.BluetoothGatt;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothGattInterface;

public class BluetoothGattManager implements BluetoothGattInterface {
    @Override
    public boolean monitorRssi(BluetoothGatt bluetoothGatt, int i, int j, int k) {
        Object returnValue = ReflectUtil.callMethod(bluetoothGatt,"monitorRssi",i,j,k);
        return ((Boolean)returnValue).booleanValue();
    }

}
