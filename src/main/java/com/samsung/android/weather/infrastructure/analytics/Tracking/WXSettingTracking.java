package com.samsung.android.weather.infrastructure.analytics.Tracking;

import android.content.Context;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

public class WXSettingTracking {

    public @interface SCREEN_ID {
        @interface Setting {
            String SETTINGS = "900";
            String WIDGET_SETTING = "902";
        }
    }

    public @interface EVENT_ID {
        @interface Settings {
            String WEATHER_UNIT = "9010";
            String AUTO_REFRESH = "9011";
            String USE_CURRENT_LOCATION = "9012";
            String WEATHER_NOTIFICATION = "9013";
            String SHOW_ON_WIDGET = "9014";
            String ADD_WEATHER_ICON = "9015";
            String AGREE_TO_USE = "9032";
            String DISAGREE_TO_USE = "9031";
            String WIDGET_SETTING = "9017";
            String ABOUT_WEATHER = "9019";
            /**
             * Same id string as WidgetSettings.WIDGET_BACKGROUND_TRANSPARENCY; the two are told
             * apart only by being sent with screen 900 rather than 902.
             */
            String WEATHER_ALERTS = "9021";
            /**
             * Same id string as WidgetSettings.WIDGET_BACKGROUND_COLOR; the SETTINGS screen id is
             * what keeps them separate.
             */
            String CUSTOMIZATION_SERVICE = "9020";
        }

        @interface WidgetSettings {
            String WIDGET_CHANGE_LOCATION = "9022";
            /**
             * Event ids here repeat ids from EVENT_ID.Settings (9020, 9021), so only the screen
             * id, 902 here and 900 there, tells a widget background event apart from a settings
             * event.
             */
            String WIDGET_BACKGROUND_TRANSPARENCY = "9021";
            String WIDGET_BACKGROUND_COLOR = "9020";
            String WIDGET_DARK_MODE = "9023";
        }
    }

    public @interface STATUS_NAME {
        @interface Setting {
            String WEATHER_UNIT = "Weather unit";
            String AUTO_REFRESH = "Auto refresh";
            String AGREE_TO_USE_CURRENT_LOCATION = "Agree to use current location";
            String WEATHER_NOTIFICATION = "Weather notification";
            String APP_ICON = "Weather app icon";
            String SHOW_ON_WIDGET = "Show on widget";
            String WIDGET_SETTING = "Widget setting";
            String ABOUT_WEATHER = "About Weather";
            String WEATHER_ALERTS = "Weather alerts";
            String CUSTOMIZATION_SERVICE = "Customization service";
        }

        @interface WidgetSetting {
            String WIDGET_BACKGROUND_TRANSPARENCY = "Widget background transparency";
            String WIDGET_BACKGROUND_COLOR = "Widget background color";
            String WIDGET_DARK_MODE = "Match with Dark mode";
        }
    }

    /**
     * Sends the event only when newDetailLogging is set, but always updates the status, so the
     * status stays current even with detail logging off.
     */
    public static void sendWeatherUnitEventNStatus(Context context, int weatherUnit, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 900
         *      - event id         : 9010
         *      - detail name      : {weather unit}
         *      - number detail    : {weather unit}
         *
         * Status
         *      - {weather unit}   : {weather unit}
         */
        if (newDetailLogging) {
            // Here the unit is sent twice, as detail name text and as number detail, so unit 1
            // becomes ("1", 1).
            WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS,
                    EVENT_ID.Settings.WEATHER_UNIT,
                    String.valueOf(weatherUnit),
                    weatherUnit);
        }

        WXSA.sendStatus(context, STATUS_NAME.Setting.WEATHER_UNIT, weatherUnit);
    }

    public static void sendAutoRefreshEventNStatus(Context context, int numberOfHours, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 900
         *      - event id         : 9011
         *      - detail name      : {number of hours}
         *      - number detail    : 6
         *
         * Status
         *      - {auto refresh}   : {number of hours}
         */
        if (newDetailLogging) {
            // The number detail is the fixed value 6, not numberOfHours; the hours travel only as
            // the detail name string, e.g. 3 hours is sent as "3" with number 6.
            WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS,
                    EVENT_ID.Settings.AUTO_REFRESH,
                    String.valueOf(numberOfHours),
                    6);
        }
        WXSA.sendStatus(context, STATUS_NAME.Setting.AUTO_REFRESH, numberOfHours);
    }

    /**
     * Maps the flag to 0 or 1 for both the event detail and the status; only the branch chosen
     * differs, never the screen or event id.
     */
    public static void sendUseCurrentLocationEventNStatus(Context context, boolean isUseCurrentLocation, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 900
         *      - event id         : 9012
         *      - detail name      : {agree to use current location} 1, 0
         *      - number detail    : 6
         *
         * Status
         *      - {agree to use current location}       : 1, 0
         */
        if (!isUseCurrentLocation) {
            if (newDetailLogging) {
                WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS,
                        EVENT_ID.Settings.USE_CURRENT_LOCATION,
                        String.valueOf(0),
                        6);
            }
            // Agree to use Current Location OFF
            WXSA.sendStatus(context, STATUS_NAME.Setting.AGREE_TO_USE_CURRENT_LOCATION, 0);

        } else {
            if (newDetailLogging) {
                WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS,
                        EVENT_ID.Settings.USE_CURRENT_LOCATION,
                        String.valueOf(1),
                        6);
            }
            // Agree to use Current Location ON
            WXSA.sendStatus(context, STATUS_NAME.Setting.AGREE_TO_USE_CURRENT_LOCATION, 1);
        }
    }

    /**
     * The status value is always 0 and the detail name is empty, so this records that the entry
     * was touched, not a chosen setting.
     */
    public static void sendWeatherNotificationEventNStatus(Context context, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 900
         *      - event id         : 9013
         *      - detail name      : ""
         *      - number detail    : 6
         *
         * Status
         *      - {weather notification} : 0
         */
        if (newDetailLogging) {
            WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS, EVENT_ID.Settings.WEATHER_NOTIFICATION, "", 6);
        }
        WXSA.sendStatus(context, STATUS_NAME.Setting.WEATHER_NOTIFICATION, 0);
    }

    /**
     * The status is stored under APP_ICON while the event uses ADD_WEATHER_ICON; renaming either
     * constant changes what is reported.
     */
    public static void sendAddWeatherIconEventNStatus(Context context, boolean isAddWeatherIcon, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 900
         *      - event id         : 9015
         *      - detail name      : {add weather icon} 0, 1
         *      - number detail    : 6
         *
         * Status
         *      - {add weather icon}      : 0, 1
         */
        if (!isAddWeatherIcon) { // Add weather icon OFF
            if (newDetailLogging) {
                WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS, EVENT_ID.Settings.ADD_WEATHER_ICON, String.valueOf(0), 6);
            }
            WXSA.sendStatus(context, STATUS_NAME.Setting.APP_ICON, 0);

        } else {    // Add weather icon ON
            if (newDetailLogging) {
                WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS, EVENT_ID.Settings.ADD_WEATHER_ICON, String.valueOf(1), 6);
            }
            WXSA.sendStatus(context, STATUS_NAME.Setting.APP_ICON, 1);
        }
    }

    /**
     * Like the other entry-only events, the status is always 0 and the detail is empty.
     */
    public static void sendWidgetSettingEventNStatus(Context context, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 900
         *      - event id         : 9017
         *      - detail name      : ""
         *      - number detail    : 6
         *
         * Status
         *      - {widget setting} : 0
         */
        if (newDetailLogging) {
            WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS, EVENT_ID.Settings.WIDGET_SETTING, "", 6);
        }
        WXSA.sendStatus(context, STATUS_NAME.Setting.WIDGET_SETTING, 0);
    }

    /**
     * Status value is always 0; only the event, when enabled, marks the visit.
     */
    public static void sendAboutWeatherEventNStatus(Context context, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 900
         *      - event id         : 9019
         *      - detail name      : ""
         *      - number detail    : 6
         *
         * Status
         *      - {about weather}  : 0
         */
        if (newDetailLogging) {
            WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS, EVENT_ID.Settings.ABOUT_WEATHER, "", 6);
        }
        WXSA.sendStatus(context, STATUS_NAME.Setting.ABOUT_WEATHER, 0);
    }

    /**
     * Detail name is empty; the raw transparencyValue goes into the number detail and the status
     * unchanged.
     */
    public static void sendBackGroundTransparencyEventNStatus(Context context, int transparencyValue, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 902
         *      - event id         : 9021
         *      - detail name      : ""
         *      - number detail    : {transparency value}
         *
         * Status
         *      - {widget background transparency} : {transparency value}
         */
        if (newDetailLogging) {
            WXSA.sendEventLog(SCREEN_ID.Setting.WIDGET_SETTING, EVENT_ID.WidgetSettings.WIDGET_BACKGROUND_TRANSPARENCY, "", transparencyValue);
        }
        WXSA.sendStatus(context, STATUS_NAME.WidgetSetting.WIDGET_BACKGROUND_TRANSPARENCY, transparencyValue);
    }

    /**
     * The color int is passed as is to both the number detail and the status, with no conversion.
     */
    public static void sendBackGroundColorEventNStatus(Context context, int color, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 902
         *      - event id         : 9020
         *      - detail name      : ""
         *      - number detail    : {background color}
         *
         * Status
         *      - {widget background color} : {background color}
         */
        if (newDetailLogging) {
            WXSA.sendEventLog(SCREEN_ID.Setting.WIDGET_SETTING, EVENT_ID.WidgetSettings.WIDGET_BACKGROUND_COLOR, "", color);
        }
        WXSA.sendStatus(context, STATUS_NAME.WidgetSetting.WIDGET_BACKGROUND_COLOR, color);
    }

    /**
     * Sends only screen and event id; there is no status and no newDetailLogging check, so it is
     * always logged.
     */
    public static void sendChangeLocationEvent() {
        /*
         * Event
         *      - screen id        : 902
         *      - event id         : 9022
         */
        WXSA.sendEventLog(SCREEN_ID.Setting.WIDGET_SETTING, EVENT_ID.WidgetSettings.WIDGET_CHANGE_LOCATION);
    }

    /**
     * darkMode is forwarded unchanged as number detail and status value.
     */
    public static void sendDarkModeEventNStatus(Context context, int darkMode, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id        : 902
         *      - event id         : 9023
         *      - detail name      : ""
         *      - number detail    : {dark mode}
         *
         * Status
         *      - {match with dark mode} : {dark mode}
         */
        if (newDetailLogging) {
            WXSA.sendEventLog(SCREEN_ID.Setting.WIDGET_SETTING, EVENT_ID.WidgetSettings.WIDGET_DARK_MODE, "", darkMode);
        }
        WXSA.sendStatus(context, STATUS_NAME.WidgetSetting.WIDGET_DARK_MODE, darkMode);
    }

    /**
     * Uses literal ids rather than the constants; event 3002 has no entry in EVENT_ID, and it is
     * sent regardless of any logging flag.
     */
    public static void sendAddCurrentLocationEvent() {
        /*
         * Event
         *      - screen id         : 900
         *      - event id          : 3002
         *      - detail            : Use current location
         */
        WXSA.sendEventLog("900", "3002", "Use current location", 6);
    }

    /**
     * Literal screen 900 and event 3001, sent with no detail and no flag check.
     */
    public static void sendNavigationUpEvent() {
        /*
         * Event
         *      - screen id         : 900
         *      - event id          : 3001
         */
        WXSA.sendEventLog("900", "3001");
    }

    /**
     * Flag is turned into 0 or 1 once so the event detail ("0"/"1") and the status value always
     * agree.
     */
    public static void sendShowAlertEventNStatus(Context context, boolean isShowAlert, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id            : 900
         *      - event id             : 9021
         *      - detail name          : "0" "1"
         *      - number detail        : 6
         *
         * Status
         *      - {Show alert}         : 0, 1
         */
        int is = isShowAlert ? 1 : 0;

        if (newDetailLogging) {
            WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS, EVENT_ID.Settings.WEATHER_ALERTS, String.valueOf(is), 6);
        }

        WXSA.sendStatus(context, STATUS_NAME.Setting.WEATHER_ALERTS, is);
    }

    /**
     * Same 0/1 mapping as sendShowAlertEventNStatus, sent under event id 9020 on screen 900.
     */
    public static void sendCustomizationServiceEventNStatus(Context context, boolean isCustomizationService, boolean newDetailLogging) {
        /*
         * Event
         *      - screen id             : 900
         *      - event id              : 9020
         *      - detail name           : "0" "1"
         *      - number detail         : 6
         *
         * Status
         *      - {Customization service} : 0, 1
         */
        int is = isCustomizationService ? 1 : 0;

        if (newDetailLogging) {
            WXSA.sendEventLog(SCREEN_ID.Setting.SETTINGS, EVENT_ID.Settings.CUSTOMIZATION_SERVICE, String.valueOf(is), 6);
        }

        WXSA.sendStatus(context, STATUS_NAME.Setting.CUSTOMIZATION_SERVICE, is);
    }
}
