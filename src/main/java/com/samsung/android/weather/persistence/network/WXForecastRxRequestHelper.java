/*
 * Declares the forecast requests as RxJava Singles, so each call returns a Single that yields one
 * result or an error instead of taking a callback.
 */
package com.samsung.android.weather.persistence.network;

import io.reactivex.Single;

import java.util.List;

/**
 * The Rx form of WXForecastRequestHelper: each request is a Single of the same result types.
 */
public interface WXForecastRxRequestHelper<R1, R2, R3, R4, R5> {
    Single<R1> getLocalWeather(String lat, String lon, String lang);

    Single<R1> getLocalWeather(String id, String lang);

    /**
     * The list overload returns one Single for all ids together rather than one per id, so its
     * result or error covers the whole list.
     */
    Single<List<R1>> getLocalWeather(List<String> ids, String lang);

    Single<R2> getSearch(String keyword, String lang);

    Single<R2> getAutoComplete(String prefix, String lang);

    Single<R3> getThemeList(String first, String second, String third);

    Single<R4> getRecommendedCities();

    Single<String[]> getMapUrl(String first, String second);

    Single<R5> getVideoList(String id);

    Single<R5> getLifeContent(String id);

    Single<R5> getLifeContentBanner();
}
