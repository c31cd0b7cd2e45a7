/*
 * Declares revision of today's Weather against a HuaLocalWeatherGSon for yesterday, either for one
 * item or pairwise over lists; what revision means is left to implementations.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast.hua;

import com.samsung.android.weather.domain.entity.Weather;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaLocalWeatherGSon;

import java.util.List;

public interface HuaReviser{
    Weather revise(Weather todayWeather, HuaLocalWeatherGSon yesterdayWeather);

    List<Weather> revise(List<Weather> todayWeatherList, List<HuaLocalWeatherGSon> yesterdayWeather);
}
