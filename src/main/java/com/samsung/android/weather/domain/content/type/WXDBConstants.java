/*
 * Holds the names and numbers the weather data storage is keyed by: two database names, table and
 * column names, default values for setting columns, and integer schema version markers. Each group
 * is a nested annotation type with SOURCE retention that serves only as a namespace. Its fields
 * are implicitly public static final. Retention only governs where the annotation itself may be
 * applied, so these constants can still be read at run time. String and int fields are
 * compile-time constants that javac copies into callers, so changing a value needs a rebuild of
 * every class that reads it.
 */
package com.samsung.android.weather.domain.content.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The suppression only silences IDE warnings about members with no reference in the project; it
 * changes nothing at run time.
 */
@SuppressWarnings("UnusedDeclaration")
public class WXDBConstants {

    // 설정 컬럼 기본값
    @Retention(RetentionPolicy.SOURCE)
    public @interface Default {
        /**
         * These defaults are boxed Integer and Float, so unlike the String and int constants
         * elsewhere they are not compile-time constants and are read from this type at run time.
         * Most of them pair by name with a column in Column.Setting. Every value in this group,
         * nested ones included, is 0 except the charger popup flag.
         */
        Integer COL_SETTING_ID = 0;
        Integer COL_SETTING_RESTORE = 0;
        Integer COL_SETTING_RECOMMEND_UPDATE_TIME = 0;
        Integer COL_SETTING_MIGRATION_DONE = 0;
        Integer COL_SETTING_SHOW_WLAN_POPUP = 0;
        Integer COL_SETTING_SHOW_MOBILE_POPUP = 0;
        /**
         * This is the one nonzero default, 1, whereas the WLAN and mobile popup flags just above
         * start at 0.
         */
        Integer COL_SETTING_SHOW_CHARGER_POPUP = 1;

        /**
         * Holds defaults for the columns of the same names in Column.Setting.DropOn960, and the
         * 960 matches the value of VERSION.QOS. Only four of that group's columns have a default
         * here.
         */
        @interface DropOn960 {
            Integer COL_SETTING_REFRESH_STATE = 0;
            Integer COL_SETTING_LOCATING_THE_CURRENT_STATE = 0;
            Integer COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER = 0;
            /**
             * This is the only Float default. The f suffix makes 0f a float that autoboxes to
             * Float, whereas a plain 0 literal is an int and would not compile against a Float
             * field.
             */
            Float COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER = 0f;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DB {
        /**
         * Only the world-city name carries a .db suffix. Each string is the whole name, so editing
         * either one names a different database.
         */
        String DB_NAME_WEATHER = "WeatherClock";
        String DB_NAME_WORLD_CITY = "WeatherWorldCity.db";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Prefix {
        /**
         * Table names start with PREFIX_TABLE and column names with PREFIX_COL, so a startsWith
         * test on these prefixes sorts a name into its kind.
         */
        String PREFIX_TABLE = "TABLE_";
        String PREFIX_COL = "COL_";
    }

    /**
     * This name uses the same TABLE_ prefix as the names in Table, so the prefix alone does not
     * tell the two groups apart.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Deprecated_Table {
        // 제거된 기능 지원용 테이블
        String TABLE_SCREEN_INFO = "TABLE_SCREEN_INFO";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Table {
        /**
         * Each table name equals the identifier of its constant, so a text search for either form
         * finds every use.
         */
        String TABLE_WEATHER_INFO = "TABLE_WEATHER_INFO";
        String TABLE_SETTING_INFO = "TABLE_SETTING_INFO";
        String TABLE_DAILY_INFO = "TABLE_DAILY_INFO";
        String TABLE_HOURLY_INFO = "TABLE_HOURLY_INFO";
        /**
         * Its columns form their own group, ShortTermHourly, which mirrors Hourly field for field
         * under a longer prefix.
         */
        String TABLE_SHORT_TERM_HOURLY_INFO = "TABLE_SHORT_TERM_HOURLY_INFO";
        String TABLE_ALERT_INFO = "TABLE_ALERT_INFO";
        String TABLE_LIFE_INDEX_INFO = "TABLE_LIFE_INDEX_INFO";
        String TABLE_WEB_MENU_INFO = "TABLE_WEB_MENU_INFO";
        String TABLE_WIDGET_INFO = "TABLE_WIDGET_INFO";
    }

    /**
     * Nested groups inside Column are implicitly public and static, so callers write
     * Column.Weather.COL_WEATHER_KEY without an instance. Weather and Widget both declare
     * COL_WEATHER_KEY, so a static import of both makes a bare COL_WEATHER_KEY ambiguous.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Column {
        /**
         * Snow, rain, hail and precipitation each get four columns: day amount, night amount, day
         * probability and night probability. A new kind of precipitation therefore needs four
         * constants to match the pattern.
         */
        @interface Weather {
            String COL_WEATHER_KEY = "COL_WEATHER_KEY";
            String COL_WEATHER_PROVIDER_NAME = "COL_WEATHER_PROVIDER_NAME";
            String COL_WEATHER_LOCATION = "COL_WEATHER_LOCATION";
            String COL_WEATHER_COUNTRY = "COL_WEATHER_COUNTRY";
            String COL_WEATHER_STATE = "COL_WEATHER_STATE";
            String COL_WEATHER_COUNTRY_ENG = "COL_WEATHER_COUNTRY_ENG";
            String COL_WEATHER_STATE_ENG = "COL_WEATHER_STATE_ENG";
            String COL_WEATHER_LATITUDE = "COL_WEATHER_LATITUDE";
            String COL_WEATHER_LONGITUDE = "COL_WEATHER_LONGITUDE";
            String COL_WEATHER_THEME_CODE = "COL_WEATHER_THEME_CODE";
            String COL_WEATHER_WEATHER_TEXT = "COL_WEATHER_WEATHER_TEXT";
            String COL_WEATHER_TIME = "COL_WEATHER_TIME";
            String COL_WEATHER_TIMEZONE = "COL_WEATHER_TIMEZONE";
            String COL_WEATHER_IS_DAY_OR_NIGHT = "COL_WEATHER_IS_DAY_OR_NIGHT";
            String COL_WEATHER_HAS_INDEX = "COL_WEATHER_HAS_INDEX";
            String COL_WEATHER_AQI_INDEX = "COL_WEATHER_AQI_INDEX";
            String COL_WEATHER_10MIN = "COL_WEATHER_10MIN";
            String COL_WEATHER_BROADCAST = "COL_WEATHER_BROADCAST";
            String COL_WEATHER_CURRENT_TEMP = "COL_WEATHER_CURRENT_TEMP";
            String COL_WEATHER_YESTERDAY_HIGH_TEMP = "COL_WEATHER_YESTERDAY_HIGH_TEMP";
            String COL_WEATHER_YESTERDAY_LOW_TEMP = "COL_WEATHER_YESTERDAY_LOW_TEMP";
            String COL_WEATHER_FEELSLIKE_TEMP = "COL_WEATHER_FEELSLIKE_TEMP";
            String COL_WEATHER_HIGH_TEMP = "COL_WEATHER_HIGH_TEMP";
            String COL_WEATHER_LOW_TEMP = "COL_WEATHER_LOW_TEMP";
            String COL_WEATHER_DAY_SNOW_AMOUNT = "COL_WEATHER_DAY_SNOW_AMOUNT";
            String COL_WEATHER_NIGHT_SNOW_AMOUNT = "COL_WEATHER_NIGHT_SNOW_AMOUNT";
            String COL_WEATHER_DAY_SNOW_PROBABILITY = "COL_WEATHER_DAY_SNOW_PROBABILITY";
            String COL_WEATHER_NIGHT_SNOW_PROBABILITY = "COL_WEATHER_NIGHT_SNOW_PROBABILITY";
            String COL_WEATHER_DAY_RAIN_AMOUNT = "COL_WEATHER_DAY_RAIN_AMOUNT";
            String COL_WEATHER_NIGHT_RAIN_AMOUNT = "COL_WEATHER_NIGHT_RAIN_AMOUNT";
            String COL_WEATHER_DAY_RAIN_PROBABILITY = "COL_WEATHER_DAY_RAIN_PROBABILITY";
            String COL_WEATHER_NIGHT_RAIN_PROBABILITY = "COL_WEATHER_NIGHT_RAIN_PROBABILITY";
            String COL_WEATHER_DAY_HAIL_AMOUNT = "COL_WEATHER_DAY_HAIL_AMOUNT";
            String COL_WEATHER_NIGHT_HAIL_AMOUNT = "COL_WEATHER_NIGHT_HAIL_AMOUNT";
            String COL_WEATHER_DAY_HAIL_PROBABILITY = "COL_WEATHER_DAY_HAIL_PROBABILITY";
            String COL_WEATHER_NIGHT_HAIL_PROBABILITY = "COL_WEATHER_NIGHT_HAIL_PROBABILITY";
            String COL_WEATHER_FORECAST_TEXT = "COL_WEATHER_FORECAST_TEXT";
            /**
             * The stored name ends in SERIALIZED_JSON but the constant's name does not, so match
             * schema text or raw queries against the string value, not the identifier.
             */
            String COL_WEATHER_INSIGHT_JSON = "COL_WEATHER_INSIGHT_SERIALIZED_JSON";
            String COL_WEATHER_URL = "COL_WEATHER_URL";
            String COL_WEATHER_UPDATE_TIME = "COL_WEATHER_UPDATE_TIME";
            String COL_WEATHER_PRIVACY = "COL_WEATHER_PRIVACY";
            String COL_WEATHER_SUNRISE_TIME = "COL_WEATHER_SUNRISE_TIME";
            String COL_WEATHER_SUNSET_TIME = "COL_WEATHER_SUNSET_TIME";
            String COL_WEATHER_IS_DAYLIGHT_SAVING = "COL_WEATHER_IS_DAYLIGHT_SAVING";
            /**
             * The icon number and a converted icon number are separate columns. Hourly,
             * ShortTermHourly and Daily repeat the pairing, and Daily repeats it for day, night
             * and overall.
             */
            String COL_WEATHER_CONVERTED_ICON_NUM = "COL_WEATHER_CONVERTED_ICON_NUM";
            String COL_WEATHER_ICON_NUM = "COL_WEATHER_ICON_NUM";
            String COL_WEATHER_NAME = "COL_WEATHER_NAME";     // "세계 도시명";
            String COL_WEATHER_NAME_ENG = "COL_WEATHER_NAME_ENG";     // "세계 도시명";
            String COL_WEATHER_ORDER = "COL_WEATHER_ORDER";     // 세계 순서

            String COL_WEATHER_DAY_PRECIPITATION_PROBABILITY = "COL_WEATHER_DAY_PRECIPITATION_PROBABILITY";
            String COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY = "COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY";
            String COL_WEATHER_DAY_PRECIPITATION_AMOUNT = "COL_WEATHER_DAY_PRECIPITATION_AMOUNT";
            String COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT = "COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT";
        }

        @interface Hourly {
            String COL_HOURLY_TIME = "COL_HOURLY_TIME";
            String COL_HOURLY_WEATHER_TEXT = "COL_HOURLY_WEATHER_TEXT";
            String COL_HOURLY_IS_DAY_OR_NIGHT = "COL_HOURLY_IS_DAY_OR_NIGHT";
            String COL_HOURLY_CURRENT_TEMP = "COL_HOURLY_CURRENT_TEMP";
            String COL_HOURLY_AQI = "COL_HOURLY_AQI";
            String COL_HOURLY_PM25F = "COL_HOURLY_PM25F";
            String COL_HOURLY_PM25FLEVEL = "COL_HOURLY_PM25FLEVEL";
            String COL_HOURLY_HUMIDITY = "COL_HOURLY_HUMIDITY";
            String COL_HOURLY_WIND_SPEED = "COL_HOURLY_WIND_SPEED";
            String COL_HOURLY_WIND_DIRECTION = "COL_HOURLY_WIND_DIRECTION";
            String COL_HOURLY_HIGH_TEMP = "COL_HOURLY_HIGH_TEMP";
            String COL_HOURLY_LOW_TEMP = "COL_HOURLY_LOW_TEMP";
            String COL_HOURLY_RAIN_PROBABILITY = "COL_HOURLY_RAIN_PROBABILITY";
            String COL_HOURLY_RAIN_PRECIPITATION = "COL_HOURLY_RAIN_PRECIPITATION";
            String COL_HOURLY_URL = "COL_HOURLY_URL";
            String COL_HOURLY_CONVERTED_ICON_NUM = "COL_HOURLY_CONVERTED_ICON_NUM";
            String COL_HOURLY_ICON_NUM = "COL_HOURLY_ICON_NUM";
        }

        @interface ShortTermHourly {
            String COL_SHORT_TERM_HOURLY_TIME = "COL_SHORT_TERM_HOURLY_TIME";
            String COL_SHORT_TERM_HOURLY_WEATHER_TEXT = "COL_SHORT_TERM_HOURLY_WEATHER_TEXT";
            String COL_SHORT_TERM_HOURLY_IS_DAY_OR_NIGHT = "COL_SHORT_TERM_HOURLY_IS_DAY_OR_NIGHT";
            /**
             * This value repeats HOURLY after the group prefix, unlike its Hourly counterpart
             * COL_HOURLY_CURRENT_TEMP. Swapping the prefix on an Hourly name therefore does not
             * produce it: COL_HOURLY_CURRENT_TEMP becomes COL_SHORT_TERM_HOURLY_CURRENT_TEMP,
             * which is not this string.
             */
            String COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP = "COL_SHORT_TERM_HOURLY_HOURLY_CURRENT_TEMP";
            String COL_SHORT_TERM_HOURLY_AQI = "COL_SHORT_TERM_HOURLY_AQI";
            String COL_SHORT_TERM_HOURLY_PM25F = "COL_SHORT_TERM_HOURLY_PM25F";
            String COL_SHORT_TERM_HOURLY_PM25FLEVEL = "COL_SHORT_TERM_HOURLY_PM25FLEVEL";
            String COL_SHORT_TERM_HOURLY_HUMIDITY = "COL_SHORT_TERM_HOURLY_HUMIDITY";
            String COL_SHORT_TERM_HOURLY_WIND_SPEED = "COL_SHORT_TERM_HOURLY_WIND_SPEED";
            String COL_SHORT_TERM_HOURLY_WIND_DIRECTION = "COL_SHORT_TERM_HOURLY_WIND_DIRECTION";
            String COL_SHORT_TERM_HOURLY_HIGH_TEMP = "COL_SHORT_TERM_HOURLY_HIGH_TEMP";
            String COL_SHORT_TERM_HOURLY_LOW_TEMP = "COL_SHORT_TERM_HOURLY_LOW_TEMP";
            String COL_SHORT_TERM_HOURLY_RAIN_PROBABILITY = "COL_SHORT_TERM_HOURLY_RAIN_PROBABILITY";
            String COL_SHORT_TERM_HOURLY_RAIN_PRECIPITATION = "COL_SHORT_TERM_HOURLY_RAIN_PRECIPITATION";
            String COL_SHORT_TERM_HOURLY_URL = "COL_SHORT_TERM_HOURLY_URL";
            String COL_SHORT_TERM_HOURLY_CONVERTED_ICON_NUM = "COL_SHORT_TERM_HOURLY_CONVERTED_ICON_NUM";
            String COL_SHORT_TERM_HOURLY_ICON_NUM = "COL_SHORT_TERM_HOURLY_ICON_NUM";
        }

        /**
         * Unlike Weather, Daily has a single probability column and no amount columns. Each of its
         * PM25 and PM10 value columns has a LEVEL companion.
         */
        @interface Daily {
            String COL_DAILY_TIME = "COL_DAILY_TIME";
            String COL_DAILY_CURRENT_TEMP = "COL_DAILY_CURRENT_TEMP";
            String COL_DAILY_HIGH_TEMP = "COL_DAILY_HIGH_TEMP";
            String COL_DAILY_LOW_TEMP = "COL_DAILY_LOW_TEMP";
            String COL_DAILY_PROBABILITY = "COL_DAILY_PROBABILITY";
            String COL_DAILY_WEATHER_TEXT = "COL_DAILY_WEATHER_TEXT";
            String COL_DAILY_WEATHER_TEXT_NIGHT = "COL_DAILY_WEATHER_TEXT_NIGHT";
            String COL_DAILY_URL = "COL_DAILY_URL";
            String COL_DAILY_PM25 = "COL_DAILY_PM25";
            String COL_DAILY_PM25LEVEL = "COL_DAILY_PM25LEVEL";
            String COL_DAILY_PM10 = "COL_DAILY_PM10";
            String COL_DAILY_PM10LEVEL = "COL_DAILY_PM10LEVEL";
            String COL_DAILY_ICON_DAY_NUM = "COL_DAILY_ICON_DAY_NUM";
            String COL_DAILY_ICON_NIGHT_NUM = "COL_DAILY_ICON_NIGHT_NUM";
            String COL_DAILY_CONVERTED_ICON_DAY_NUM = "COL_DAILY_CONVERTED_ICON_DAY_NUM";
            String COL_DAILY_CONVERTED_ICON_NIGHT_NUM = "COL_DAILY_CONVERTED_ICON_NIGHT_NUM";
            String COL_DAILY_ICON_NUM = "COL_DAILY_ICON_NUM";
            String COL_DAILY_CONVERTED_ICON_NUM = "COL_DAILY_CONVERTED_ICON_NUM";
        }

        /**
         * The category column pairs with VERSION.CHANGE_LIFEINDEX_CATEGORIZE, whose comment ties
         * version 39 to it.
         */
        @interface LifeIndex {
            String COL_LIFE_INDEX_CATEGORY = "COL_LIFE_INDEX_CATEGORY";
            String COL_LIFE_INDEX_TYPE = "COL_LIFE_INDEX_TYPE";
            String COL_LIFE_INDEX_VALUE = "COL_LIFE_INDEX_VALUE";
            String COL_LIFE_INDEX_LEVEL = "COL_LIFE_INDEX_LEVEL";
            String COL_LIFE_INDEX_TEXT = "COL_LIFE_INDEX_TEXT";
            String COL_LIFE_INDEX_PRIORITY = "COL_LIFE_INDEX_PRIORITY";
            String COL_LIFE_INDEX_URL = "COL_LIFE_INDEX_URL";
        }

        @interface WebMenu {
            String COL_WEB_MENU_TITLE = "COL_WEB_MENU_TITLE";
            String COL_WEB_MENU_URL = "COL_WEB_MENU_URL";
            String COL_WEB_MENU_IMAGE = "COL_WEB_MENU_IMAGE";
            String COL_WEB_MENU_TYPE = "COL_WEB_MENU_TYPE";
            String COL_WEB_MENU_UPDATE_TIME = "COL_WEB_MENU_UPDATE_TIME";
        }

        @interface Preference {
            String COL_PREFERENCE_UID = "COL_PREFERENCE_UID";
            String COL_PREFERENCE_DATA_KEY = "COL_PREFERENCE_DATA_KEY";
            String COL_PREFERENCE_DATA_NAME = "COL_PREFERENCE_DATA_NAME";
            String COL_PREFERENCE_DATA = "COL_PREFERENCE_DATA";
        }

        /**
         * Only the issue time has a matching timezone column; the expire time has none of its own.
         */
        @interface Alert {
            String COL_ALERT_DETAIL_KEY = "COL_ALERT_DETAIL_KEY";
            String COL_ALERT_ISSUE_TIME = "COL_ALERT_ISSUE_TIME";
            String COL_ALERT_ISSUE_TIMEZONE = "COL_ALERT_ISSUE_TIMEZONE";
            String COL_ALERT_EXPIRE_TIME = "COL_ALERT_EXPIRE_TIME";
            String COL_ALERT_SEVERITY_CODE = "COL_ALERT_SEVERITY_CODE";
            String COL_ALERT_DESCRIPTION = "COL_ALERT_DESCRIPTION";
            String COL_ALERT_LINK_URL = "COL_ALERT_LINK_URL";
        }

        @interface Widget {
            String COL_WIDGET_ID = "COL_WIDGET_ID";
            /**
             * This is the same string as Column.Weather.COL_WEATHER_KEY, so the widget table and
             * the weather table name this column identically.
             */
            String COL_WEATHER_KEY = "COL_WEATHER_KEY";
            String COL_WIDGET_BACKGROUND_COLOR = "COL_WIDGET_BACKGROUND_COLOR";
            String COL_WIDGET_BACKGROUND_TRANSPARENCY = "COL_WIDGET_BACKGROUND_TRANSPARENCY";
            String COL_WIDGET_NIGHT_MODE = "COL_WIDGET_NIGHT_MODE";
            String COL_WIDGET_RESTORE_MODE = "COL_WIDGET_RESTORE_MODE";
            String COL_WIDGET_ADDED_IN_DCM_LAUNCHER = "COL_WIDGET_ADDED_IN_DCM_LAUNCHER";
        }

        @interface Setting {
            // 설정값
            String COL_SETTING_ID = "COL_SETTING_ID";     // 정보를 구분하기 위한 ID
            String COL_SETTING_FORCED_UPDATE = "COL_SETTING_FORCED_UPDATE";     // 앱 최초 실행 시 무조건 업데이트 해야할 때 사용
            /**
             * This value is the one column name in Column without the COL_ prefix, so a PREFIX_COL
             * startsWith test does not match it, although its constant's name does start with
             * COL_.
             */
            String COL_SETTING_DAEMON_DIVISION_CHECK = "DAEMON_DIVISION_CHECK";     // daemon을 분할했는지 구분
            String COL_SETTING_TEMP_SCALE = "COL_SETTING_TEMP_SCALE";     // "온도 표시 단위(화씨/섭씨";
            String COL_SETTING_LOCATION_SERVICES = "COL_SETTING_LOCATION_SERVICES";     // "1로 설정 시 현재 위치 사용";
            String COL_SETTING_WIDGET_COUNT = "COL_SETTING_WIDGET_COUNT";     // "현재 동작 중인 위젯 카운트";
            String COL_SETTING_IS_INIT_DONE = "COL_SETTING_IS_INIT_DONE";
            String COL_SETTING_LAST_SEL_LOCATION = "COL_SETTING_LAST_SEL_LOCATION";
            String COL_SETTING_LAST_EDGE_LOCATION = "COL_SETTING_LAST_EDGE_LOCATION";
            String COL_SETTING_PINNED_LOCATION = "COL_SETTING_PINNED_LOCATION";

            String COL_SETTING_RESTORE_MODE = "COL_SETTING_RESTORE_MODE";
            /**
             * This column and the migration flag below both default to 0 in Default.
             */
            String COL_SETTING_RECOMMEND_UPDATE_TIME = "COL_SETTING_RECOMMEND_UPDATE_TIME";
            String COL_SETTING_MIGRATION_DONE = "COL_SETTING_MIGRATION_DONE";

            String COL_SETTING_INITIAL_CP_TYPE = "COL_SETTING_INITIAL_CP_TYPE";
            String COL_SETTING_DEFAULT_LOCATION = "COL_SETTING_DEFAULT_LOCATION";

            String COL_SETTING_SHOW_ALERT = "COL_SETTING_SHOW_ALERT"; // 새날씨알림 수신 유무

            String COL_SETTING_SHOW_WLAN_POPUP = "COL_SETTING_SHOW_WLAN_POPUP"; // wlan 변경시 네트워크 팝업 노출 정보

            String COL_SETTING_SHOW_MOBILE_POPUP = "COL_SETTING_SHOW_MOBILE_POPUP"; // mobile 변경시 네트워크 팝업 노출 정보

            String COL_SETTING_SHOW_CHARGER_POPUP = "COL_SETTING_SHOW_CHARGER_POPUP"; // charge 상태 변경시 네트워크 팝업 노출 정보

            String COL_SETTING_SHOW_USE_LOCATION_POPUP = "COL_SETTING_SHOW_USE_LOCATION_POPUP"; // 위치 표시 변경 시 노출 여부 정보

            String COL_SETTING_ST_SETTINGS_STATE = "COL_SETTING_ST_SETTINGS_STATE";

            String COL_SETTING_AUTO_REFRESH_TIME = "COL_SETTING_AUTO_REFRESH_TIME";
            String COL_SETTING_AUTO_REF_NEXT_TIME = "COL_SETTING_AUTO_REF_NEXT_TIME";
            String COL_SETTING_AUTO_REFRESH_ON_OPENING = "COL_SETTING_AUTO_REFRESH_ON_OPENING";
            String COL_SETTING_NOTIFICATION_SET_TIME = "COL_SETTING_NOTIFICATION_SET_TIME";


            @interface Unused {
                // 스마트 기능
                String COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER = "COL_SETTING_LOCKSCREEN_AND_S_VIEW_COVER";
                String COL_SETTING_EDGE_SCREEN = "COL_SETTING_EDGE_SCREEN";
                String COL_SETTING_S_PLANNER = "COL_SETTING_S_PLANNER";

                String COL_SETTING_REFRESH_ENTERING = "COL_SETTING_REFRESH_ENTERING";
                String COL_SETTING_REFRESH_ROAMING = "COL_SETTING_REFRESH_ROAMING";

                String COL_SETTING_AUTO_SCROLL = "COL_SETTING_AUTO_SCROLL";

                String COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST = "COL_SETTING_LAST_UPDATED_VERSION_OF_NAME_LIST";

                String COL_SETTING_THEME_VERSION = "COL_SETTING_THEME_VERSION";   // 월페이퍼들 버전.

                String COL_SETTING_CHECK_CURRENT_CITY_LOCATION = "COL_SETTING_CHECK_CURRENT_CITY_LOCATION";	//  "위도/경도를 통한 현재 도시 여부 확인";
            }

            /**
             * The background color and transparency names appear twice here, once plain and once
             * with FOR_COVER. Column.Widget also keeps its own background color and transparency
             * columns per widget.
             */
            @interface DropOn960 {
                String COL_SETTING_REFRESH_STATE = "COL_SETTING_REFRESH_STATE";
                String COL_SETTING_CURRENT_LOCATION_ERROR = "COL_SETTING_CURRENT_LOCATION_ERROR";
                String COL_SETTING_LOCATING_THE_CURRENT_STATE = "COL_SETTING_LOCATING_THE_CURRENT_STATE"; //Current Location is updating..
                String COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST = "COL_SETTING_LAST_UPDATED_TIME_OF_NAME_LIST";

                // 위젯 커버 background color / transparency
                String COL_SETTING_WIDGET_BACKGROUND_COLOR = "COL_SETTING_WIDGET_BACKGROUND_COLOR";
                String COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY = "COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY";
                // 위젯, 위젯 커버 on/off
                String COL_SETTING_WIDGET_BACKGROUND = "COL_SETTING_WIDGET_BACKGROUND";

                String COL_SETTING_NOTIFICATION = "COL_SETTING_NOTIFICATION";
                String COL_SETTING_AD_TNC = "COL_SETTING_AD_TNC";
                String COL_SETTING_AD_TYPE = "COL_SETTING_AD_TYPE";
                String COL_SETTING_AD_AGREEMENT = "COL_SETTING_AD_AGREEMENT";

                /**
                 * These two FOR_COVER columns are the ones with defaults in Default.DropOn960:
                 * color 0 and transparency 0f.
                 */
                String COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER = "COL_SETTING_WIDGET_BACKGROUND_COLOR_FOR_COVER";
                String COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER = "COL_SETTING_WIDGET_BACKGROUND_TRANSPARENCY_FOR_COVER";
            }

            /**
             * The version and the grant version are separate columns, so each can be stored and
             * compared on its own.
             */
            String COL_SETTING_PP_VERSION = "COL_SETTING_PP_VERSION";
            String COL_SETTING_PP_GRANT_VERSION = "COL_SETTING_PP_GRANT_VERSION";

            String COL_SETTING_MARKET_UPDATE_BADGE = "COL_SETTING_MARKET_UPDATE_BADGE";
        }
    }

    /**
     * Version markers fall in two numeric ranges, 850 to 960 and 10 to 45. Declaration order does
     * not follow the numbers: CROWN_TO_BEYOND (850) is declared after QOS (960), and
     * CHANGE_TO_DREAM (35) after the two 38 entries. A threshold test such as version <
     * SUPPORT_ALERT depends only on the value, never on where the constant is declared.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VERSION {

        /**
         * In the 900 range the values step by 10, from 900 to 960. POS_REFRESH_APP_OPENS at 951 is
         * the only value off that step.
         */
        int VERSION_1ST_BEYOND = 900;

        int VERSION_2ND_BEYOND = 910;

        int WINNER = 920;

        int SUPPORT_PINNED_LOCATION = 930;

        int SUPPORT_ALERT = 940;

        int POS = 950;

        /**
         * At 951 this sits one above POS (950) and below QOS (960). A check for version >= POS is
         * therefore also true at 951, while version >= QOS is not.
         */
        int POS_REFRESH_APP_OPENS = 951;

        /**
         * The DropOn960 groups in Default and in Column.Setting carry this value in their names.
         */
        int QOS = 960;

        int CROWN_TO_BEYOND = 850;

        int CHANGE_TO_M = 10;

        int CHANGE_TO_TWC = 31;

        /**
         * ADDED_WIDGET_BACKGROUND and CHANGE_WARNING_POPUP are both 38, so a comparison against
         * either gives the same result. They cannot both be case labels in one switch, because
         * javac rejects duplicate case constants.
         */
        int ADDED_WIDGET_BACKGROUND = 38;

        int CHANGE_WARNING_POPUP = 38;

        /**
         * At 35 this falls between CHANGE_TO_TWC (31) and CHANGE_TO_WCN (36), even though it is
         * declared after the 38 pair.
         */
        int CHANGE_TO_DREAM = 35;

        int CHANGE_TO_WCN = 36;

        // add lifeIndex category column
        int CHANGE_LIFEINDEX_CATEGORIZE = 39;

        // add dayNightForecast column
        int ADD_DAY_NIGHT_FORECAST = 40;

        /**
         * At 41 this follows ADD_DAY_NIGHT_FORECAST (40). From CHANGE_LIFEINDEX_CATEGORIZE (39)
         * through ADDED_CHARGE_POPUP (45), each constant is exactly one above the one before it.
         */
        int ADD_DAILY_AQI = 41;

        // Added Weather Info 10min check url and broadcast url
        int ADD_10MIN_BRADCAST_URL = 42;

        /**
         * At 43 this comes one above ADD_10MIN_BRADCAST_URL (42), so a check for version >= 43
         * also implies everything tied to 42 and below.
         */
        int CHANGE_CONTENT_FIELD_APPLIED = 43;

        /**
         * At 44 this is the last marker before ADDED_CHARGE_POPUP (45), the highest value in the
         * 10-to-45 range. That last marker goes with the charger popup flag, whose entry in
         * Default is 1.
         */
        int CHANGE_WNI_THEME_PARAM = 44;

        // charge popup preference
        int ADDED_CHARGE_POPUP = 45;

    }
}
