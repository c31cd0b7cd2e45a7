/*
 * Answers device capability questions by reading floating-feature keys through the FloatingFeature
 * singleton, with two package-private helpers that each public getter calls with a key and a
 * default. A few getters invert or parse the stored value, and several return fixed values without
 * any lookup.
 */
package com.samsung.android.weather.infrastructure.system.sdl.impl;

import com.samsung.android.feature.FloatingFeature;
import com.samsung.android.weather.infrastructure.system.libinterface.IFloatingFeature;

public class FloatingFeatureImpl implements IFloatingFeature {

    public FloatingFeatureImpl() {
        super();
    }

    /**
     * Looks the key up on every call without caching; defaultValue comes back when the key is
     * absent.
     */
    String getString(String key, String defaultValue) {
        return FloatingFeature.getInstance().getString(key, defaultValue);
    }

    boolean getBoolean(String key, boolean defaultValue) {
        return FloatingFeature.getInstance().getEnableStatus(key, defaultValue);
    }

    public boolean getMassFeature() {
        // Inverted: the result is true only when the detail-city-view flag is set false, so an
        // absent key (default true) gives false.
        return !getBoolean("SEC_FLOATING_FEATURE_WEATHER_SUPPORT_DETAIL_CITY_VIEW", true);
    }

    public boolean getSurveyFeature() {
        return getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE", true);
    }

    public boolean getKeyboardCoverFeature() {
        return getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD", false);
    }

    public String getSamsungCalendarPackageName() {
        return getString("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", "com.android.calendar");
    }

    public boolean getAccuWeatherFeature() {
        return getBoolean("SEC_FLOATING_FEATURE_WEATHER_SUPPORT_ACCUWEATHER", false);
    }

    public boolean getDeXFeature() {
        return getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP", false);
    }

    public boolean getBixbyFeature() {
        // A null default makes an absent key yield false; the uppercase match accepts "true" in
        // any case.
        String bixbyValue = getString("SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY", null);
        if (bixbyValue != null && bixbyValue.length() > 0) {
            return bixbyValue.toUpperCase().contains("TRUE");
        }
        return false;
    }

    public boolean getEdgeFeature() {
        // The "null" default contains no "panel", so an absent key gives false; this substring
        // match is case-sensitive.
        String edgeConfig = getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_EDGE", "null");
        if (edgeConfig != null && edgeConfig.contains("panel")) {
            return true;
        }
        return false;
    }

    public boolean getAODFeature() {
        return false;
    }

    public boolean getCoverWidgetFeature() {
        return false;
    }

    public int getRoundedCornerRadius() {
        return 0;
    }

    public String getServiceName() {
        return "floating_feature";
    }

    public boolean isFlipDevice() {
        return false;
    }

    public boolean isFoldDevice() {
        return false;
    }

    /**
     * Returns false with no lookup, whereas getDeXFeature reads the desktop flag.
     */
    public boolean supportKnoxDesktop() {
        return false;
    }
}
