/*
 * Sends analytics event logs for one weather screen through WXSA.sendEventLog, with one static
 * method per user action. Most methods choose a branch from a country-code string in a fixed
 * order: "KOR", then the group "WCN"/"HUA"/"CMA", then "JPN_V4"/"JPN", and otherwise a global
 * fallback. Each branch sets a region label and a numeric value, and many branches also send a
 * second event under a literal per-region ID with a content label. Screen and event IDs come from
 * the nested constant holders SCREEN_ID and EVENT_ID, and entry sources come from FROM_EXTERNAL.
 * The class keeps no state of its own, so callers may invoke the methods in any order.
 */
package com.samsung.android.weather.infrastructure.analytics.Tracking;

import android.content.Context;

import com.samsung.android.weather.infrastructure.analytics.WXSA;

/**
 * Holds only static methods and nested constant holders and declares no fields, so nothing has to
 * be created or initialized before any method is called.
 */
public class WXParticularTracking {

    /**
     * Passes the caller's Key through unchanged as the detail of the VIEW_DECO_VISIBLE event, with
     * a fixed value of 0, so the key alone tells these events apart.
     */
    public static void sendVisibleViewEvent(String Key) {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.VIEW_DECO_VISIBLE, Key, 0L);
    }

    /**
     * Maps an entry-source constant from FROM_EXTERNAL to a single event with ID "1002", a source
     * label and value 2. For example, source 262 matches BIXBY and sends the label "Bixby". Any
     * other value, including 264, which has no constant, matches no case and logs nothing.
     */
    public static void sendEnteringParticularEvent(int source) {
        switch (source) {
            // Every matched case uses event "1002" and value 2, so the label is what varies
            // between sources, plus the screen ID in the EDGE case.
            case FROM_EXTERNAL.DAY_LITE:
                WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "1002", "-1page", 2L);
                break;
            // Unlike the other cases, EDGE logs under the literal screen ID "600" instead of
            // SCREEN_ID.Particular.PARTICULAR ("200"), so these entries fall under a different
            // screen in the logs.
            case FROM_EXTERNAL.EDGE:
                WXSA.sendEventLog("600", "1002", "Edge panel", 2L);
                break;
            case FROM_EXTERNAL.BIXBY:
                WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "1002", "Bixby", 2L);
                break;
            case FROM_EXTERNAL.HOME_MODE:
                WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "1002", "HomeMode", 2L);
                break;
            case FROM_EXTERNAL.APP_ICON:
                WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "1002", "AppIcon ", 2L);
                break;
            default:
                break;
        }
    }

    /**
     * This method and the navigation methods below it, through sendGoToOtherLocationsEvent, use
     * the two-argument WXSA.sendEventLog call: they send only the screen and event IDs, with no
     * detail label and no value.
     */
    public static void sendAddEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_ADD);
    }

    public static void sendGoToHowToUseEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_HOW_TO_USE);
    }

    public static void sendGoToLocationsEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_LOCATIONS);
    }

    public static void sendGoToMapEvent(Context context) {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_MAP);
    }

    public static void sendGoToSettingEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_SETTING);
    }

    public static void sendGoToContactUsEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_CONTACT_US);
    }

    public static void sendGoToReportWrongCityEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_REPORT_WRONG_CITY);
    }

    public static void sendGoToFavoriteLocationEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_FAVORITE_LOCATION);
    }

    public static void sendGoToOtherLocationsEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_OTHER_LOCATIONS);
    }

    /**
     * Forwards both Key and value from the caller, unchecked, as the detail and value of
     * DETAIL_NAVIGATION, so the caller decides both.
     */
    public static void sendDetailNavigationEvent(String Key, int value) {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.DETAIL_NAVIGATION, Key, value);
    }

    public static void sendExitBeforeImpressionADEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.EXIT_BEFORE_IMPRESSION_AD);
    }

    /**
     * Sends two events whose content depends on cc. The first is GO_TO_WEB_FORECAST with a region
     * label and a region value. The second uses a literal per-region ID with the label "Forecast"
     * and value 1. Example: cc "HUA" fails the "KOR" test and matches the China group, so it logs
     * "Particular_CHINA" with 2, then "7600"/"Forecast" with 1.
     */
    public static void sendGoToWebForecastEvent(Context context, String cc) {

        // Each test calls equals on the literal, so a null cc never throws and falls through to
        // the global branch. So does any unlisted or differently cased code, such as "kor".
        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_FORECAST, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Forecast", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_FORECAST, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Forecast", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_FORECAST, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Forecast", 1L);
        } else {
            // The fallback sends "Particular_GLOBAL" with value 4 and uses literal ID "7000". The
            // region values 1 to 4 follow the branch order KOR, China group, Japan group, global,
            // and most region-branching methods below repeat this pairing.
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_FORECAST, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Forecast", 1L);
        }
    }

    /**
     * Same branch layout as sendGoToWebForecastEvent, using GO_TO_WEB_HOURLY and the second-event
     * label "Hourly"; for cc "JPN" it logs "Particular_JAPAN" with 3, then "7800"/"Hourly" with 1.
     */
    public static void sendGoToWebHourlyEvent(Context context, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_HOURLY, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Hourly", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_HOURLY, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Hourly", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_HOURLY, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Hourly", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_HOURLY, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Hourly", 1L);
        }
    }

    /**
     * Shares the GO_TO_WEB_HOURLY ID and the region values with sendGoToWebHourlyEvent; only the
     * second event's label, "Hourly More", tells the two actions apart in the logs.
     */
    public static void sendGoToWebHourlyMoreEvent(Context context, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_HOURLY, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Hourly More", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_HOURLY, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Hourly More", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_HOURLY, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Hourly More", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_HOURLY, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Hourly More", 1L);
        }
    }

    /**
     * Same layout as the forecast method, using GO_TO_WEB_DAILY ("2006") and the second-event
     * label "Daily".
     */
    public static void sendGoToWebDailyEvent(Context context, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_DAILY, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Daily", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_DAILY, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Daily", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_DAILY, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Daily", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_DAILY, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Daily", 1L);
        }
    }

    /**
     * Reuses GO_TO_WEB_DAILY and the same region values as sendGoToWebDailyEvent; only the label
     * "Daily More" on the literal-ID event separates the two actions.
     */
    public static void sendGoToWebDailyMoreEvent(Context context, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_DAILY, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Daily More", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_DAILY, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Daily More", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_DAILY, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Daily More", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_DAILY, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Daily More", 1L);
        }
    }

    /**
     * Same layout as the forecast method, using GO_TO_WEB_MAPNRADAR and the second-event label
     * "Radar".
     */
    public static void sendGoToWebMapNRadarEvent(Context context, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_MAPNRADAR, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Radar", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_MAPNRADAR, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Radar", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_MAPNRADAR, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Radar", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_MAPNRADAR, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Radar", 1L);
        }
    }

    /**
     * Reuses GO_TO_WEB_MAPNRADAR from sendGoToWebMapNRadarEvent, so only the second event's label,
     * "Radar More", distinguishes this action.
     */
    public static void sendGoToWebMapNRadarMoreEvent(Context context, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_MAPNRADAR, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Radar More", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_MAPNRADAR, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Radar More", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_MAPNRADAR, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Radar More", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_MAPNRADAR, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Radar More", 1L);
        }
    }

    /**
     * Same layout as the forecast method, using GO_TO_WEB_VIDEO and the second-event label
     * "Video".
     */
    public static void sendGoToWebVideoEvent(Context context, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_VIDEO, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Video", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_VIDEO, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Video", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_VIDEO, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Video", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_VIDEO, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Video", 1L);
        }
    }

    /**
     * Reuses GO_TO_WEB_VIDEO and the region values; only the label "Video More" on the literal-ID
     * event sets it apart from sendGoToWebVideoEvent.
     */
    public static void sendGoToWebVideoMoreEvent(Context context, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_VIDEO, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Video More", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_VIDEO, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Video More", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_VIDEO, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Video More", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_VIDEO, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Video More", 1L);
        }
    }

    /**
     * Unlike the web methods above, the first event's ID changes per region (GO_TO_LIFE_INDEX_KOR,
     * _CHN, _JPN, _GLOBAL), and its detail is the caller's Key rather than a region label. The
     * values 1 to 4 still follow the branch order, and the second event carries "Life Index" in
     * every branch.
     */
    public static void sendGoToWebLifeIndexEvent(Context context, String Key, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_LIFE_INDEX_KOR, Key, 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Life Index", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_LIFE_INDEX_CHN, Key, 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Life Index", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_LIFE_INDEX_JPN, Key, 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Life Index", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_LIFE_INDEX_GLOBAL, Key, 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Life Index", 1L);
        }
    }

    /**
     * Same layout as the forecast method, using GO_TO_WEB_LOGO and the second-event label "Logo".
     */
    public static void sendLogoClickEvent(Context context, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_LOGO, "Particular_KOREA", 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", "Logo", 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_LOGO, "Particular_CHINA", 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", "Logo", 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_LOGO, "Particular_JAPAN", 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", "Logo", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_LOGO, "Particular_GLOBAL", 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", "Logo", 1L);
        }
    }

    /**
     * Like sendGoToWebLifeIndexEvent, this picks a per-region event ID and uses Key as the first
     * event's detail. The literal-ID event also takes Key as its label instead of a fixed word, so
     * the same Key appears in both events.
     */
    public static void sendUsefulInformationClickEvent(Context context, String Key, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_USEFUL_INFO_KOR, Key, 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", Key, 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_USEFUL_INFO_CHN, Key, 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", Key, 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_USEFUL_INFO_JPN, Key, 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", Key, 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_USEFUL_INFO_GLOBAL, Key, 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", Key, 1L);
        }
    }

    /**
     * Same layout as sendUsefulInformationClickEvent, using the GO_TO_WEB_CONTENT_* IDs. For cc
     * "JPN" it logs GO_TO_WEB_CONTENT_JPN ("2203") with Key and 3, then "7800" with Key and 1.
     */
    public static void sendWebContentsClickEvent(Context context, String Key, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_CONTENT_KOR, Key, 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", Key, 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_CONTENT_CHN, Key, 2L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", Key, 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_CONTENT_JPN, Key, 3L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", Key, 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_WEB_CONTENT_GLOBAL, Key, 4L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", Key, 1L);
        }
    }

    /**
     * Only the KOR and Japan groups are tested, so the China group, any other code and null send
     * nothing. The first event's value is the caller's position rather than a region number, while
     * the second event sends Key with value 1.
     */
    public static void sendWebContentsBannerClickEvent(String Key, int position, String cc) {
        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_BANNER_POSITION_KOR, Key, position);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", Key, 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_BANNER_POSITION_JPN, Key, position);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", Key, 1L);
        }
    }

    /**
     * KOR and the Japan group each send two events: a per-region GO_TO_BROADCAST_VIDEO_* event,
     * then the literal-ID event. The China group and the fallback send only the literal-ID event.
     * Every first event here uses value 1 rather than the region numbers 1 to 4.
     */
    public static void sendBroadCastVideoClickEvent(Context context, String Key, String cc) {

        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_BROADCAST_VIDEO_KOR, Key, 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7400", Key, 1L);
        } else if ("WCN".equals(cc) || "HUA".equals(cc) || "CMA".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7600", Key, 1L);
        } else if ("JPN_V4".equals(cc) || "JPN".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.GO_TO_BROADCAST_VIDEO_JPN, Key, 1L);
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7800", Key, 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "7000", Key, 1L);
        }
    }

    /**
     * Takes no country code, so every call logs DELETE with the fixed detail "Particular" and
     * value 4, whatever the region.
     */
    public static void sendDeleteEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.DELETE, "Particular", 4L);
    }

    /**
     * Uses the literal event ID "1004", which is not in EVENT_ID, with detail "Pull down" and
     * value 4; there is no region branching.
     */
    public static void sendRefreshClickEvent() {
        WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, "1004", "Pull down", 4L);
    }

    /**
     * This method and the paging, ad and banner-scroll methods after it each send one event, with
     * no literal-ID companion. The label and value come from the usual four-branch test on
     * countryCode.
     */
    public static void sendClickNextHourlyEvent(String countryCode) {
        if ("KOR".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_NEXT_HOURLY_FORECAST,
                    "Particular_KOREA", 1L);
        } else if ("WCN".equals(countryCode) || "HUA".equals(countryCode) || "CMA".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_NEXT_HOURLY_FORECAST,
                    "Particular_CHINA", 2L);
        } else if ("JPN_V4".equals(countryCode) || "JPN".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_NEXT_HOURLY_FORECAST,
                    "Particular_JAPAN", 3L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_NEXT_HOURLY_FORECAST,
                    "Particular_GLOBAL", 4L);
        }
    }

    /**
     * Mirrors sendClickNextHourlyEvent with CLICK_PREVIOUS_HOURLY_FORECAST; a null countryCode
     * reaches the global branch and logs value 4.
     */
    public static void sendClickPreviousHourlyEvent(String countryCode) {
        if ("KOR".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_PREVIOUS_HOURLY_FORECAST,
                    "Particular_KOREA", 1L);
        } else if ("WCN".equals(countryCode) || "HUA".equals(countryCode) || "CMA".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_PREVIOUS_HOURLY_FORECAST,
                    "Particular_CHINA", 2L);
        } else if ("JPN_V4".equals(countryCode) || "JPN".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_PREVIOUS_HOURLY_FORECAST,
                    "Particular_JAPAN", 3L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_PREVIOUS_HOURLY_FORECAST,
                    "Particular_GLOBAL", 4L);
        }
    }

    /**
     * Same four-branch layout, using CLICK_NEXT_DAILY_FORECAST; for example, "CMA" logs
     * "Particular_CHINA" with 2.
     */
    public static void sendClickNextDailyEvent(String countryCode) {
        if ("KOR".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_NEXT_DAILY_FORECAST,
                    "Particular_KOREA", 1L);
        } else if ("WCN".equals(countryCode) || "HUA".equals(countryCode) || "CMA".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_NEXT_DAILY_FORECAST,
                    "Particular_CHINA", 2L);
        } else if ("JPN_V4".equals(countryCode) || "JPN".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_NEXT_DAILY_FORECAST,
                    "Particular_JAPAN", 3L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_NEXT_DAILY_FORECAST,
                    "Particular_GLOBAL", 4L);
        }
    }

    /**
     * Same four-branch layout as the other paging methods, using CLICK_PREVIOUS_DAILY_FORECAST.
     */
    public static void sendClickPreviousDailyEvent(String countryCode) {
        if ("KOR".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_PREVIOUS_DAILY_FORECAST,
                    "Particular_KOREA", 1L);
        } else if ("WCN".equals(countryCode) || "HUA".equals(countryCode) || "CMA".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_PREVIOUS_DAILY_FORECAST,
                    "Particular_CHINA", 2L);
        } else if ("JPN_V4".equals(countryCode) || "JPN".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_PREVIOUS_DAILY_FORECAST,
                    "Particular_JAPAN", 3L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_PREVIOUS_DAILY_FORECAST,
                    "Particular_GLOBAL", 4L);
        }
    }

    /**
     * The event ID and the label both change per region here (CLICK_AD_KOR through
     * CLICK_AD_GLOBAL), while the values 1 to 4 follow the usual branch order, so one event
     * records the region three ways.
     */
    public static void sendAdClickEvent(String countryCode) {
        if ("KOR".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_AD_KOR,
                    "Particular_KOREA", 1L);
        } else if ("WCN".equals(countryCode) || "HUA".equals(countryCode) || "CMA".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_AD_CHN,
                    "Particular_CHINA", 2L);
        } else if ("JPN_V4".equals(countryCode) || "JPN".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_AD_JPN,
                    "Particular_JAPAN", 3L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_AD_GLOBAL,
                    "Particular_GLOBAL", 4L);
        }
    }

    /**
     * Every branch sends value 1 with AUTO_SCROLL_BANNER, so only the label carries the region.
     * sendBannerUserScrollEvent uses value 2 in all branches, which lets the two scroll kinds be
     * told apart by value.
     */
    public static void sendBannerAutoScrollEvent(String countryCode) {
        if ("KOR".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.AUTO_SCROLL_BANNER,
                    "Particular_KOREA", 1L);
        } else if ("WCN".equals(countryCode) || "HUA".equals(countryCode) || "CMA".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.AUTO_SCROLL_BANNER,
                    "Particular_CHINA", 1L);
        } else if ("JPN_V4".equals(countryCode) || "JPN".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.AUTO_SCROLL_BANNER,
                    "Particular_JAPAN", 1L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.AUTO_SCROLL_BANNER,
                    "Particular_GLOBAL", 1L);
        }
    }

    /**
     * Pairs with sendBannerAutoScrollEvent: value 2 marks this scroll kind in every region, and
     * the label marks the region.
     */
    public static void sendBannerUserScrollEvent(String countryCode) {
        if ("KOR".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.USER_SCROLL_BANNER,
                    "Particular_KOREA", 2L);
        } else if ("WCN".equals(countryCode) || "HUA".equals(countryCode) || "CMA".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.USER_SCROLL_BANNER,
                    "Particular_CHINA", 2L);
        } else if ("JPN_V4".equals(countryCode) || "JPN".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.USER_SCROLL_BANNER,
                    "Particular_JAPAN", 2L);
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.USER_SCROLL_BANNER,
                    "Particular_GLOBAL", 2L);
        }
    }

    /**
     * Only three branches exist and the China group codes are never tested, so "WCN", "HUA" and
     * "CMA" reach the else branch and are logged as "Particular_GLOBAL" with value 3. The Japan
     * group gets 2 here instead of the 3 it gets elsewhere.
     */
    public static void sendInsightCardEvent(String countryCode) {
        if ("KOR".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_INSIGHT_CARD,
                    "Particular_KOREA", 1L);
        } else if ("JPN_V4".equals(countryCode) || "JPN".equals(countryCode)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_INSIGHT_CARD,
                    "Particular_JAPAN", 2L);
            // no event for china now.
        } else {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_INSIGHT_CARD,
                    "Particular_GLOBAL", 3L);
        }
    }

    /**
     * Only cc "KOR" logs anything. isSelected becomes the value, 1 when true and 0 when false, so
     * a deselection sends CLICK_ST_SHOW_CARD with 0.
     */
    public static void sendSmartThingsEvent(String cc, boolean isSelected) {
        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_ST_SHOW_CARD,
                    "Particular_KOREA", isSelected ? 1L : 0L);
        }
    }

    /**
     * Like sendSmartThingsEvent, this does nothing for any code except "KOR", which sends
     * CLICK_ST_VIEW_CONTROL_AIR_PURIFIER with value 1.
     */
    public static void sendSmartThingsAirPurifierControllerEvent(String cc) {
        if ("KOR".equals(cc)) {
            WXSA.sendEventLog(SCREEN_ID.Particular.PARTICULAR, EVENT_ID.Particular.CLICK_ST_VIEW_CONTROL_AIR_PURIFIER, "Particular_KOREA", 1L);
        }
    }

    /**
     * An annotation type used only as a constant holder. Fields declared in an annotation
     * interface are implicitly public static final, so PARTICULAR is a compile-time constant
     * string.
     */
    public @interface SCREEN_ID {
        @interface Particular {
            /**
             * The screen ID for every event sent from this class except the EDGE entry case, which
             * uses "600" instead.
             */
            String PARTICULAR = "200";
        }
    }

    /**
     * Event IDs for the screen, grouped by action. Several actions have separate KOR, CHN, JPN and
     * GLOBAL IDs, and the methods above choose among them by country code.
     */
    public @interface EVENT_ID {
        @interface Particular {
            String CLICK_ADD = "1007";

            String DETAIL_NAVIGATION = "2001";
            String GO_TO_WEB_FORECAST = "2002";
            String GO_TO_WEB_HOURLY = "2003";
            /**
             * The Daily More event also logs under this ID; each *More method reuses its base
             * method's ID and differs only in the second event's label.
             */
            String GO_TO_WEB_DAILY = "2006";
            String GO_TO_WEB_MAPNRADAR = "2007";
            String GO_TO_WEB_VIDEO = "2008";
            String GO_TO_BROADCAST_VIDEO_KOR = "2401";
            String GO_TO_BROADCAST_VIDEO_JPN = "2801";
            String GO_TO_WEB_USEFUL_INFO_GLOBAL = "2015";
            String GO_TO_WEB_USEFUL_INFO_KOR = "2016";
            String GO_TO_WEB_USEFUL_INFO_CHN = "2017";
            String GO_TO_WEB_USEFUL_INFO_JPN = "2018";
            String GO_TO_LIFE_INDEX_GLOBAL = "2005";
            String GO_TO_LIFE_INDEX_KOR = "2402";
            String GO_TO_LIFE_INDEX_CHN = "2602";
            String GO_TO_LIFE_INDEX_JPN = "2802";
            String GO_TO_WEB_CONTENT_GLOBAL = "2200";
            String GO_TO_WEB_CONTENT_KOR = "2201";
            String GO_TO_WEB_CONTENT_CHN = "2202";
            String GO_TO_WEB_CONTENT_JPN = "2203";
            String CLICK_BANNER_POSITION_KOR = "2502";
            String CLICK_BANNER_POSITION_JPN = "2503";
            String GO_TO_WEB_LOGO = "2014";

            String DELETE = "2010";
            String EXIT_BEFORE_IMPRESSION_AD = "2600";

            String GO_TO_HOW_TO_USE = "2056";
            String GO_TO_LOCATIONS = "2030";
            String GO_TO_MAP = "2031";
            String GO_TO_SETTING = "2011";
            String GO_TO_CONTACT_US = "2013";
            String GO_TO_REPORT_WRONG_CITY = "2032";
            String GO_TO_FAVORITE_LOCATION = "2051";
            String GO_TO_OTHER_LOCATIONS = "2052";

            String CLICK_NEXT_HOURLY_FORECAST = "2020";
            String CLICK_PREVIOUS_HOURLY_FORECAST = "2021";
            String CLICK_NEXT_DAILY_FORECAST = "2022";
            String CLICK_PREVIOUS_DAILY_FORECAST = "2023";

            String CLICK_AD_GLOBAL = "2300";
            String CLICK_AD_KOR = "2301";
            String CLICK_AD_CHN = "2302";
            String CLICK_AD_JPN = "2303";

            String AUTO_SCROLL_BANNER = "2500";
            String USER_SCROLL_BANNER = "2501";

            String VIEW_DECO_VISIBLE = "2100";
            String CLICK_ST_INDOOR_AIR_QUALITY = "2102";
            String CLICK_ST_SHOW_CARD = "2103";
            String CLICK_ST_VIEW_CONTROL_AIR_PURIFIER = "2107";

            String CLICK_ST_VIEW_LESS = "2105";
            String CLICK_INSIGHT_CARD = "2063";
        }
    }

    /**
     * A package-private annotation that holds entry-source codes. Its ints are implicitly static
     * final constants, which makes them legal case labels in sendEnteringParticularEvent's switch.
     * The numbering skips 264, so a source of 264 falls to the default case and nothing is logged.
     */
    @interface FROM_EXTERNAL {
        int DAY_LITE = 260;
        int EDGE = 261;
        int BIXBY = 262;
        int HOME_MODE = 263;
        int APP_ICON = 265;
    }
}
