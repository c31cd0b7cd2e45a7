/*
 * Builds content URIs for the weather provider, each one starting from getAuthUri, which sets the
 * content scheme and the authority that WeatherContext.getAuthority() returns at call time.
 * Weather data URIs add a weatherinfo-family table segment, optionally followed by an event
 * segment such as added or deleted and a key query parameter. Setting URIs go through
 * getSettingUri, which adds the settings segment before the setting's own key. Each call makes a
 * fresh builder, so calls share no state.
 */
package com.samsung.android.weather.ui.common.content.uri;

import android.net.Uri;

import com.samsung.android.weather.ui.common.content.WeatherContext;

public class WXContentUri {
    public static Uri.Builder getAuthUri() {
        return new Uri.Builder()
                .authority(WeatherContext.getAuthority())
                .scheme(WXContentUriType.Scheme.CONTENT);
    }

    ////////////////////////////////////////////////////
    //              WeatherInfo                       //
    ////////////////////////////////////////////////////

    public static Uri getWeatherInfoUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_INFO)
                .build();
    }

    public static Uri getWeatherHourlyInfoUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_HOURLY_INFO)
                .build();
    }

    public static Uri getWeatherDailyInfoUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_DAILY_INFO)
                .build();
    }

    public static Uri getWeatherLifeInfoUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_LIFE_INFO)
                .build();
    }

    public static Uri getWeatherInfoAddedUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_INFO)
                .appendPath(WXContentUriType.Path.Weather.ADDED)
                .build();
    }

    public static Uri getWeatherInfoAddedUri(String addedKey) {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_INFO)
                .appendPath(WXContentUriType.Path.Weather.ADDED)
                .appendQueryParameter(WXContentUriType.Parameter.ADDED_KEY, addedKey)
                .build();
    }

    public static Uri getWeatherInfoUpdatedUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_INFO)
                .appendPath(WXContentUriType.Path.Weather.UPDATED)
                .build();
    }

    public static Uri getWeatherInfoUpdatedUri(String updatedKey) {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_INFO)
                .appendPath(WXContentUriType.Path.Weather.UPDATED)
                .appendQueryParameter(WXContentUriType.Parameter.UPDATED_KEY,
                        updatedKey)
                .build();
    }

    public static Uri getWeatherInfoChangeOrderUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_INFO)
                .appendPath(WXContentUriType.Path.Weather.CHANGEORDER)
                .build();
    }

    public static Uri getWeatherInfoDeletedUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WEATHER_INFO)
                .appendPath(WXContentUriType.Path.Weather.DELETED)
                .build();
    }

    ////////////////////////////////////////////////////
    //               Weather Setting                  //
    ////////////////////////////////////////////////////

    public static Uri.Builder getSettingUri() {
        return getAuthUri().appendPath(WXContentUriType.Path.WEATHER_SETTING);
    }

    public static Uri getShowOnWidgetUri() {
        return getSettingUri()
            .appendPath(WXContentUriType.Path.Setting.PINNED_LOCATION).build();
    }

    public static Uri getTempScaleUri() {
        return getSettingUri()
            .appendPath(WXContentUriType.Path.Setting.TEMP_SCALE).build();
    }

    public static Uri getAutoRefreshPeriodUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.AUTO_REFRESH_PERIOD).build();
    }

    public static Uri getPrivacyPolicyAgreementUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.PRIVACY_POLICY_AGREEMENT).build();
    }

    public static Uri getWidgetCountUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.WIDGET_COUNT).build();
    }

    public static Uri getLastSelectLocationUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.LAST_SELECTED_LOCATION).build();
    }

    public static Uri getLastSelectLocationForEdgeUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.LAST_EDGE_LOCATION).build();
    }

    public static Uri getRecommendUpdateTimeUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.Setting.RECOMMEND_UPDATE_TIME).build();
    }

    public static Uri getShowAlertUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.SHOW_ALERT).build();
    }

    public static Uri getMarketUpdateBadgeUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.MARKET_UPDATE_BADGE).build();
    }

    public static Uri getForcedUpdateUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.FORCED_UPDATE).build();
    }

    public static Uri getAutoRefreshOnOpeningUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.AUTO_REFRESH_ON_OPENING).build();
    }

    ////////////////////////////////////////////////////
    //               Widget Setting                   //
    ////////////////////////////////////////////////////

    public static Uri getWidgetInfoUpdatedUri() {
        return getAuthUri()
                .appendPath(WXContentUriType.Path.WIDGET_INFO)
                .appendPath(WXContentUriType.Path.Widget.UPDATED).build();
    }

    public static Uri getGoDarkOnWidgetUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.GO_DARK_ON_WIDGET).build();
    }

    ////////////////////////////////////////////////////
    //              BixBy Service                     //
    ////////////////////////////////////////////////////

    public static Uri getBixbyCardUpdateUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.BIXBY_CARD_UPDATE).build();
    }

    ////////////////////////////////////////////////////
    //              Location Service                  //
    ////////////////////////////////////////////////////

    public static Uri getLocationServiceUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.LOCATION_SERVICE).build();
    }

    ////////////////////////////////////////////////////
    //              ST Settings State                 //
    ////////////////////////////////////////////////////
    public static Uri getSTSettingsStateUri() {
        return getSettingUri()
                .appendPath(WXContentUriType.Path.Setting.ST_SETTINGS_STATE ).build();
    }
}
