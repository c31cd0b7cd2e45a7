/*
 * Logs search-screen actions through WXSA, always under screen id "400". Most calls send just the
 * screen and event ids. Adding the current location sends a "Search" label with value 5, and the
 * theme-list call forwards the caller's label and count. The up-button and add-current-location
 * ids come from WXLocationsTracking.
 */
package com.samsung.android.weather.infrastructure.analytics.Tracking;

import android.content.Context;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

public class WXSearchTracking {

    public @interface SCREEN_ID{
        @interface Search{
            String SEARCH = "400";
        }
    }

    public @interface EVENT_ID{
        @interface Search{
            String GO_TO_MAP = "4001";
            String SEARCH_CITIES = "4401";
            String SEARCH_THEMES = "4402";
            String SELECT_MOST_SEARCHED_CITY = "4601";
            /**
             * This is the same string as WXMapTracking's ADD_TO_CITY_LIST, so adding a city from
             * search or from the map logs one event id, and only the screen id separates the two.
             */
            String ADD_TO_CITY_LIST = "5002";
            String SEARCH_THEME_LIST = "4701";
        }
    }

    public static void sendGoToMapEvent(Context context) {
        String eventId = EVENT_ID.Search.GO_TO_MAP;
        String screenId = SCREEN_ID.Search.SEARCH;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendNavigationUpEvent() {
        String screenId = SCREEN_ID.Search.SEARCH;
        String eventId = WXLocationsTracking.EVENT_ID.Locations.UP_BUTTON;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendAddCurrentLocationEvent() {
        String screenId = SCREEN_ID.Search.SEARCH;
        String eventId = WXLocationsTracking.EVENT_ID.Locations.ADD_CURRENT_LOCATION;
        // Value 5 sets this apart from the map version (2) and the list version (1) of the same
        // event.
        WXSA.sendEventLog(screenId, eventId, "Search", 5);
    }

    public static void sendTabSearchCitiesEvent() {
        String screenId = SCREEN_ID.Search.SEARCH;
        String eventId = EVENT_ID.Search.SEARCH_CITIES;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendTabSearchThemeEvent() {
        String screenId = SCREEN_ID.Search.SEARCH;
        String eventId = EVENT_ID.Search.SEARCH_THEMES;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendMostSearchedCityEvent(Context context) {
        String eventId = EVENT_ID.Search.SELECT_MOST_SEARCHED_CITY;
        String screenId = SCREEN_ID.Search.SEARCH;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendMostSearchThemeListEvent(String type, int count) {
        String eventId = EVENT_ID.Search.SEARCH_THEME_LIST;
        String screenId = SCREEN_ID.Search.SEARCH;
        // type and count go straight through as label and value, with no check on either.
        WXSA.sendEventLog(screenId, eventId, type, count);
    }

    public static void sendAddToCityListEvent(Context context) {
        String eventId = EVENT_ID.Search.ADD_TO_CITY_LIST;
        String screenId = SCREEN_ID.Search.SEARCH;
        WXSA.sendEventLog(screenId, eventId);
    }
}
