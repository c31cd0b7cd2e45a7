/*
 * Wraps hidden BluetoothHeadset calls behind BluetoothHeadsetInterface, passing the device as the
 * first argument of each and unboxing the result. connect and disconnect send an explicit
 * BluetoothDevice parameter type with a one-element argument array. The other methods pass bare
 * arguments to ReflectUtil.callMethod. Each reflective call must yield a non-null result of the
 * expected wrapper type for unboxing to succeed.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothHeadsetInterface;

public class BluetoothHeadsetManager implements BluetoothHeadsetInterface {
    public boolean connect(BluetoothHeadset hs,BluetoothDevice device){
        Object[] param1 = new Object[1];
        param1[0] = device;
        Class[] type1 = new Class[1];
        type1[0] = BluetoothDevice.class;
        Object obj = ReflectUtil.callMethod(hs,"connect",type1,param1);
        return ((Boolean)obj).booleanValue();
    }
    public boolean disconnect(BluetoothHeadset hs,BluetoothDevice device){
        Object[] param1 = new Object[1];
        param1[0] = device;
        Class[] type1 = new Class[1];
        type1[0] = BluetoothDevice.class;
        Object obj = ReflectUtil.callMethod(hs,"disconnect",type1,param1);
        return ((Boolean)obj).booleanValue();
    }
    public boolean setHeadsetSetting(BluetoothHeadset hs,BluetoothDevice device, int i1){
        // The middle argument is fixed at 200 on every call; only the device and i1 come from the
        // caller.
        Object obj = ReflectUtil.callMethod(hs,"setHeadsetSettings",device,200,i1);
        return ((Boolean)obj).booleanValue();
    }

    public int getPriority(BluetoothHeadset hs,BluetoothDevice device){
        Object obj = ReflectUtil.callMethod(hs,"getPriority",device);
        return ((Integer)obj).intValue();
    }
    public boolean setPriority(BluetoothHeadset hs, BluetoothDevice device,int i1){
        Object obj = ReflectUtil.callMethod(hs,"setPriority",device,i1);
        return ((Boolean)obj).booleanValue();
    }

}
