/*
 * Declares the step that runs after mapping: each revise method pairs already-built Weather or
 * WXLocation entities with the raw Accu responses they came from, and returns the revised
 * entities.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.accu;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.domain.entity.location.WXLocation;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuSearchGSon;

import java.util.List;

public interface AccuReviser {
    Weather revise(Weather local, AccuLocalWeatherGSon getLocalDetailWeather);
    List<Weather> revise(List<Weather> local, List<AccuLocalWeatherGSon> getLocalDetailWeathers);
    List<WXLocation> reviseSearch(List<WXLocation> searchList, AccuSearchGSon search);
}
