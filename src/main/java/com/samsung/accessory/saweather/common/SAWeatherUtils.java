/*
 * Identifies the connected accessory and the host plugin. It resolves a peer agent's accessory
 * address to a Bluetooth device and matches the device name against model-name constants, and it
 * compares a context's package name with fixed plugin packages.
 */
package com.samsung.accessory.saweather.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.weather.infrastructure.debug.SLog;

public class SAWeatherUtils {
	private final static String MODEL_NAME_FIT_e = "Galaxy Fit\u24d4";
	private final static String MODEL_NAME_FIT_e_old = "Galaxy Fit e";
	private final static String MODEL_NAME_FIT = "Galaxy Fit";

    /**
     * Returns null both when the device has no name and when reading the name throws, so callers
     * must treat null as unknown.
     */
    private static String getDeviceName(BluetoothDevice device) {
        String deviceName = null;
        try {
            deviceName = device.getName();
        } catch (Exception e) {
            SLog.w("", "getDeviceName() : " + e.getMessage());
        }
        return deviceName;
    }

    public static boolean isModenLite(SAPeerAgent peerAgent) {

        // A missing peer agent counts as the lite model, which is the opposite of how an unknown
        // device name is treated below.
        if (peerAgent == null) {
            return true;
        }

        String deviceAddress = peerAgent.getAccessory().getAddress();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);

        SLog.d("", "device name : " + getDeviceName(bluetoothDevice));
        // A device whose name is unknown is not treated as a Fit e
        if (getDeviceName(bluetoothDevice) == null) {
            return false;
        }
        // Only the two e-model names give true. A name containing just the shorter base model
        // name, or any other name, gives false.
        if (getDeviceName(bluetoothDevice).contains(MODEL_NAME_FIT_e) || getDeviceName(bluetoothDevice).contains(MODEL_NAME_FIT_e_old)) {
			SLog.d("", "isModenLite : true");
			return true;
		} else if (getDeviceName(bluetoothDevice).contains(MODEL_NAME_FIT)) {
			return false;
		} else {
			return false;
		}
    }
	
	/**
	 * A null context yields false; otherwise the result is true only on an exact package match.
	 * isGearModen works the same way with its own package.
	 */
	public static boolean isGearFit(Context context) {
        if (context == null) {
            return false;
        }
        final String superWatchfacePackage = "com.samsung.android.gearfit2plugin";
        return superWatchfacePackage.equals(context.getPackageName());
    }
	
	public static boolean isGearModen(Context context) {
        if (context == null) {
            return false;
        }
        final String superWatchfacePackage = "com.samsung.android.modenplugin";
        return superWatchfacePackage.equals(context.getPackageName());
    }

}
