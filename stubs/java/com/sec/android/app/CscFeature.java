// Stand-in for the older vendor framework's CscFeature (the carrier feature table of the device): this phone declares no carrier features.
package com.sec.android.app;

import com.samsung.android.feature.SemCscFeature;

/**
 * Lazily created singleton whose six getters all pass the tag, and any default, straight to
 * SemCscFeature.getInstance().
 */
public class CscFeature {
    private static CscFeature sInstance;

    private CscFeature() {
    }

    public static synchronized CscFeature getInstance() {
        if (sInstance == null) {
            sInstance = new CscFeature();
        }
        return sInstance;
    }

    public boolean getEnableStatus(String tag) {
        return SemCscFeature.getInstance().getBoolean(tag);
    }

    public boolean getEnableStatus(String tag, boolean defaultValue) {
        return SemCscFeature.getInstance().getBoolean(tag, defaultValue);
    }

    public String getString(String tag) {
        return SemCscFeature.getInstance().getString(tag);
    }

    public String getString(String tag, String defaultValue) {
        return SemCscFeature.getInstance().getString(tag, defaultValue);
    }

    public int getInteger(String tag) {
        return SemCscFeature.getInstance().getInt(tag);
    }

    public int getInteger(String tag, int defaultValue) {
        return SemCscFeature.getInstance().getInt(tag, defaultValue);
    }
}
