/*
 * Wraps the FloatingFeature singleton from com.samsung.android.feature, resolving it with
 * getInstance on each call rather than holding a reference. Its method set matches the CscFeature
 * wrapper: getBoolean and getEnableStatus both call getEnableStatus, and getInt calls getInteger.
 * Every default-value overload passes its default straight to the singleton.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.FloatingFeatureInterface;

public class FloatingFeature implements FloatingFeatureInterface {

    public FloatingFeature() {
    }

    /**
     * Same underlying call as getEnableStatus(feature), so the two are interchangeable.
     */
    @Override
    public boolean getBoolean(String feature) {
        return com.samsung.android.feature.FloatingFeature.getInstance().getEnableStatus(feature);
    }

    @Override
    public boolean getBoolean(String feature, boolean defaultValue) {
        return com.samsung.android.feature.FloatingFeature.getInstance().getEnableStatus(feature, defaultValue);
    }

    @Override
    public String getString(String feature) {
        return com.samsung.android.feature.FloatingFeature.getInstance().getString(feature);
    }

    @Override
    public String getString(String feature, String defaultValue) {
        return com.samsung.android.feature.FloatingFeature.getInstance().getString(feature, defaultValue);
    }

    /**
     * The int value comes from the singleton's getInteger.
     */
    @Override
    public int getInt(String feature) {
        return com.samsung.android.feature.FloatingFeature.getInstance().getInteger(feature);
    }

    @Override
    public int getInt(String feature, int defaultValue) {
        return com.samsung.android.feature.FloatingFeature.getInstance().getInteger(feature, defaultValue);
    }

    @Override
    public boolean getEnableStatus(String feature) {
        return com.samsung.android.feature.FloatingFeature.getInstance().getEnableStatus(feature);
    }

    @Override
    public boolean getEnableStatus(String feature, boolean defaultValue) {
        return com.samsung.android.feature.FloatingFeature.getInstance().getEnableStatus(feature, defaultValue);
    }
}
