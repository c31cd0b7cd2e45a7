/*
 * Adapts BluetoothDevice operations for BluetoothDeviceInterface. Several calls are forwarded by
 * name to the device through ReflectUtil, and each result is cast to the expected type. Other
 * methods return fixed intent action and extra names held in this class. Only
 * setDeviceTypeAndDmtSupport and connectGattUsePublicAddr use callMethodThrowsException and
 * declare NoSuchMethodException; the other reflective calls go through callMethod.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth;

import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.util.Log;

import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothDeviceInterface;

public class BluetoothDeviceManager implements BluetoothDeviceInterface {
    public static String TAG = "BluetoothDeviceManager";
    /**
     * These action names are returned unchanged by the getters below. They are instance fields,
     * not static, so they are reached only through an instance.
     */
    String RSSI_OUT_OF_RANGE_ALERT   ="android.bluetooth.device.action.RSSI_OUT_OF_RANGE_ALERT";
    String RSSI_IN_RANGE_ALERT       ="android.bluetooth.device.action.RSSI_IN_RANGE_ALERT";
    String ACTION_OUT_OF_RANGE_ALERT ="android.bluetooth.device.action.ACTION_OUT_OF_RANGE_ALERT";
    String ACTION_IN_RANGE_ALERT     ="android.bluetooth.device.action.ACTION_IN_RANGE_ALERT";
    String ACTION_AUTO_LOCK_SERVICE  ="android.bluetooth.device.action.AUTO_LOCK_SERVICE";

    @Override
    public String getAliasName(BluetoothDevice bluetoothDevice) {
        // The reflected method is getAlias, although this method is named getAliasName. The result
        // is cast to String, so a non-String result throws ClassCastException.
        Object returnValue = ReflectUtil.callMethod(bluetoothDevice,"getAlias");
        return (String)returnValue;
    }

    @Override
    public boolean setAlias(BluetoothDevice bluetoothDevice, String name) {
        Object returnValue = ReflectUtil.callMethod(bluetoothDevice,"setAlias",name);
        // Casting Object to boolean unboxes through Boolean, so a null result from the reflected
        // call throws NullPointerException.
        return (boolean)returnValue;
    }

    @Override
    public boolean removeBond(BluetoothDevice bluetoothDevice) {
        Object returnValue = ReflectUtil.callMethod(bluetoothDevice,"removeBond");
        return (boolean)returnValue;
    }

    @Override
    public byte[] getManufacturerData(BluetoothDevice bluetoothDevice) {
        Log.i(TAG,"[SDL_BT]Unused API");
        return null;
    }

    @Override
    public boolean setManufacturerData(BluetoothDevice bluetoothDevice, byte[] data) {
        Log.i(TAG,"[SDL_BT]Unused API");
        return false;
    }

    @Override
    public boolean setBluetoothClass(BluetoothDevice bluetoothDevice, int length) {
        Log.i(TAG,"[SDL_BT]Unused API");
        return false;
    }

    @Override
    public boolean monitorRawRssi(BluetoothDevice bluetoothDevice, int i, int j, int k) {
        // The three ints are passed through in the same order, and their meaning is left to the
        // device method.
        Object returnValue = ReflectUtil.callMethod(bluetoothDevice,"monitorRawRssi",i,j,k);
        return (boolean)returnValue;
    }

    @Override
    public boolean setDeviceTypeAndDmtSupport(BluetoothDevice bluetoothDevice, int type, boolean bool) throws NoSuchMethodException {
        Object returnValue = ReflectUtil.callMethodThrowsException(bluetoothDevice,"setDeviceTypeAndDmtSupport", type, bool);
        return (boolean)returnValue;
    }

    @Override
    public BluetoothGatt connectGattUsePublicAddr(BluetoothDevice bluetoothDevice, Context context, BluetoothGattCallback bluetoothGattCallback) throws NoSuchMethodException {

        // Arguments and parameter types are built as parallel arrays, with index 0 pairing the
        // Context and index 1 the callback. This lets the lookup name the declared types rather
        // than the runtime classes of the passed objects.
        Object[] args = new Object[2];
        args[0] = context;
        args[1] = bluetoothGattCallback;

        Class[] argTypes = new Class[2];
        argTypes[0] = Context.class;
        argTypes[1] = BluetoothGattCallback.class;

        Object returnValue = ReflectUtil.callMethodThrowsException(bluetoothDevice,"connectGattUsePubilcAddr",argTypes,args);
        // A null result comes back as null, because a cast to BluetoothGatt does not unbox.
        return (BluetoothGatt)returnValue;
    }

    public String getRssiOutOfRangeAlert(){
        return RSSI_OUT_OF_RANGE_ALERT;
    }
    public String getRssiInRangeAlert(){
        return RSSI_IN_RANGE_ALERT;
    }
    public String getActionOutOfRangeAlert(){
        return ACTION_OUT_OF_RANGE_ALERT;
    }
    public String getActionInRangeAlert(){
        return ACTION_IN_RANGE_ALERT;
    }
    public String getActionAutoLockService(){
        return ACTION_AUTO_LOCK_SERVICE;
    }

    @Override
    public String getExtraDisconnectionReason() {
        // EXTRA_DISCONNECTION_REASON and EXTRA_LINKTYPE are static final constants, so other code
        // can read them without an instance.
        return EXTRA_DISCONNECTION_REASON;
    }

    @Override
    public String getExtraLinkType() {
        return EXTRA_LINKTYPE;
    }

     public static final String EXTRA_DISCONNECTION_REASON = "android.bluetooth.device.extra.DISCONNECTION_REASON";
     public static final String EXTRA_LINKTYPE = "android.bluetooth.device.extra.LINKTYPE";
}
