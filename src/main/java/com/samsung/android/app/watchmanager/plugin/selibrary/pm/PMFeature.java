/*
 * Returns fixed system feature name strings for the dual LCD and folder type features.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.pm;

import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PMFeatureInterface;

public class PMFeature implements PMFeatureInterface {
    @Override
    public String FEATURE_DUAL_LCD() {
        return "com.sec.feature.dual_lcd";
    }

    @Override
    public String FEATURE_FOLDER_TYPE() {
        return "com.sec.feature.folder_type";
    }
}
