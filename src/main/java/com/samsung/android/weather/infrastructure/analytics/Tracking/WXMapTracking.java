/*
 * Logs map-screen actions through WXSA, always under screen id "500". It borrows the up-button and
 * add-current-location ids from WXLocationsTracking and the go-to-web ids from WXCommonTracking.
 * Most calls send only the two ids; the detail and add-current-location calls add a "MAP" label
 * with value 2.
 */
package com.samsung.android.weather.infrastructure.analytics.Tracking;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

public class WXMapTracking {

    public @interface SCREEN_ID{
        @interface Map{
            String MAP = "500";
        }
    }

    public @interface EVENT_ID{
        @interface Map{
            String DETECT_CURRENT_LOCATION = "5001";
            String ADD_TO_CITY_LIST = "5002";
            String VIEW_FORECAST = "5003";
            String SHARE = "5004";
        }
    }

    public static void sendNavigationUpEvent() {
        String screenId = SCREEN_ID.Map.MAP;
        String eventId = WXLocationsTracking.EVENT_ID.Locations.UP_BUTTON;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendCurrentLocationClickEvent() {
        String screenId = SCREEN_ID.Map.MAP;
        String eventId = EVENT_ID.Map.DETECT_CURRENT_LOCATION;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendAddCityListClickEvent() {
        String screenId = SCREEN_ID.Map.MAP;
        String eventId = EVENT_ID.Map.ADD_TO_CITY_LIST;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendViewForecastClickEvent(String cp) {
        String screenId = SCREEN_ID.Map.MAP;
        String eventId = EVENT_ID.Map.VIEW_FORECAST;
        // The view-forecast event is logged first and a go-to-web event follows, so each call
        // produces two entries.
        WXSA.sendEventLog(screenId, eventId);

        // Uses the same provider grouping as the Locations logo click; null or an unlisted code
        // gets the generic id, so "TWC" logs "7000".
        if ("KOR".equals(cp)) {
            WXSA.sendEventLog(screenId, WXCommonTracking.EVENT_ID.Common.GO_TO_WEB_KOR, "Map", 1);
        } else if ("WCN".equals(cp) || "HUA".equals(cp)|| "CMA".equals(cp)) {
            WXSA.sendEventLog(screenId, WXCommonTracking.EVENT_ID.Common.GO_TO_WEB_CMA, "Map", 1);
        } else if("JPN_V4".equals(cp) || "JPN".equals(cp)){
            WXSA.sendEventLog(screenId, WXCommonTracking.EVENT_ID.Common.GO_TO_WEB_JPN, "Map", 1);
        } else {
            WXSA.sendEventLog(screenId, WXCommonTracking.EVENT_ID.Common.GO_TO_WEB, "Map", 1);
        }

    }

    public static void sendShareClickEvent() {
        String screenId = SCREEN_ID.Map.MAP;
        String eventId = EVENT_ID.Map.SHARE;
        WXSA.sendEventLog(screenId, eventId);
    }

    public static void sendGoToDetailEvent() {
        String screenId = SCREEN_ID.Map.MAP;
        String eventId = "1002";
        // Value 2 matches sendAddCurrentLocationEvent here, whereas the Locations tracker sends 1
        // for its own screen.
        WXSA.sendEventLog(screenId, eventId, "MAP", 2 );

    }

    public static void sendAddCurrentLocationEvent() {
        String screenId = SCREEN_ID.Map.MAP;
        String eventId = WXLocationsTracking.EVENT_ID.Locations.ADD_CURRENT_LOCATION;
        WXSA.sendEventLog(screenId, eventId, "MAP", 2);
    }
}
