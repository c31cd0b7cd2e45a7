/*
 * Logs user actions on the city list screen and its edit screen through WXSA, pairing a screen id
 * with an event id and, for most calls, a "Locations" label and a number. List-screen actions send
 * 1, while edit-screen select and delete calls send the caller's item count. Two status methods
 * report the current-location flag and the city count through WXSA.sendStatus. WXMapTracking and
 * WXSearchTracking reuse the UP_BUTTON and ADD_CURRENT_LOCATION ids.
 */
package com.samsung.android.weather.infrastructure.analytics.Tracking;

import android.content.Context;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

public class WXLocationsTracking {


    public @interface SCREEN_ID{
        @interface Locations{
            String LIST = "300";
            String EDIT = "301";
        }
    }

    /**
     * Other trackers read these ids too, so editing one also changes what those screens report.
     */
    public @interface EVENT_ID{
        @interface Locations{
            String UP_BUTTON = "3001";
            String ADD_CURRENT_LOCATION = "3002";
            String EDIT_CITY_LIST = "3003";
            String SELECT_ALL_CITIES = "3011";
            String SELECT_CITY = "3012";
            String REORDER_CITY_LIST = "3013";
            String SET_FAVORITE_CLICK = "3014";
        }
    }

    public @interface STATUS_NAME{
        @interface Locations{
            String ADDED_CURRENT_LOCATION = "Added current location";
            String NUMBER_OF_CITIES = "Number of cities";
        }
    }

    public static void sendNavigationUpEvent() {
        String screenId = SCREEN_ID.Locations.LIST;
        String eventId = EVENT_ID.Locations.UP_BUTTON;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendGoToDetailEvent() {
        String screenId = SCREEN_ID.Locations.LIST;
        // This is the same literal detail id used by the edge panel, map and notification
        // trackers; only the screen id and label tell the sources apart.
        String eventId = "1002";
        WXSA.sendEventLog(screenId, eventId, "Locations", 1);

    }

    public static void sendMoreEditButtonClickEvent() {
        String screenId = SCREEN_ID.Locations.LIST;
        String eventId = EVENT_ID.Locations.EDIT_CITY_LIST;//Edit
        WXSA.sendEventLog(screenId, eventId);
    }
    public static void sendMoreSettingButtonClickEvent() {
        String screenId = SCREEN_ID.Locations.LIST;
        String eventId = "2011";//Settings
        WXSA.sendEventLog(screenId, eventId, "Locations", 1);
    }
    public static void sendMoreContactUsButtonClickEvent() {
        String screenId = SCREEN_ID.Locations.LIST;
        String eventId = "2013";
        WXSA.sendEventLog(screenId, eventId, "Locations", 1);
    }

    public static void sendRefreshClickEvent() {
        String screenId = SCREEN_ID.Locations.LIST;
        String eventId = "1004";//Refresh
        WXSA.sendEventLog(screenId, eventId, "Locations", 1);
    }

    public static void sendLogoClickEvent(String cp) {
        String screenId = SCREEN_ID.Locations.LIST;


        // Provider codes fall into four groups: "KOR"; "WCN", "HUA" or "CMA"; "JPN_V4" or "JPN";
        // and everything else, null included, which gets the generic id. For example, "HUA" sends
        // GO_TO_WEB_CMA.
        if ("KOR".equals(cp)) {
            WXSA.sendEventLog(screenId, WXCommonTracking.EVENT_ID.Common.GO_TO_WEB_KOR, "Locations", 1);
        } else if ("WCN".equals(cp) || "HUA".equals(cp)|| "CMA".equals(cp)) {
            WXSA.sendEventLog(screenId,WXCommonTracking.EVENT_ID.Common.GO_TO_WEB_CMA, "Locations", 1);
        } else if("JPN_V4".equals(cp) || "JPN".equals(cp)){
            WXSA.sendEventLog(screenId, WXCommonTracking.EVENT_ID.Common.GO_TO_WEB_JPN, "Locations", 1);
        } else {
            WXSA.sendEventLog(screenId, WXCommonTracking.EVENT_ID.Common.GO_TO_WEB, "Locations", 1);
        }

        // This event follows the provider event on every call and uses the edit screen id, so each
        // logo click yields two log entries.
        WXSA.sendEventLog(SCREEN_ID.Locations.EDIT, "2014", "Locations", 1);
    }

    public static void sendAddCurrentLocationEvent() {
        String screenId = SCREEN_ID.Locations.LIST;
        String eventId = EVENT_ID.Locations.ADD_CURRENT_LOCATION;
        WXSA.sendEventLog(screenId, eventId, "Locations", 1);
    }

    /**
     * isUsing is passed through unchanged, with no check that it is 0 or 1.
     */
    public static void sendUsingCurrentLocationStatus(Context context, int isUsing) {
        WXSA.sendStatus(context, STATUS_NAME.Locations.ADDED_CURRENT_LOCATION, isUsing);
    }

    public static void sendNumberOfCitiesStatus(Context context, int count) {
        WXSA.sendStatus(context, STATUS_NAME.Locations.NUMBER_OF_CITIES, count);
    }

    // ------  Stuff for Edit mode, need count of the items
    public static void sendSelectAllClickEvent(int count) {
        // count becomes the event value, so whatever total the caller holds, zero included, is
        // what gets logged.
        String screenId = SCREEN_ID.Locations.EDIT;
        String eventId = EVENT_ID.Locations.SELECT_ALL_CITIES;
        WXSA.sendEventLog(screenId, eventId, "Locations", count);
    }
    public static void sendSelectClickEvent(int count) {
        String screenId = SCREEN_ID.Locations.EDIT;
        String eventId = EVENT_ID.Locations.SELECT_CITY;
        WXSA.sendEventLog(screenId, eventId, "Locations", count);
    }

    public static void sendDeleteEvent(int count) {
        String screenId = SCREEN_ID.Locations.EDIT;
        String eventId = "2010";
        WXSA.sendEventLog(screenId, eventId, "Locations", count);
    }
    /**
     * Unlike the other edit-screen calls, this one sends only the screen and event ids, with no
     * label or count.
     */
    public static void sendReorderEvent(Context context) {
        String screenId = SCREEN_ID.Locations.EDIT;
        String eventId = EVENT_ID.Locations.REORDER_CITY_LIST;
        WXSA.sendEventLog(screenId, eventId);

    }

    public static void sendSetFavoriteClickEvent() {
        String screenId = SCREEN_ID.Locations.EDIT;
        String eventId = EVENT_ID.Locations.SET_FAVORITE_CLICK;
        WXSA.sendEventLog(screenId, eventId);

    }
}
