package com.samsung.android.weather.common.weatherdb;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.ScreenInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;

import java.util.List;

public interface IWeatherContentQuery {
    /**
     * Count and version of the stored weather data.
     */
    int getCount();

    int getDBVersion();

    /**
     * Get the info. Get the clock screen, widget and detail screen info.
     *
     * @return {@link WeatherInfo}
     */
    List<WeatherInfo> getInfo();

    /**
     * Get the the info by clock screen, widget and detail screen.
     *
     * @return {@link WeatherInfo}
     */
    WeatherInfo getInfo(String cityId);

    List<ScreenInfo> getDetailScreenInfo();

    int insertInfo(WeatherInfo weatherInfo);

    int updateInfo(WeatherInfo weatherInfo);

    int updateCitiesOrder(List<WeatherInfo> weatherInfoList);

    int updateInfo(List<WeatherInfo> weatherInfoList);

    int updateDetailScreenInfo(List<ScreenInfo> screenInfoList);

    int deleteInfo();

    int deleteInfo(String cityId);

    int deleteInfo(List<WeatherInfo> weatherInfoList);

    /**
     * Looks a city up by zone name instead of city id.
     */
    boolean isExistingCity(String zoneName);

    List<SearchInfo> getSearch(String keyword);

    List<BriefInfo> getLocationList(String latlong);

    /**
     * True when no more cities can be added.
     */
    boolean isFull();

    void clearDB();

    SettingInfo getSettingInfo();

    int setSettingInfo(SettingInfo settingInfo);

    /**
     * get last selected location
     *
     * @return locationKey
     */
    String getLastSelectedLocation();

    /**
     * set last selected location
     *
     * @param locationKey
     */
    void setLastSelectedLocation(String locationKey);
}
