/*
 * Returns a single cached WifiP2pManagerInterface, created on the first get() call. It is the
 * selibrary WifiP2pManager when FeatureUtil.supportSem() is true and the sdllibrary one otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.wifi;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiP2pManagerInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.wifi.WifiP2pManager;

public class WifiP2pManagerFactory {

    private static WifiP2pManagerInterface mInterface;

    public static WifiP2pManagerInterface get() {

        if (mInterface != null) {
            return mInterface;
        }

        if (FeatureUtil.supportSem()) {
            mInterface = new WifiP2pManager();
        } else {
            // A qualified name is required because WifiP2pManager already names the selibrary
            // import.
            mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.wifi.WifiP2pManager();
        }
        return mInterface;
    }
}
