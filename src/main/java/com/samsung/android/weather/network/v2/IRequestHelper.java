/*
 * Declares what each weather-provider request helper offers: every method returns an RxJava
 * Observable that emits parsed info objects for city search, current and brief weather, video, air
 * quality, top and recommended cities, theme maps and wrong-city reports. The TAG_ constants give
 * fixed string names for request kinds.
 */
package com.samsung.android.weather.network.v2;

import android.content.Context;

import com.samsung.android.weather.common.base.info.AirQualityInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.BroadCastInfo;
import com.samsung.android.weather.common.base.info.RecommendInfo;
import com.samsung.android.weather.common.base.info.ReportWrongCityInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.ThemeInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import io.reactivex.Observable;

import java.util.List;

public interface IRequestHelper {

    /**
     * Values do not always match the constant names: TAG_REPORT is REPORTWRONGCITY and two values
     * carry a TAG_ prefix, so compare against the constants rather than typed-out strings.
     */
    String TAG_GEOPOSITION = "GEOPOSITION";
    String TAG_NEXT = "NEXT";
    String TAG_AUTOCOMPLETE = "AUTOCOMPLETE";
    String TAG_SEARCH = "SEARCH";
    String TAG_LOCALWEATHER = "LOCALWEATHER";
    String TAG_LOCALWEATHERLIST = "LOCALWEATHERLIST";
    String TAG_AIR_QUALITY = "AIR_QUALITY";
    String TAG_BROADCAST = "BROADCAST";
    String TAG_MAPINFO = "MAPINFO";
    String TAG_THEMEMAPINFO = "THEMEMAPINFO";
    String TAG_THEMELIST = "THEMELIST";
    String TAG_REPORT = "REPORTWRONGCITY";
    String TAG_UPDATECHECK = "TAG_UPDATECHECK";
    String TAG_YESTERDAYWEATHER = "YESTERDAYWEATHER";
    String TAG_MARKERINFO = "TAG_MARKERINFO";

    /**
     * Autocomplete and search both take a ready-made URL plus a planet id and emit a list of
     * SearchInfo.
     */
    Observable<List<SearchInfo>> getAutoComplete(String url, String planetId);

    Observable<List<SearchInfo>> getSearch(String url, String planetId);

    /**
     * getLocalWeather has three overloads: by URL, by Context with address and city API strings
     * and a latitude/longitude string, and by a list of city names.
     */
    Observable<WeatherInfo> getLocalWeather(String url, String planetId);

    Observable<WeatherInfo> getLocalWeather(Context context, String addressAPI, String cityAPI, String latiLong);

    Observable<BriefInfo> getBriefWeather(Context context, String index, String name, String planetId);

    /**
     * The list overloads take city names and each emission is a whole list rather than one item
     * per city.
     */
    Observable<List<BriefInfo>> getBriefWeather(List<String> city_names, String planetId);

    Observable<List<WeatherInfo>> getLocalWeather(List<String> city_names, String planetId);

    Observable<List<BroadCastInfo>> getVideo();

    Observable<List<AirQualityInfo>> getAirQuality();

    Observable<List<BriefInfo>> getTopCities(List<String> cityNames, String planetId, int size);

    Observable<List<BriefInfo>> getThemeMapData();

    Observable<List<ThemeInfo>> getThemeList(String mapType, String mapLayer, String layerMapId, String polyId);

    Observable<List<RecommendInfo>> getRecommendedCities();

    /**
     * Every argument is a String, including temperature, so callers format numbers before calling.
     */
    Observable<ReportWrongCityInfo> reportWrongCity(String entityName, String locale, String planetId, String temperature, String phenomena, String defCode);
}
