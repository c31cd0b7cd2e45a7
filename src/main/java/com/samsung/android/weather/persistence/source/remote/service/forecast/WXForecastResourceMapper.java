/*
 * Contract for turning provider data of type T into display text: city names, narratives and
 * weather text.
 */
package com.samsung.android.weather.persistence.source.remote.service.forecast;

public interface WXForecastResourceMapper<T> {
    String getDisplayName(String displayCity, String locale);

    String getNarrative(T wx);

    String getWeatherText(int wx, boolean isDaytime);
}
