/*
 * Lazily creates and caches the BluetoothUuidInterface, taking the selibrary BluetoothUuidManager
 * if FeatureUtil.supportSem() holds and the sdllibrary one if not.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothUuidInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth.BluetoothUuidManager;

public class BluetoothUuidFactory {
    private static BluetoothUuidInterface mInterface;

    public static BluetoothUuidInterface get() {
        // The choice is made once; a later change in the answer from supportSem does not replace
        // the cached manager.
        if (mInterface == null) {
            if (FeatureUtil.supportSem()) {
                mInterface = new BluetoothUuidManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth.BluetoothUuidManager();
            }
        }
        return mInterface;
    }
}
