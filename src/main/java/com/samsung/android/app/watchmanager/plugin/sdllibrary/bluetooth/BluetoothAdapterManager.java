/*
 * Exposes hidden BluetoothAdapter methods by calling them by name through ReflectUtil and
 * converting each raw Object result into the primitive or String type that the interface declares.
 * Methods built on callMethodThrowsException pass NoSuchMethodException on to the caller.
 * clearAutoConnDevice and getLEAddress use callMethod, which declares no checked exception. The
 * class holds no state, so one instance can serve any number of adapters.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;
import android.bluetooth.BluetoothAdapter;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothAdapterInterface;

public class BluetoothAdapterManager implements BluetoothAdapterInterface {
    public boolean isBLEAutoconnectSupport(BluetoothAdapter adapter) throws NoSuchMethodException
    {
        Object obj;

        obj = ReflectUtil.callMethodThrowsException(adapter,"isBLEAutoconnectSupport");

        boolean result = false;
        // The hidden method reports support as an int, not a boolean. Any non-zero value, such as
        // 1 or 2, becomes true and 0 becomes false. A non-null Integer result is required for the
        // cast and unboxing.
        if (((Integer)obj).intValue() != 0) {
            result = true;
        }
        return result;
    }

    public int getConnectionState(BluetoothAdapter adapter) throws NoSuchMethodException {
        Object obj;

        obj = ReflectUtil.callMethodThrowsException(adapter, "getConnectionState");
        return ((Integer)obj).intValue();
    }

    public boolean configHciSnoopLogForExternal(BluetoothAdapter adapter, boolean enable) throws NoSuchMethodException {
        Object obj;

        obj = ReflectUtil.callMethodThrowsException(adapter, "configHciSnoopLogForExternal",enable);
        return ((Boolean)obj).booleanValue();
    }

    public boolean setConnectionScanParameter(BluetoothAdapter adapter, int interval, int window) throws NoSuchMethodException {
        Object obj;

        obj = ReflectUtil.callMethodThrowsException(adapter, "setConnectionScanParameter", interval, window);
        return ((Boolean)obj).booleanValue();
    }

    public void clearAutoConnDevice(BluetoothAdapter adapter) {
        ReflectUtil.callMethod(adapter, "clearAutoConnDevice");
    }


    public boolean shutdown(BluetoothAdapter adapter) throws NoSuchMethodException {
        Object obj;

        obj = ReflectUtil.callMethodThrowsException(adapter, "shutdown");
        return ((Boolean)obj).booleanValue();
    }

    @Override
    public String getLEAddress(BluetoothAdapter adapter) {
        Object obj = ReflectUtil.callMethod(adapter,"getLEAddress");
        // A cast to String accepts null, so a null result from the reflective call is returned to
        // the caller as is.
        return (String)obj;
    }


}
