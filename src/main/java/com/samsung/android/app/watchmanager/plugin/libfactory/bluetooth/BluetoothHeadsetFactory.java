/*
 * Returns one BluetoothHeadsetInterface, instantiated on the first get call as the selibrary
 * BluetoothHeadsetManager when FeatureUtil.supportSem() is true or the sdllibrary one otherwise,
 * and reused afterwards.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.BluetoothHeadsetInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth.BluetoothHeadsetManager;

public class BluetoothHeadsetFactory {
    /**
     * Public string key that callers can reference through this factory; get does not read it.
     */
    public static final String SEM_EXTRA_DISCONNECT_CALLING_PACKAGE_NAME = "com.samsung.bt.hfp.intent.extra.DISCONNECT_CALLING_PACKAGE_NAME";
    private static BluetoothHeadsetInterface mInterface;

    public static BluetoothHeadsetInterface get() {
        if (mInterface == null) {
            if (FeatureUtil.supportSem()) {
                mInterface = new BluetoothHeadsetManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth.BluetoothHeadsetManager();
            }
        }
        return mInterface;
    }
}
