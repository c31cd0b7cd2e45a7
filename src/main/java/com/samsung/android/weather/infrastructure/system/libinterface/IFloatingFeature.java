/*
 * Declares a system service of device feature queries, mostly booleans plus a package-name string
 * and a rounded-corner radius int, along with the feature key names as string constants.
 */
package com.samsung.android.weather.infrastructure.system.libinterface;

import com.samsung.android.weather.infrastructure.system.ISystemService;

public interface IFloatingFeature extends ISystemService {

    /**
     * Spelled in uppercase, so an exact equals comparison will not match a lowercase true.
     */
    final String Str_True = "TRUE";
    /**
     * Each key's value is the same text as its constant name; as interface fields they are
     * implicitly public static final, so they are compile-time constants.
     */
    final String SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME = "SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME";

    final String SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY = "SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY";
    final String SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP = "SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP";
    final String SEC_FLOATING_FEATURE_COMMON_CONFIG_EDGE = "SEC_FLOATING_FEATURE_COMMON_CONFIG_EDGE";
    final String SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD = "SEC_FLOATING_FEATURE_COMMON_SUPPORT_NFC_HW_KEYBOARD";
    final String SEC_FLOATING_FEATURE_WEATHER_SUPPORT_ACCUWEATHER = "SEC_FLOATING_FEATURE_WEATHER_SUPPORT_ACCUWEATHER";
    final String SEC_FLOATING_FEATURE_WEATHER_SUPPORT_DETAIL_CITY_VIEW
            = "SEC_FLOATING_FEATURE_WEATHER_SUPPORT_DETAIL_CITY_VIEW";
    final String SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE = "SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE";
    final String SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH";
    /**
     * Named like getRoundedCornerRadius, the only int-returning query in this interface.
     */
    final String SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_ROUNDED_CORNER_RADIUS = "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_ROUNDED_CORNER_RADIUS";
    final String SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY = "SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY";
    final String SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_AOD_ITEM = "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_AOD_ITEM";

    final String SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SECONDARY_DISPLAY_AS_COVER = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_SECONDARY_DISPLAY_AS_COVER";

    /**
     * Flip and fold keys line up with isFlipDevice and isFoldDevice by name, and are declared as
     * two separate keys.
     */
    final String SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP";
    final String SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD = "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD";


    /**
     * coverWidgetFeature
     */

    public boolean getCoverWidgetFeature();
    /**
     * accuWeatherFeature
     */
    public boolean getAccuWeatherFeature();
    /**
     * aodFeature
     */
    public boolean getAODFeature();
    /**
     * getSurveyFeature
     */
    public boolean getSurveyFeature();
    /**
     * getSamsungCalendar Feature
     */
    public String getSamsungCalendarPackageName();

    /**
     * Named like the COMMON_CONFIG_EDGE key, which is a config key rather than a support key.
     */
    public boolean getEdgeFeature();

    /**
     * The KNOX_DESKTOP key lines up by name with supportKnoxDesktop, not with this query.
     */
    public boolean getDeXFeature();

    public boolean getMassFeature();

    public boolean getKeyboardCoverFeature();

    public boolean getBixbyFeature();

    /**
     * Returns an int radius rather than a flag.
     */
    public int getRoundedCornerRadius();

    public boolean supportKnoxDesktop();

    /**
     * Flip and fold are queried separately, so a device may report either one or neither.
     */
    public boolean isFlipDevice();

    public boolean isFoldDevice();
}
