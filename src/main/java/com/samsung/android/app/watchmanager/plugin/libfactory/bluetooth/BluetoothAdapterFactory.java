/*
 * Keeps one BluetoothAdapterInterface and creates it on demand: the selibrary
 * BluetoothAdapterManager if FeatureUtil.supportSem() returns true, else the sdllibrary class of
 * the same name.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothAdapterInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth.BluetoothAdapterManager;

public class BluetoothAdapterFactory {
    private static BluetoothAdapterInterface mInterface;

    public static BluetoothAdapterInterface get() {
        if (mInterface == null) {
            // Both branches yield the same interface type, so callers do not depend on which
            // library was picked.
            if (FeatureUtil.supportSem()) {
                mInterface = new BluetoothAdapterManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth.BluetoothAdapterManager();
            }
        }
        return mInterface;
    }
}
