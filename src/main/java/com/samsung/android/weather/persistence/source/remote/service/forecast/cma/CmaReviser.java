/*
 * Declares revision of today's Weather against a CmaLocalWeatherGSon for yesterday, either for one
 * item or pairwise over lists; what revision means is left to implementations.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.cma;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.cma.CmaLocalWeatherGSon;

import java.util.List;

public interface CmaReviser{
    Weather revise(Weather todayWeather, CmaLocalWeatherGSon yesterdayWeather);

    List<Weather> revise(List<Weather> todayWeatherList, List<CmaLocalWeatherGSon> yesterdayWeather);
}
