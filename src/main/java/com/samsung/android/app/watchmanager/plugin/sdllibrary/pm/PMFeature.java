/*
 * Returns two fixed feature-name strings, one per method, with no lookup behind them.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.pm;

import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PMFeatureInterface;

public class PMFeature implements PMFeatureInterface {

    public PMFeature() {
    }

    @Override
    public String FEATURE_DUAL_LCD() {
        return "com.sec.feature.dual_lcd";
    }

    @Override
    public String FEATURE_FOLDER_TYPE() {
        return "com.sec.feature.folder_type";
    }
}
