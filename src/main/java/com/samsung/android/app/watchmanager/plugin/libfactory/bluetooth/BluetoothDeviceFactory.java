/*
 * Lazily chooses between the selibrary and sdllibrary BluetoothDeviceManager using
 * FeatureUtil.supportSem() and caches the result as the single BluetoothDeviceInterface returned
 * from get.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothDeviceInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth.BluetoothDeviceManager;

public class BluetoothDeviceFactory {
    /**
     * Shared static cache; once set, get returns it without calling FeatureUtil again.
     */
    private static BluetoothDeviceInterface mInterface;

    public static BluetoothDeviceInterface get() {
        if (mInterface == null) {
            if (FeatureUtil.supportSem()) {
                mInterface = new BluetoothDeviceManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth.BluetoothDeviceManager();
            }
        }
        return mInterface;
    }
}
