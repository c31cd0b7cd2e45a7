/*
 * Lazily builds and caches one WifiAPDataInterface. It is the selibrary WifiApData when
 * FeatureUtil.supportSem() is true and the sdllibrary WifiApData otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.wifi;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.wifi.WifiAPDataInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.wifi.WifiApData;

public class WifiAPDataFactory {

    private static WifiAPDataInterface mInterface;

    public static WifiAPDataInterface get() {

        // The first successful assignment is reused, so the feature check decides the
        // implementation only once.
        if (mInterface != null) {
            return mInterface;
        }

        if (FeatureUtil.supportSem()) {
            mInterface = new WifiApData();
        } else {
            mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.wifi.WifiApData();
        }
        return mInterface;
    }
}
