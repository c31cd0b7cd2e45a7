/*
 * Forwards adapter requests directly to the matching vendor methods on the given BluetoothAdapter
 * and returns their results unchanged. No state is kept between calls and the adapter is not
 * checked first, so a null adapter fails with a NullPointerException. getLEAddress differs: it
 * only logs and returns null.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothAdapterInterface;

public class BluetoothAdapterManager implements BluetoothAdapterInterface {
    /**
     * Log tag; it is public and not final, so other code can reassign it.
     */
    public static String TAG = "BluetoothAdapterManager";

    @Override
    public boolean isBLEAutoconnectSupport(BluetoothAdapter base) throws NoSuchMethodException
    {
        return base.semIsBleAutoConnectionSupported();
    }

    @Override
    public int getConnectionState(BluetoothAdapter base) throws NoSuchMethodException
    {
        return base.semGetConnectionState();
    }

    @Override
    public boolean configHciSnoopLogForExternal(BluetoothAdapter base, boolean enable)
            throws NoSuchMethodException
    {
        return base.semConfigHciSnoopLogForExternal(enable);
    }

    @Override
    public boolean setConnectionScanParameter(BluetoothAdapter base, int scanInterval,
            int scanWindow) throws NoSuchMethodException
    {
        return base.semSetBleConnectionScanParameter(scanInterval,scanWindow);
    }

    @Override
    public void clearAutoConnDevice(BluetoothAdapter base) {
        base.semClearBleAutoConnection();
    }

    @Override
    public boolean shutdown(BluetoothAdapter base) throws NoSuchMethodException
    {
        return base.semShutdown();
    }

    @Override
    public String getLEAddress(BluetoothAdapter base)
    {
        // Logs that this API is unused here and returns null without touching the adapter, so
        // callers must handle a missing address.
        Log.i(TAG, "[SEBT]Unused SE-API");
        return null;
    }
}
