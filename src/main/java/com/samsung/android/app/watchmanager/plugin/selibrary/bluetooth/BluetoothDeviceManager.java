/*
 * Supplies vendor Bluetooth intent action and extra names as fixed strings, and forwards
 * per-device operations such as aliasing, bond removal, RSSI monitoring, public-address GATT
 * connection, manufacturer data and device class to vendor methods on the given BluetoothDevice.
 * No state is kept; each call acts only on its arguments. setDeviceTypeAndDmtSupport only logs and
 * returns false.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothDeviceInterface;

public class BluetoothDeviceManager implements BluetoothDeviceInterface {
    /**
     * Log tag, used in this class only by the logging stub; public and not final.
     */
    public static String TAG = "BluetoothDeviceManager";

    @Override
    public String getActionAutoLockService()
    {
        // Each string getter returns a fixed literal, identical on every call, so it can be
        // compared against received intent actions and extras.
        return "com.samsung.bluetooth.device.action.AUTO_LOCK_SERVICE";
    }

    @Override
    public String getActionInRangeAlert()
    {
        return "com.samsung.bluetooth.device.action.ACTION_IN_RANGE_ALERT";
    }

    @Override
    public String getActionOutOfRangeAlert()
    {
        return "com.samsung.bluetooth.device.action.ACTION_OUT_OF_RANGE_ALERT";
    }

    @Override
    public String getRssiInRangeAlert()
    {
        return "com.samsung.bluetooth.device.action.RSSI_IN_RANGE_ALERT";
    }

    @Override
    public String getRssiOutOfRangeAlert()
    {
        return "com.samsung.bluetooth.device.action.RSSI_OUT_OF_RANGE_ALERT";
    }

    @Override
    public String getExtraLinkType()
    {
        return "com.samsung.bluetooth.device.extra.LINKTYPE";
    }

    @Override
    public String getExtraDisconnectionReason()
    {
        return "com.samsung.bluetooth.device.extra.DISCONNECTION_REASON";
    }

    @Override
    public String getAliasName(BluetoothDevice base)
    {
        return base.semGetAliasName();
    }

    @Override
    public boolean setAlias(BluetoothDevice base, String alias)
    {
        return base.semSetAlias(alias);
    }

    @Override
    public boolean removeBond(BluetoothDevice base)
    {
        return base.semRemoveBond();
    }

    @Override
    public boolean monitorRawRssi(BluetoothDevice base, int lowThreshold, int highThreshold,
            int samplingPeriod)
    {
        // Thresholds and sampling period pass through unchecked, with the low bound before the
        // high bound.
        return base.semMonitorRssi(lowThreshold, highThreshold, samplingPeriod);
    }

    @Override
    public boolean setDeviceTypeAndDmtSupport(BluetoothDevice base, int type, boolean supported)
            throws NoSuchMethodException
    {
        // Logs and returns false without touching the device, so the type and support flag are
        // never applied.
        Log.i(TAG, "[SEBT]Unused SE-API");
        return false;
    }

    @Override
    public BluetoothGatt connectGattUsePublicAddr(BluetoothDevice base, Context context,
            BluetoothGattCallback callback) throws NoSuchMethodException
    {
        // The context and callback go straight to the vendor call, and the resulting BluetoothGatt
        // is returned as is.
        return base.semConnectGattByPublicAddress(context, callback);
    }

    @Override
    public byte[] getManufacturerData(BluetoothDevice base) throws NoSuchMethodException
    {
        // The vendor method's byte array is returned without copying.
        return base.semGetManufacturerData();
    }

    @Override
    public boolean setManufacturerData(BluetoothDevice base, byte[] data)
            throws NoSuchMethodException
    {
        return base.semSetManufacturerData(data);
    }

    @Override
    public boolean setBluetoothClass(BluetoothDevice base, int bluetoothClass) throws NoSuchMethodException
    {
        return base.semSetBluetoothClass(bluetoothClass);
    }
}
