/*
 * Reactive local weather lookups for one location, a location with an id, or a list of places; it
 * does not extend WXRemoteService.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast;

import com.samsung.android.weather.domain.entity.Weather;

import io.reactivex.Single;

import java.util.List;

public interface WXLocalWeatherService {
    Single<Weather> getLocalWeather(String coordinate, String locale);

    Single<Weather> getLocalWeather(String latlng, String locale, String id);

    Single<List<Weather>> getLocalWeather(List<String> places, String locale);
}
