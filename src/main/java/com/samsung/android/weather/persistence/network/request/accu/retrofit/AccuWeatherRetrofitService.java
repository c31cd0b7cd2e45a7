/*
 * Declares the AccuWeather 24-hour hourly forecast and local-weather endpoints, each keyed by a
 * location key in the URL path. Each endpoint has a Call form and a Single form that send the same
 * request.
 */
package com.samsung.android.weather.persistence.network.request.accu.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuHourlyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.accu.AccuLocalWeatherGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccuWeatherRetrofitService {
    /**
     * Retrofit substitutes the key argument for {key} in the path, so a key of "123" requests
     * forecasts/v1/hourly/24hour/123. The response is a list of hourly entries.
     */
    @GET("forecasts/v1/hourly/24hour/{key}")
    Call<List<AccuHourlyForecastGSon>> getHourly(@Path("key") String key, @Query("language") String language);

    @GET("forecasts/v1/hourly/24hour/{key}")
    Single<List<AccuHourlyForecastGSon>> getHourlyRx(@Path("key") String key, @Query("language") String language);

    /**
     * Returns a single object for the location rather than a list.
     */
    @GET("localweather/v1/{key}")
    Call<AccuLocalWeatherGSon> getLocalWeather(@Path("key") String key, @Query("language") String language);

    @GET("localweather/v1/{key}")
    Single<AccuLocalWeatherGSon> getLocalWeatherRx(@Path("key") String key, @Query("language") String language);
}
