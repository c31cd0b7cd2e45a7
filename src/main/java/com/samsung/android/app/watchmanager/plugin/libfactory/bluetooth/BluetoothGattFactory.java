/*
 * Provides a cached BluetoothGattInterface, created the first time get runs as either the
 * selibrary or the sdllibrary BluetoothGattManager, chosen by FeatureUtil.supportSem().
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothGattInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth.BluetoothGattManager;

public class BluetoothGattFactory {
    private static BluetoothGattInterface mInterface;

    public static BluetoothGattInterface get() {
        // Skips construction on later calls, so each caller shares the same manager object.
        if (mInterface == null) {
            if (FeatureUtil.supportSem()) {
                mInterface = new BluetoothGattManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth.BluetoothGattManager();
            }
        }
        return mInterface;
    }
}
