/*
 * Holds string keys for the backup-and-restore JSON payload: header entries such as timestamp,
 * provider info and version, widget theme and transparency settings for the main and cover
 * screens, and section names for weather, widget and settings data.
 */
package com.samsung.android.weather.persistence.source.bNr;

public class WXBnRConstants {
    public static final String BACKUP_FILE_TIMESTAMP = "BACKUP_FILE_TIMESTAMP";
    public static final String BACKUP_CP_INFO = "CP_INFO";
    public static final String BACKUP_VERSION = "VERSION";
    public static final String CPTYPE_WCN = "WCN";
    public static final String WIDGET_SETTING_THEME = "WIDGET_SETTING_THEME";
    public static final String WIDGET_SETTING_TRANSPARENCY = "WIDGET_SETTING_TRANSPARENCY";
    public static final String WIDGET_SETTING_THEME_FOR_COVER = "WIDGET_SETTING_THEME_FOR_COVER";
    public static final String WIDGET_SETTING_TRANSPARENCY_FOR_COVER = "WIDGET_SETTING_TRANSPARENCY_FOR_COVER";

    /**
     * WEATHER_INFO is the key under which the older weather converter writes and reads its
     * location array; the _V1 names are different strings, so data stored under one key is not
     * found under the other.
     */
    public static final String WEATHER_INFO = "WeatherInfoList";
    public static final String WIDGET_SETTING_INFO = "WidgetSettingInfo";
    public static final String SETTING_INFO = "SettingInfo";
    public static final String WEATHER_INFO_V1 = "WeatherInfoList_v1";
    public static final String WIDGET_SETTING_INFO_V1 = "WidgetSettingInfos";
}
