/*
 * Answers device-capability questions by reading named keys from the SemFloatingFeature singleton.
 * The helpers getString and getBoolean fetch the raw string and fall back to a caller-supplied
 * default when it is null or the lookup throws; getInteger reads an int with no fallback. Each
 * public method pairs one key with a default and a derivation: a boolean parse, a negation, or a
 * substring test. Fold and flip detection read different keys depending on whether the SDK level
 * is at most Q.
 */
package com.samsung.android.weather.infrastructure.system.sep.impl;

import android.os.Build;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.weather.infrastructure.system.libinterface.IFloatingFeature;

public class FloatingFeatureImpl implements IFloatingFeature {
    /**
     * Field names and their string values differ in prefix; only the values reach the lookup.
     */
    static final String SAMSUNG_FLOATING_FEATURE_WEATHER_SUPPORT_DETAIL_CITY_VIEW = "SEC_FLOATING_FEATURE_WEATHER_SUPPORT_DETAIL_CITY_VIEW";
    static final String SAMSUNG_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE = "SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE";
    static final String SAMSUNG_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD = "SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD";
    static final String SAMSUNG_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME = "SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME";
    static final String SAMSUNG_FLOATING_FEATURE_WEATHER_SUPPORT_ACCUWEATHER = "SEC_FLOATING_FEATURE_WEATHER_SUPPORT_ACCUWEATHER";
    static final String SAMSUNG_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP = "SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP";
    static final String SAMSUNG_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY = "SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY";
    static final String SAMSUNG_FLOATING_FEATURE_FRAMEWORK_CONFIG_ROUNDED_CORNER_RADIUS = "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_ROUNDED_CORNER_RADIUS";
    static final String SAMSUNG_FLOATING_FEATURE_COMMON_CONFIG_EDGE = "SEC_FLOATING_FEATURE_COMMON_CONFIG_EDGE";
    static final String SAMSUNG_FLOATING_FEATURE_FRAMEWORK_CONFIG_AOD_ITEM = "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_AOD_ITEM";
    static final String SAMSUNG_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH";
    static final String SAMSUNG_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SECONDARY_DISPLAY_AS_COVER = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SECONDARY_DISPLAY_AS_COVER";
    static final String SAMSUNG_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD";
    static final String SAMSUNG_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP";
    static final String SAMSUNG_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY = "SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY";

    /**
     * Returns the raw value, or defaultValue when the value is null or any Exception is thrown.
     */
    String getString(String featureName, String defaultValue) {
        try {
            String value = SemFloatingFeature.getInstance().getString(featureName);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean gives true only for a case-insensitive "true". Any other non-null text,
     * even empty, gives false rather than the default, which applies only to null or a thrown
     * Exception.
     */
    boolean getBoolean(String featureName, boolean defaultValue) {
        try {
            String value = SemFloatingFeature.getInstance().getString(featureName);
            if (value != null) {
                return Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * Unlike the other two helpers, this one does not catch exceptions from getInt, so they reach
     * the caller.
     */
    int getInteger(String featureName) {
        return SemFloatingFeature.getInstance().getInt(featureName);
    }

    @Override
    public boolean getMassFeature() {
        // Inverts a read whose default is true. An absent key gives false and "true" gives false;
        // only a non-null value other than "true" gives true.
        return !getBoolean(SAMSUNG_FLOATING_FEATURE_WEATHER_SUPPORT_DETAIL_CITY_VIEW, true);
    }

    @Override
    public boolean getSurveyFeature() {
        // Default true: an absent key or a failed lookup reports the feature as on.
        return getBoolean(SAMSUNG_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE, true);
    }

    @Override
    public boolean getKeyboardCoverFeature() {
        return getBoolean(SAMSUNG_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD, false);
    }

    @Override
    public String getSamsungCalendarPackageName() {
        return getString(SAMSUNG_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME, "com.android.calendar");
    }

    @Override
    public boolean getAccuWeatherFeature() {
        return getBoolean(SAMSUNG_FLOATING_FEATURE_WEATHER_SUPPORT_ACCUWEATHER, false);
    }

    @Override
    public boolean getDeXFeature() {
        return getBoolean(SAMSUNG_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP, false);
    }

    @Override
    public boolean getBixbyFeature() {
        // The null default lets absence be seen. The result is true only when a non-empty value,
        // upper-cased, contains "TRUE" (for example "true"); null or empty gives false.
        String BixbyFeature = getString(SAMSUNG_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY, null);
        return (BixbyFeature != null && BixbyFeature.length() > 0) ? BixbyFeature.toUpperCase().contains("TRUE") : false;
    }

    @Override
    public boolean supportKnoxDesktop() {
        // Reads the same key with the same default as getDeXFeature, so both methods return the
        // same value.
        return getBoolean(SAMSUNG_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP, false);
    }

    @Override
    public int getRoundedCornerRadius() {
        return getInteger(SAMSUNG_FLOATING_FEATURE_FRAMEWORK_CONFIG_ROUNDED_CORNER_RADIUS);
    }

    @Override
    public boolean getEdgeFeature() {
        String edge = getString(SAMSUNG_FLOATING_FEATURE_COMMON_CONFIG_EDGE, "null");
        // The default is the literal text "null", which contains no "panel", so an absent key
        // gives false.
        return (edge != null) && edge.contains("panel");
    }

    @Override
    public boolean getAODFeature() {
        // With an empty-string default, contains never sees null and an absent key gives false.
        return getString(SAMSUNG_FLOATING_FEATURE_FRAMEWORK_CONFIG_AOD_ITEM, "").contains("aodversion");
    }

    @Override
    public boolean isFoldDevice() {
        // Up to and including Q, the display-switch key decides; above Q, the foldable-fold key
        // does.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return getBoolean(SAMSUNG_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH, false);
        } else {
            return getBoolean(SAMSUNG_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD, false);
        }
    }

    @Override
    public boolean isFlipDevice() {
        // Same split as isFoldDevice: the secondary-display-as-cover key up to Q, the
        // foldable-flip key above it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return getBoolean(SAMSUNG_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SECONDARY_DISPLAY_AS_COVER, false);
        } else {
            return getBoolean(SAMSUNG_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP, false);
        }

    }

    @Override
    public boolean getCoverWidgetFeature() {
        // The match is case-sensitive, so only the uppercase text "WATCHFACE" counts; an absent
        // key gives false.
        return getString(SAMSUNG_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY, "").contains("WATCHFACE");
    }

    @Override
    public String getServiceName() {
        return "floating_feature";
    }
}
