package com.samsung.android.weather.infrastructure.analytics.Tracking;

import android.content.Context;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

import java.util.Calendar;

public class WXWidgetTracking {

    public @interface SCREEN_ID {
        @interface Widget {
            String WEATHER_ONLY = "100";
            String WEATHER_AND_CLOCK = "101";
            String WEATHER_FORECAST = "102";
            String CURRENT_WEATHER = "103";
            String FACEWIDGET = "800";
            String COVER_WIDGET = "810";
        }

    }

    public @interface EVENT_ID {
        @interface Widget {
            String GO_TO_DETAIL = "1002";
            String WIDGET_NAVIGATION = "1003";
            String MANUAL_REFRESH = "1004";
            String AUTO_REFRESH = "1005";
            String REFRESH_DONE = "1009";
            String ADD = "1010";
            String DELETE = "1011";
            String FACEWIDGET_GO_TO_WEATHER = "8001";
            String FACEWIDGET_REFRESH = "8002";
            String COVER_WIDGET_GO_TO_WEATHER = "8101";
            String COVER_WIDGET_REFRESH = "8102";
        }
    }

    public @interface EVENT_DETAIL {
        String FACEWIDGET_SECOND_PAGE = "Facewidget second page";
        String COVER_WIDGET_TAB = "Tab";
    }

    public @interface STATUS_NAME {
        @interface Widget {
            String WIDGET_CITY = "Widget city";
            String WIDGET_TYPE = "Widget type";
            String WIDGET_SIZE = "Widget size";
            String WIDGET_COUNT = "Widget count";
            String FACE_WIDGET_ENABLE = "FaceWidget weather";
        }
    }

    /**
     * Widget modes start at 4001 and are the values the switches below match against.
     */
    public @interface WIDGET_MODE {
        int WIDGET_MODE_EASY_REMOTE = 4001;
        int WIDGET_MODE_REMOTE = 4002;
        int WIDGET_MODE_REMOTE_2x1 = 4003;
        int WIDGET_MODE_EDGE_PANEL = 4004;
        int WIDGET_MODE_DAYLITE = 4005;
        int WIDGET_MODE_HOMEMODE = 4006;
        int WIDGET_MODE_FORECAST = 4007;
        int WIDGET_MODE_COVER = 4008;
    }

    /**
     * MAX is one past the last valid value in each group, and INIT is 0; add new values before MAX
     * and move MAX up.
     */
    public @interface STATUS_VALUE {
        @interface WIDGET_CITY {
            int INIT = 0;
            int CURRENT = 1;
            int ADDED = 2;
            int MAX = 3;
        }

        @interface WIDGET_TYPE {
            int INIT = 0;
            int WEATHERONLY = 1;
            int WEATHERNCLOCK = 2;
            int NONE = 3;
            int WEATHERNFORECAST = 4;
            int COVER = 5;
            int MAX = 6;
        }
    }

    /**
     * Mode and span are sent as two separate statuses, mode first; the raw widgetMode (4001 to
     * 4008) goes into Widget type, not a STATUS_VALUE.WIDGET_TYPE code.
     */
    public static void sendWidgetTypeNSizeStatus(Context context, int widgetMode, int widgetSpan) {

        /*
         * Status
         *  - status name       : 'Widget Type' = widget mode
         *  - status name       : 'Widget Size' = widget span
         */

        WXSA.sendStatus(context, STATUS_NAME.Widget.WIDGET_TYPE, widgetMode);
        WXSA.sendStatus(context, STATUS_NAME.Widget.WIDGET_SIZE, widgetSpan);
    }

    /**
     * Uses STATUS_VALUE.WIDGET_TYPE.NONE (3), a value from a different range than the widget modes
     * sent by sendWidgetTypeNSizeStatus.
     */
    public static void sendWidgetTypeNoneStatus(Context context) {
        /*
         * Status
         *      - status name        : Widget Type  (None=3)
         */

        WXSA.sendStatus(context, STATUS_NAME.Widget.WIDGET_TYPE, STATUS_VALUE.WIDGET_TYPE.NONE);
    }

    /*
     * Public Method
     */
    public static void sendWidgetCityStatus(Context context, String widgetContentId) {

        /*
         * Status
         *  - status name       : 'Widget city' <- current = 1, added = 2
         */
        if (widgetContentId.equals("cityId:current")) {
            // The application context is passed here, unlike the other status calls, which pass
            // the caller's context as is.
            WXSA.sendStatus(context.getApplicationContext(), STATUS_NAME.Widget.WIDGET_CITY, 1);
        } else {
            WXSA.sendStatus(context.getApplicationContext(), STATUS_NAME.Widget.WIDGET_CITY, 2);
        }
    }

    /**
     * Only REMOTE, FORECAST and REMOTE_2x1 map to a screen id; the number detail is always 7
     * whatever the mode.
     */
    public static void sendGoToDetailEvent(Context context, int widgetMode) {

        /*
         * Event
         *  - screen id         : Weather and clock = 101
         *                        Weather only = 100
         *                        Forecast = 102
         *                        Other = none
         *  - event id          : 1002 = 'Go To Detail'
         *  - detail name       : 'Weather and Clock' = 'WEATHER AND CLOCK'
         *                        'Weather and Forecast' = 'FORECAST'
         *                        'Weather only' = 'WEATHER ONLY'
         *                        'Weather Widget' = 'WEATHER WIDGET'
         *  - number detail     : 7
         */
        switch (widgetMode) {
            case WIDGET_MODE.WIDGET_MODE_REMOTE:
                WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_AND_CLOCK,
                        EVENT_ID.Widget.GO_TO_DETAIL,
                        "WEATHER AND CLOCK",
                        7);
                break;
            case WIDGET_MODE.WIDGET_MODE_FORECAST:
                WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_FORECAST,
                        EVENT_ID.Widget.GO_TO_DETAIL,
                        "FORECAST",
                        7);
                break;
            case WIDGET_MODE.WIDGET_MODE_REMOTE_2x1:
                WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_ONLY,
                        EVENT_ID.Widget.GO_TO_DETAIL,
                        "WEATHER ONLY",
                        7);
                break;
            // Modes without their own screen, such as EASY_REMOTE or COVER, are sent with a null
            // screen id and the generic "WEATHER WIDGET" detail.
            default:
                WXSA.sendEventLog((String) null,
                        EVENT_ID.Widget.GO_TO_DETAIL,
                        "WEATHER WIDGET",
                        7);
                break;
        }
    }

    /**
     * Sends no detail; the caller picks the screen id.
     */
    public static void sendWidgetNavigationEvent(Context context, String widgetScreenId) {
        /*
         * Event
         *  - screen id         : given by caller
         *  - event id          : 1003 = 'Widget Navi'
         */
        WXSA.sendEventLog(widgetScreenId,
                EVENT_ID.Widget.WIDGET_NAVIGATION);
    }

    /**
     * Screen id comes from the caller and is passed through unchecked; the detail is always
     * "Widget" with number 7.
     */
    public static void sendRefreshClickEvent(String screenID) {

        /*
         * Event
         *  - screen id         : given by caller
         *  - event id          : 1004 = 'Manual Refresh'
         *  - detail name       : 'Widget Screen' = Widget
         *  - number detail     : 7
         */
        WXSA.sendEventLog(screenID,
                EVENT_ID.Widget.MANUAL_REFRESH,
                "Widget",
                7);
    }

    /**
     * The detail is the local hour (0 to 23) when this runs, not when the refresh was scheduled;
     * the screen is always WEATHER_ONLY whatever widget refreshed.
     */
    public static void sendAutoRefreshEvent() {

        /*
         * Event
         *  - screen id         : 100
         *  - event id          : 1005 = 'Auto Refresh'
         *  - detail name       : current hour of day
         *  - number detail     : 7
         */
        WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_ONLY,
                EVENT_ID.Widget.AUTO_REFRESH,
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "",
                7);
    }

    /**
     * duration is taken in milliseconds and cut to whole seconds by integer division, so 2999 ms
     * is reported as "2".
     */
    public static void sendManualRefreshDone(String screenId, long duration) {
        /*
         * Event
         *  - screen id         : given by caller
         *  - event id          : 1009 = 'Refresh Done'
         *  - detail name       : {duration in seconds}
         *  - number detail     : 7
         */

        WXSA.sendEventLog(screenId, EVENT_ID.Widget.REFRESH_DONE, String.valueOf(duration / 1000), 7);
    }

    /**
     * Unlike the go-to-detail event, the number detail here is the widget mode itself, e.g.
     * FORECAST sends 4007.
     */
    public static void sendWidgetAddEvent(Context context, int widgetMode) {
        /*
         * Event
         *  - screen id         : Weather and clock = 101
         *                        Weather only = 100
         *                        Forecast = 102
         *                        Other = none
         *  - event id          : 1010 = 'Add Weatherwidget'
         *  - detail name       : Weatherwidget Add = 'WEATHER WIDGET'
         *                        Weatherclockwidget Add = 'WEATHER AND CLOCK'
         *                        Weatherforecast 4x2  'FORECAST'
         *                        Weatherwidget 2x1 Add = 'WEATHER ONLY'
         *  - number detail     : widget mode
         */

        switch (widgetMode) {
            case WIDGET_MODE.WIDGET_MODE_REMOTE:
                WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_AND_CLOCK,
                        EVENT_ID.Widget.ADD,
                        "WEATHER AND CLOCK",
                        widgetMode);
                break;
            case WIDGET_MODE.WIDGET_MODE_FORECAST:
                WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_FORECAST,
                        EVENT_ID.Widget.ADD,
                        "FORECAST",
                        widgetMode);
                break;
            case WIDGET_MODE.WIDGET_MODE_REMOTE_2x1:
                WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_ONLY,
                        EVENT_ID.Widget.ADD,
                        "WEATHER ONLY",
                        widgetMode);
                break;
            // All other modes share the null screen id and "WEATHER WIDGET", so they cannot be
            // told apart by screen, only by the widgetMode number.
            default:
                WXSA.sendEventLog((String) null,
                        EVENT_ID.Widget.ADD,
                        "WEATHER WIDGET",
                        widgetMode);
                break;
        }
    }

    /**
     * Same screen and detail mapping as sendWidgetAddEvent, with event 1011; keep the two switches
     * in step.
     */
    public static void sendWidgetDeleteEvent(Context context, int widgetMode) {
        /*
         * Event
         *  - screen id         : Weather and clock = 101
         *                        Weather only = 100
         *                        Forecast = 102
         *                        Other = none
         *  - event id          : 1011 = 'Delete Weatherwidget'
         *  - detail name       : Weatherwidget Delete = 'WEATHER WIDGET'
         *                        Weatherclockwidget Delete = 'WEATHER AND CLOCK'
         *                        Weatherforecast 4x2 Delete 'FORECAST'
         *                        Weatherwidget 2x1 Delete = 'WEATHER ONLY'
         *
         *  - number detail     : widget mode
         */
        switch (widgetMode) {
            case WIDGET_MODE.WIDGET_MODE_REMOTE:
                WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_AND_CLOCK,
                        EVENT_ID.Widget.DELETE,
                        "WEATHER AND CLOCK",
                        widgetMode);
                break;
            case WIDGET_MODE.WIDGET_MODE_FORECAST:
                WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_FORECAST,
                        EVENT_ID.Widget.DELETE,
                        "FORECAST",
                        widgetMode);
                break;
            case WIDGET_MODE.WIDGET_MODE_REMOTE_2x1:
                WXSA.sendEventLog(SCREEN_ID.Widget.WEATHER_ONLY,
                        EVENT_ID.Widget.DELETE,
                        "WEATHER ONLY",
                        widgetMode);
                break;
            // Unmapped modes are logged with a null screen id; the number detail still carries the
            // mode.
            default:
                WXSA.sendEventLog((String) null,
                        EVENT_ID.Widget.DELETE,
                        "WEATHER WIDGET",
                        widgetMode);
                break;
        }
    }

    public static void sendWidgetCount(Context context, int widgetCount) {
        /*
         * Status
         *  - status name       : Widget Count
         */
        WXSA.sendStatus(context, STATUS_NAME.Widget.WIDGET_COUNT, widgetCount);
    }

    public static void sendFaceWidgetGoToWeatherEvent() {
        /*
         * Event
         *  - screen id         : FACEWIDGET = 800
         *  - event id          : 8001 = 'Go To Weather'
         *  - detail name       : 'Secondary Page' = 'Facewidget second page'
         *  - number detail     : 7
         */

        WXSA.sendEventLog(SCREEN_ID.Widget.FACEWIDGET,
                EVENT_ID.Widget.FACEWIDGET_GO_TO_WEATHER,
                EVENT_DETAIL.FACEWIDGET_SECOND_PAGE,
                7);
    }

    public static void sendFaceWidgetRefreshEvent() {
        /*
         * Event
         *  - screen id         : FACEWIDGET = 800
         *  - event id          : 8002 = 'Refresh'
         *  - detail name       : 'Widget Screen' = 'FACE WIDGET'
         *  - number detail     : 7
         */
        WXSA.sendEventLog(SCREEN_ID.Widget.FACEWIDGET,
                EVENT_ID.Widget.FACEWIDGET_REFRESH,
                "FACE WIDGET",
                7);
    }

    /**
     * This status carries a string "ON"/"OFF", unlike the other statuses here, which are ints.
     */
    public static void sendFaceWidgetEnableStatus(Context context, boolean widgetEnabled) {

        /*
         * Status
         *  - status name       : 'FaceWidget weather'
         *  - detail name       : On = 'ON'
         *                        Off = 'OFF'
         */

        String enable;

        if (widgetEnabled) {
            enable = "ON";
        } else {
            enable = "OFF";
        }

        WXSA.sendStatus(context, STATUS_NAME.Widget.FACE_WIDGET_ENABLE, enable);
    }

    public static void sendCoverWidgetGoToWeatherEvent() {
        /*
         * Event
         *  - screen id         : COVER_WIDGET = 810
         *  - event id          : 8101 = 'Go To Weather'
         *  - detail name       : 'Secondary Page' = 'Tab'
         *  - number detail     : 7
         */

        WXSA.sendEventLog(SCREEN_ID.Widget.COVER_WIDGET,
                EVENT_ID.Widget.COVER_WIDGET_GO_TO_WEATHER,
                EVENT_DETAIL.COVER_WIDGET_TAB,
                7);
    }

    /**
     * Sends only the screen and event id, unlike the face widget refresh, which adds "FACE WIDGET"
     * and 7.
     */
    public static void sendCoverWidgetRefreshEvent() {
        /*
         * Event
         *  - screen id         : COVER_WIDGET = 810
         *  - event id          : 8102 = 'Refresh'
         */
        WXSA.sendEventLog(SCREEN_ID.Widget.COVER_WIDGET,
                EVENT_ID.Widget.COVER_WIDGET_REFRESH);
    }
}
