/*
 * Reads carrier and region settings through the CscFeature singleton and turns fixed keys into
 * typed answers for weather setup. Three package-private helpers fetch a string, an integer with a
 * default, or an enable flag with a default. Each public query calls one of these helpers with its
 * own key, so the wrapper keeps no state.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import com.samsung.android.weather.infrastructure.system.libinterface.ICscFeature;
import com.sec.android.app.CscFeature;

public class CscFeatureImpl implements ICscFeature {

    public CscFeatureImpl() {
        super();
    }

    String getString(String key) {
        return CscFeature.getInstance().getString(key);
    }

    int getInt(String key, int defValue) {
        return CscFeature.getInstance().getInteger(key, defValue);
    }

    boolean getBoolean(String key, boolean defValue) {
        return CscFeature.getInstance().getEnableStatus(key, defValue);
    }

    public String getConfigCpType() {
        return getString("CscFeature_Weather_ConfigCpType");
    }

    public boolean isSupportMinimizedSIP() {
        return getBoolean("CscFeature_Common_SupportMinimizedSip", false);
    }

    public int getDefaultAutoRefreshInterval() {
        // Passes 3 as the default interval value; callers decide what unit it is in.
        return getInt("CscFeature_Weather_ConfigDefRefreshInterval", 3);
    }

    public int getTemperatureUnit() {
        return getInt("CscFeature_Weather_ConfigDefTempUnit", 1);
    }

    /**
     * Any non-empty popup-label string makes this true, and an empty one makes it false.
     */
    public boolean isVerizon() {
        return !"".equals(getString("CscFeature_Weather_ConfigOpPopupLabel"));
    }

    /**
     * Uses the reverse test from the one above: an empty roaming-policy string means true.
     */
    public boolean isIgnoreNationalRoaming() {
        return "".equals(getString("CscFeature_Weather_ConfigPolicyForRoaming"));
    }

    public boolean isMEA() {
        return getBoolean("CscFeature_Weather_SupportCheckingDisputeArea", false);
    }

    public boolean isLimitedDisputeArea() {
        return getBoolean("CscFeature_Weather_SupportLimitedDisputeArea", false);
    }

    public boolean isUSVender() {
        return getBoolean("CscFeature_Weather_SupportPromptForDataUsage", false);
    }

    /**
     * This is the only flag here that defaults to true, so web links stay on unless the key turns
     * them off.
     */
    public boolean enableWebLink() {
        return getBoolean("CscFeature_Weather_SupportWebLink", true);
    }

    public String getServiceName() {
        return "csc_feature";
    }
}
