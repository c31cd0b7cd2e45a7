/*
 * Gives callers a single ScanSettingsBuilderInterface, built on first request from the selibrary
 * ScanSettingsBuilderManager when FeatureUtil.supportSem() is true and from the sdllibrary manager
 * otherwise.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.bluetooth;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.app.watchmanager.plugin.libinterface.bluetooth.ScanSettingsBuilderInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.bluetooth.ScanSettingsBuilderManager;

public class ScanSettingsBuilderFactory {
    /**
     * Static, so the same builder manager is returned to every caller once it has been created.
     */
    private static ScanSettingsBuilderInterface mInterface;

    public static ScanSettingsBuilderInterface get() {
        if (mInterface == null) {
            if (FeatureUtil.supportSem()) {
                mInterface = new ScanSettingsBuilderManager();
            } else {
                mInterface = new com.samsung.android.app.watchmanager.plugin.sdllibrary.bluetooth.ScanSettingsBuilderManager();
            }
        }
        return mInterface;
    }
}
