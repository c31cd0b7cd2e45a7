/*
 * Adds BluetoothHeadset operations by calling methods on the headset proxy through
 * ReflectUtil.callMethod and unboxing each result as a Boolean or an Integer. connect and
 * disconnect pass an explicit parameter-type array naming BluetoothDevice; the other three methods
 * pass their arguments directly. The class holds no state.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothHeadsetInterface;

public class BluetoothHeadsetManager implements BluetoothHeadsetInterface {
    public boolean connect(BluetoothHeadset hs,BluetoothDevice device){
        Object[] args = new Object[1];
        args[0] = device;
        Class[] argTypes = new Class[1];
        argTypes[0] = BluetoothDevice.class;
        Object returnValue = ReflectUtil.callMethod(hs,"connect",argTypes,args);
        return ((Boolean)returnValue).booleanValue();
    }
    public boolean disconnect(BluetoothHeadset hs,BluetoothDevice device){
        Object[] args = new Object[1];
        args[0] = device;
        Class[] argTypes = new Class[1];
        argTypes[0] = BluetoothDevice.class;
        Object returnValue = ReflectUtil.callMethod(hs,"disconnect",argTypes,args);
        return ((Boolean)returnValue).booleanValue();
    }
    public boolean setHeadsetSetting(BluetoothHeadset hs,BluetoothDevice device, int setting){
        // The interface method setHeadsetSetting maps to the reflected setHeadsetSettings, which
        // receives the device, a fixed 200 and the setting, in that order.
        Object returnValue = ReflectUtil.callMethod(hs,"setHeadsetSettings",device,200,setting);
        return ((Boolean)returnValue).booleanValue();
    }

    public int getPriority(BluetoothHeadset hs,BluetoothDevice device){
        Object returnValue = ReflectUtil.callMethod(hs,"getPriority",device);
        // The priority comes back as an Integer and is unboxed, so a null result throws
        // NullPointerException.
        return ((Integer)returnValue).intValue();
    }
    public boolean setPriority(BluetoothHeadset hs, BluetoothDevice device,int priority){
        Object returnValue = ReflectUtil.callMethod(hs,"setPriority",device,priority);
        return ((Boolean)returnValue).booleanValue();
    }

}
