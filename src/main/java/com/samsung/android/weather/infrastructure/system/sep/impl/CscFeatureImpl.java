/*
 * Reads configuration values by key from the SemCscFeature singleton through three package-private
 * typed helpers. Each public method pairs one key with a helper, and a default where the helper
 * takes one.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.weather.infrastructure.system.libinterface.ICscFeature;

public class CscFeatureImpl implements ICscFeature {

    /**
     * No default is passed, so whatever SemCscFeature returns for a missing key reaches callers
     * unchanged.
     */
    String getString(String name) {
        return SemCscFeature.getInstance().getString(name);
    }

    int getInt(String name, int k) {
        return SemCscFeature.getInstance().getInt(name, k);
    }

    boolean getBoolean(String name, boolean k) {
        return SemCscFeature.getInstance().getBoolean(name, k);
    }

    @Override
    public String getConfigCpType() {
        return getString("CscFeature_Weather_ConfigCpType");
    }

    @Override
    public boolean isSupportMinimizedSIP() {
        return getBoolean("CscFeature_Common_SupportMinimizedSip", false);
    }

    @Override
    public int getDefaultAutoRefreshInterval() {
        // 3 is returned when the key supplies no value.
        return getInt("CscFeature_Weather_ConfigDefRefreshInterval", 3);
    }

    @Override
    public int getTemperatureUnit() {
        // Falls back to 1 when the key supplies no value.
        return getInt("CscFeature_Weather_ConfigDefTempUnit", 1);
    }

    @Override
    public boolean isVerizon() {
        // True for any returned value other than the empty string, null included.
        return !"".equals(getString("CscFeature_Weather_ConfigOpPopupLabel"));
    }

    @Override
    public boolean isIgnoreNationalRoaming() {
        // The inverse test: only an empty string gives true, so null or any other text gives
        // false.
        return "".equals(getString("CscFeature_Weather_ConfigPolicyForRoaming"));
    }

    @Override
    public boolean isMEA() {
        return getBoolean("CscFeature_Weather_SupportCheckingDisputeArea", false);
    }

    @Override
    public boolean isLimitedDisputeArea() {
        return getBoolean("CscFeature_Weather_SupportLimitedDisputeArea", false);
    }

    @Override
    public boolean isUSVender() {
        return getBoolean("CscFeature_Weather_SupportPromptForDataUsage", false);
    }

    @Override
    public boolean enableWebLink() {
        // This flag defaults to true, unlike the other boolean keys here, which default to false.
        return getBoolean("CscFeature_Weather_SupportWebLink", true);
    }

    @Override
    public String getServiceName() {
        return "csc_feature";
    }
}
