/*
 * Exposes extra BluetoothAdapter operations by calling methods of the same name on the given
 * adapter through ReflectUtil and converting each untyped result to the interface's return type.
 * Most methods use callMethodThrowsException and declare NoSuchMethodException;
 * clearAutoConnDevice and getLEAddress use callMethod instead. The class keeps no state, so the
 * calls are independent and can come in any order.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;
import android.bluetooth.BluetoothAdapter;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothAdapterInterface;

public class BluetoothAdapterManager implements BluetoothAdapterInterface {
    public boolean isBLEAutoconnectSupport(BluetoothAdapter adapter) throws NoSuchMethodException
    {
        Object returnValue;

        returnValue = ReflectUtil.callMethodThrowsException(adapter,"isBLEAutoconnectSupport");

        boolean result = false;
        // The reflected result is read as an Integer, not a Boolean. Any nonzero value means
        // supported, so 1 gives true and 0 gives false.
        if (((Integer)returnValue).intValue() != 0) {
            result = true;
        }
        return result;
    }

    public int getConnectionState(BluetoothAdapter adapter) throws NoSuchMethodException {
        Object returnValue;

        returnValue = ReflectUtil.callMethodThrowsException(adapter, "getConnectionState");
        // The unboxing cast throws ClassCastException if the reflected call yields something other
        // than an Integer, and NullPointerException if it yields null.
        return ((Integer)returnValue).intValue();
    }

    public boolean configHciSnoopLogForExternal(BluetoothAdapter adapter, boolean enable) throws NoSuchMethodException {
        Object returnValue;

        returnValue = ReflectUtil.callMethodThrowsException(adapter, "configHciSnoopLogForExternal",enable);
        return ((Boolean)returnValue).booleanValue();
    }

    public boolean setConnectionScanParameter(BluetoothAdapter adapter, int interval, int window) throws NoSuchMethodException {
        Object returnValue;

        returnValue = ReflectUtil.callMethodThrowsException(adapter, "setConnectionScanParameter", interval, window);
        return ((Boolean)returnValue).booleanValue();
    }

    public void clearAutoConnDevice(BluetoothAdapter adapter) {
        ReflectUtil.callMethod(adapter, "clearAutoConnDevice");
    }


    public boolean shutdown(BluetoothAdapter adapter) throws NoSuchMethodException {
        Object returnValue;

        returnValue = ReflectUtil.callMethodThrowsException(adapter, "shutdown");
        return ((Boolean)returnValue).booleanValue();
    }

    @Override
    public String getLEAddress(BluetoothAdapter adapter) {
        Object returnValue = ReflectUtil.callMethod(adapter,"getLEAddress");
        return (String)returnValue;
    }


}
