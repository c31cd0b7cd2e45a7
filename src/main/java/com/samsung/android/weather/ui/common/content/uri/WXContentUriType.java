/*
 * Holds the string constants that make up the weather provider's content URIs: candidate
 * authorities, the content scheme, path segments and query parameter names. The nested annotation
 * types serve only as namespaces, and their members are implicitly public static final String
 * constants. Path nests second-level segments (Weather, Setting, Widget) that go after a table
 * segment.
 */
package com.samsung.android.weather.ui.common.content.uri;

import android.content.ContentResolver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WXContentUriType {

    /**
     * Using for WeatherContext Providers
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Auth {
        String SAMSUNG_WEATHER = "com.sec.android.daemonapp.ap.accuweather.provider";
        String SA_WEATHER = "com.samsung.android.weather.gear.content.provider";
        String DANGEROUS_PROVIDER = "com.samsung.android.weather.content.provider.level.dangerous";
        String SYSTEM_PROVIDER = "com.samsung.android.weather.content.provider.level.system";
    }

    /**
     * Using for WeatherContext Providers
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scheme {
        /**
         * Equals "content" through ContentResolver.SCHEME_CONTENT; getAuthUri sets it as the URI
         * scheme.
         */
        String CONTENT = ContentResolver.SCHEME_CONTENT;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Path {
        // Table
        String WEATHER_SETTING = "settings";
        String WEATHER_INFO = "weatherinfo";
        String WEATHER_HOURLY_INFO="weatherinfo_hour";
        String WEATHER_DAILY_INFO="weatherinfo_daily";
        String WEATHER_LIFE_INFO="weatherinfo_life";
        String WIDGET_INFO = "widgetinfo";
        String BIXBY_CARD_UPDATE = "bixby_card_update";
        String CP_TYPE = "checkcptype";

        // Weather
        @interface Weather {
            /**
             * Event segments appended after weatherinfo; they only make sense in that position,
             * e.g. weatherinfo/change_order.
             */
            String ADDED="added";
            String UPDATED = "updated";
            String CHANGEORDER="change_order";
            String DELETED = "deleted";
        }

        // Setting
        @interface Setting {
            /**
             * The value, not the constant name, becomes the path segment, and several values
             * differ from their names (AUTO_REFRESH_PERIOD is "AUTO_REFRESH_TIME"); changing a
             * value changes every URI built from it.
             */
            String PINNED_LOCATION = "COL_SETTING_PINNED_LOCATION";
            String TEMP_SCALE = "TEMP_SCALE";
            String AUTO_REFRESH_PERIOD = "AUTO_REFRESH_TIME";
            String PRIVACY_POLICY_AGREEMENT = "PRIVACY_POLICY_AGREEMENT";
            String WIDGET_COUNT = "WIDGET_COUNT";
            String LAST_SELECTED_LOCATION = "LAST_SEL_LOCATION";
            String LAST_EDGE_LOCATION = "LAST_EDGE_LOCATION";
            String RECOMMEND_UPDATE_TIME = "recommend_update_time";
            String SHOW_ALERT = "show_alert";
            String MARKET_UPDATE_BADGE = "market_update_badge";
            String FORCED_UPDATE = "forced_update";
            String AUTO_REFRESH_ON_OPENING = "auto_refresh_on_opening";
            String GO_DARK_ON_WIDGET = "go_dark_on_widget";
            String LOCATION_SERVICE = "location_service";
            String ST_SETTINGS_STATE = "ST_SETTINGS_STATE";
        }

        // Widget
        @interface Widget {
            String UPDATED = "updated";
        }
    }

    /**
     * Using for WeatherContext Parameters
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Parameter {
        /**
         * Query keys that WXContentUri's key overloads pair with the added and updated event
         * segments.
         */
        String ADDED_KEY = "added_key";
        String UPDATED_KEY = "updated_key";
    }

}
