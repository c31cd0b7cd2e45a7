/*
 * Static helpers that convert a Bluetooth device between a BluetoothDevice object and a Bundle
 * keyed by string constants, resolving addresses through the default adapter.
 */
package com.samsung.android.hostmanager.connectionmanager.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class DeviceConverter {
    private static final String TAG = "DeviceConverter";

    public static BluetoothDevice getBluetoothDevice(String address) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if(btAdapter == null){
            DLog.w(TAG, "Bluetooth adapter is null");
            return null;
        }

        // checkBluetoothAddress accepts only the uppercase colon form, e.g. "00:11:22:AA:BB:CC",
        // so a lowercase address returns null here instead of a device.
        if(address == null || (!BluetoothAdapter.checkBluetoothAddress(address))){
            DLog.w(TAG, "Address is not correctly");
            return null;
        }

        return btAdapter.getRemoteDevice(address);
    }

    public static Bundle convertToItemBundle(BluetoothDevice Device) {
        if (null == Device){
            DLog.w(TAG, "device is null");
            return null;
        }

        Bundle item = new Bundle();
        // The address is always stored, even when the name and bond state cannot be read below.
        item.putString("BUNDLE_STRING_ADDRESS", Device.getAddress());

        try {

            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            // When the adapter is absent or off, name and bond state are not queried and fall back
            // to an empty name and "NONE".
            if (null != btAdapter && btAdapter.isEnabled()) {
                item.putString("BUNDLE_STRING_NAME", Device.getName());

                int bondState = Device.getBondState();

                // A bond state outside the three listed values leaves the bond-state key unset.
                switch (bondState) {

                    case BluetoothDevice.BOND_BONDING:
                    {
                        item.putString("BUNDLE_STRING_BONDSTATE", "BONDING");
                        break;
                    }

                    case BluetoothDevice.BOND_BONDED:
                    {
                        item.putString("BUNDLE_STRING_BONDSTATE", "BONDED");
                        break;
                    }

                    case BluetoothDevice.BOND_NONE:
                    {
                        item.putString("BUNDLE_STRING_BONDSTATE", "NONE");
                        break;
                    }

                }

            } else {
                item.putString("BUNDLE_STRING_NAME", "");
                item.putString("BUNDLE_STRING_BONDSTATE", "NONE");
            }
        }catch (Exception  e) {
            item.putString("BUNDLE_STRING_NAME", "");
            item.putString("BUNDLE_STRING_BONDSTATE", "NONE");
            DLog.w(TAG, " : UpdateBondedDevices: problem occurs " + e.getMessage());
            e.printStackTrace();
        }
            item.putString("BUNDLE_STRING_LINKFEATURE", null);
            // Storing the device itself lets convertToBluetoothDevice return it without a second
            // address lookup.
            item.putParcelable("BUNDLE_PARCELABLE_BLUETOOTHDEVICE", Device);

        return item;
    }

    public static Bundle convertToItemBundle(String address) {
        BluetoothDevice device = getBluetoothDevice(address);
        if(device == null){
            DLog.w(TAG, "device is null");
            return null;
        }

        return convertToItemBundle(device);
    }

    public static BluetoothDevice convertToBluetoothDevice(Bundle Item) {
        if (Item == null) {
            return null;
        }

        // The stored device takes priority. The address is resolved again only when it is missing,
        // and that yields null for an absent or invalid address or when there is no adapter.
        BluetoothDevice device = Item.getParcelable("BUNDLE_PARCELABLE_BLUETOOTHDEVICE");
        if (device != null) {
            return device;
        }

        String address = Item.getString("BUNDLE_STRING_ADDRESS");
        return getBluetoothDevice(address);
    }
}
