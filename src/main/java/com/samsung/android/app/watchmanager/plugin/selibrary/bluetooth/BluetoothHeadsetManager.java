/*
 * Forwards headset connect, disconnect, setting and priority calls to vendor methods on the given
 * BluetoothHeadset and returns their results unchanged; no state is kept between calls.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothHeadsetInterface;

public class BluetoothHeadsetManager implements BluetoothHeadsetInterface {
    @Override
    public boolean connect(BluetoothHeadset base, BluetoothDevice device)
    {
        return base.semConnect(device);
    }

    @Override
    public boolean disconnect(BluetoothHeadset base, BluetoothDevice device)
    {
        return base.semDisconnect(device);
    }

    @Override
    public boolean setHeadsetSetting(BluetoothHeadset base, BluetoothDevice device,
    		int headsetSetting) {
        // The fixed 200 goes in as the vendor method's second argument, ahead of the caller's
        // setting; callers cannot change it.
        return base.semSetHeadsetSetting(device, 200, headsetSetting);
    }

    @Override
    public int getPriority(BluetoothHeadset base, BluetoothDevice device) {
    	return base.semGetPriority(device);
    }

    @Override
    public boolean setPriority(BluetoothHeadset base, BluetoothDevice device, int priority) {
    	return base.semSetPriority(device, priority);
    }
}
