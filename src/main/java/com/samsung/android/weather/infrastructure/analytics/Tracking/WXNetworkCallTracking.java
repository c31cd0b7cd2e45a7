/*
 * Logs outgoing weather-service requests under network screen id "700", each tagged with the hour
 * of day and a provider group number. Every method builds the same triple: a request event id, the
 * current hour as a string, and a group number chosen from the provider code. It then makes a
 * single WXSA.sendEventLog call and keeps no state between calls.
 */
package com.samsung.android.weather.infrastructure.analytics.Tracking;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

import java.util.Calendar;

public class WXNetworkCallTracking {

    public @interface SCREEN_ID{
        @interface Network{
            String Network = "700";
        }
    }

    /**
     * Response and Request hold identical id strings, so the event id alone cannot separate a
     * request from a response of the same kind; only the Request set is read here.
     */
    public @interface EVENT_ID{
        @interface Network{
            @interface Response{
                String LOCAL_WEATHER = "7001";
                String MULTIPLE_LOCAL_WEATHER = "7003";
                String GEO_WEATHER = "7002";
                String AUTO_COMPLETE = "7004";
                String SEARCH = "7005";
                String THEME_LIST = "7006";
                String RECOMMENDED_CITIES = "7007";
            }
            @interface Request{
                String LOCAL_WEATHER = "7001";
                String MULTIPLE_LOCAL_WEATHER = "7003";
                String GEO_WEATHER = "7002";
                String AUTO_COMPLETE = "7004";
                String SEARCH = "7005";
                String THEME_LIST = "7006";
                String RECOMMENDED_CITIES = "7007";
            }
        }
    }


    /**
     * Group numbers are 1 for "KOR", 2 for "WCN", "HUA" or "CMA", 3 for "JPN_V4" or "JPN", and 4
     * for anything else. A null cp lands in 4 without an exception, because each check calls
     * equals on the literal.
     */
    public static void sendMultipleLocalWeatherNetworkRequest(String cp) {
        String screenId = SCREEN_ID.Network.Network;
        String eventId = EVENT_ID.Network.Request.MULTIPLE_LOCAL_WEATHER;
        // Calendar.getInstance() uses the device's default time zone, so HOUR_OF_DAY is 0 to 23 in
        // local time; at 14:35 the label is "14".
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        if ("KOR".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 1);
        } else if ("WCN".equals(cp) || "HUA".equals(cp)|| "CMA".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 2);
        } else if("JPN_V4".equals(cp) || "JPN".equals(cp)){
            WXSA.sendEventLog(screenId, eventId, hour, 3);
        } else {
            WXSA.sendEventLog(screenId, eventId, hour, 4);
        }
    }

    /**
     * Uses the same grouping and hour label as the multiple-city request; only the event id
     * differs.
     */
    public static void sendLocalWeatherNetworkRequest(String cp) {
        String screenId = SCREEN_ID.Network.Network;
        String eventId = EVENT_ID.Network.Request.LOCAL_WEATHER;
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        if ("KOR".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 1);
        } else if ("WCN".equals(cp) || "HUA".equals(cp)|| "CMA".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 2);
        } else if("JPN_V4".equals(cp) || "JPN".equals(cp)){
            WXSA.sendEventLog(screenId, eventId, hour, 3);
        } else {
            WXSA.sendEventLog(screenId, eventId, hour, 4);
        }
    }

    public static void sendGeoWeatherNetworkRequest(String cp) {
        String screenId = SCREEN_ID.Network.Network;
        String eventId = EVENT_ID.Network.Request.GEO_WEATHER;
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        if ("KOR".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 1);
        } else if ("WCN".equals(cp) || "HUA".equals(cp)|| "CMA".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 2);
        } else if("JPN_V4".equals(cp) || "JPN".equals(cp)){
            WXSA.sendEventLog(screenId, eventId, hour, 3);
        } else {
            WXSA.sendEventLog(screenId, eventId, hour, 4);
        }
    }

    /**
     * Auto-complete requests follow the same hour and group rules, with event id "7004".
     */
    public static void sendAutoCompleteNetworkRequest(String cp) {
        String screenId = SCREEN_ID.Network.Network;
        String eventId = EVENT_ID.Network.Request.AUTO_COMPLETE;
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        if ("KOR".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 1);
        } else if ("WCN".equals(cp) || "HUA".equals(cp)|| "CMA".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 2);
        } else if("JPN_V4".equals(cp) || "JPN".equals(cp)){
            WXSA.sendEventLog(screenId, eventId, hour, 3);
        } else {
            WXSA.sendEventLog(screenId, eventId, hour, 4);
        }
    }

    /**
     * Search requests follow the same pattern. Each of the five methods repeats the branches, so a
     * change to the provider grouping must be copied into all of them.
     */
    public static void sendSearchNetworkRequest(String cp) {
        String screenId = SCREEN_ID.Network.Network;
        String eventId = EVENT_ID.Network.Request.SEARCH;
        String hour = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));

        if ("KOR".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 1);
        } else if ("WCN".equals(cp) || "HUA".equals(cp)|| "CMA".equals(cp)) {
            WXSA.sendEventLog(screenId, eventId, hour, 2);
        } else if("JPN_V4".equals(cp) || "JPN".equals(cp)){
            WXSA.sendEventLog(screenId, eventId, hour, 3);
        } else {
            WXSA.sendEventLog(screenId, eventId, hour, 4);
        }
    }
}
