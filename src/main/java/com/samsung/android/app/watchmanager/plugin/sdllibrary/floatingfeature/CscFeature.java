/*
 * Forwards feature lookups by name to the CscFeature singleton in com.sec.android.app, fetching
 * the instance afresh on every call. Boolean reads exist under two names, getBoolean and
 * getEnableStatus, and both reach the same getEnableStatus call. Int reads map onto getInteger.
 * Each lookup has a second form whose default value is handed through unchanged to the singleton.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.floatingfeature;

import com.samsung.android.app.watchmanager.plugin.libinterface.floatingfeature.CscFeatureInterface;

public class CscFeature implements CscFeatureInterface {

    public CscFeature() {
    }

    /**
     * Gives exactly the same result as getEnableStatus(feature) further down.
     */
    @Override
    public boolean getBoolean(String feature) {
        return com.sec.android.app.CscFeature.getInstance().getEnableStatus(feature);
    }

    @Override
    public boolean getBoolean(String feature, boolean defaultValue) {
        return com.sec.android.app.CscFeature.getInstance().getEnableStatus(feature, defaultValue);
    }

    @Override
    public String getString(String feature) {
        return com.sec.android.app.CscFeature.getInstance().getString(feature);
    }

    @Override
    public String getString(String feature, String defaultValue) {
        return com.sec.android.app.CscFeature.getInstance().getString(feature, defaultValue);
    }

    /**
     * Named getInt here but backed by the singleton's getInteger.
     */
    @Override
    public int getInt(String feature) {
        return com.sec.android.app.CscFeature.getInstance().getInteger(feature);
    }

    @Override
    public int getInt(String feature, int defaultValue) {
        return com.sec.android.app.CscFeature.getInstance().getInteger(feature, defaultValue);
    }

    @Override
    public boolean getEnableStatus(String feature) {
        return com.sec.android.app.CscFeature.getInstance().getEnableStatus(feature);
    }

    @Override
    public boolean getEnableStatus(String feature, boolean defaultValue) {
        return com.sec.android.app.CscFeature.getInstance().getEnableStatus(feature, defaultValue);
    }
}
