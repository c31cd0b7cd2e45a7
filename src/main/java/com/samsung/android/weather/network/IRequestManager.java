/*
 * Requests for weather data, briefs, markers, city search and autocomplete, recommendations,
 * broadcasts, app update checks, wrong-city reports and theme categories. None of these returns a
 * value; each hands its result to the RequestListener it is given. getNetworkAPIVersion is the
 * only member that returns a value directly.
 */
package com.samsung.android.weather.network;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public interface IRequestManager {
    void getLocalWeather(String accuLatitude, String accuLongitude, RequestListener listener);
    void getLocalWeather(Context context, String latitude, String longitude, String locale, RequestListener listener);

    void getLocalWeather(List<String> cityKeys, String locale, RequestListener listener);
    void getBriefData(List<String> cityKeys, String locale, int days, RequestListener listener);
    void getMarkerData(List<String> cityKeys, String locale, RequestListener listener);

    void search(String query, String locale, RequestListener listener);
    void getAutoComplete(String query, String locale, RequestListener listener);
    void getRecommendedCities(RequestListener listener);
    void getWeatherBroadcast(RequestListener listener);
    void getGeoMarkerData(Context context, String state, String county, String languageCode, RequestListener listener);

    void checkAppsUpdate(Context context, RequestListener listener);
    void sendReportWrongCity(String key, String userID, String timeStamp, String location, String longitude, String comment, RequestListener listener);
    void getThemeCategories(String lang, String country, String appID, String versionCode, RequestListener listener);

    String getNetworkAPIVersion();

    /**
     * Success delivers the response as a Bundle, while failure delivers only an int result code.
     */
    public interface RequestListener {
        void onResponse(Bundle data);

        void onError(int resultCode);
    }
}
