/*
 * Static accessors that each read one named floating-feature flag through Sep.FloatingFeature,
 * passing a fixed default value; five return booleans and one returns a calendar package name as a
 * string.
 */
package com.samsung.android.weather.common.base.features;

import com.samsung.android.weather.common.base.sep.Sep;

public class WeatherFloatingFeature {
    private WeatherFloatingFeature() {
    }

    public static boolean getMassFeature() {
        // The flag is inverted, so with its default of true this returns false unless the flag
        // reads false.
        return !Sep.FloatingFeature.getBoolean("SEC_FLOATING_FEATURE_WEATHER_SUPPORT_DETAIL_CITY_VIEW", true);
    }

    public static boolean getSurveyFeature() {
        return Sep.FloatingFeature.getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE", true);
    }

    public static boolean getKeyboardCoverFeature() {
        return Sep.FloatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD", false);
    }
    public static String getSamsungCalendarPackageName() {
        // Fallback package name, passed as the default to the string lookup.
        final String planetPackageName = "com.android.calendar";
        return Sep.FloatingFeature.getString("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", planetPackageName);
    }

    public static boolean getAccuWeatherFeature() {
        return Sep.FloatingFeature.getBoolean("SEC_FLOATING_FEATURE_WEATHER_SUPPORT_ACCUWEATHER", false);
    }

    public static boolean getDeXFeature() {
        return Sep.FloatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP", false);
    }
}
