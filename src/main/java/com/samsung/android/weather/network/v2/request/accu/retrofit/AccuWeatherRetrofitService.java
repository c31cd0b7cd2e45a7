/*
 * Declares Retrofit endpoints for AccuWeather current conditions in top cities, local weather and
 * a 24-hour hourly forecast. Each is offered as a Call and as an RxJava Observable, and each sends
 * a language query parameter.
 */
package com.samsung.android.weather.network.v2.request.accu.retrofit;

import com.samsung.android.weather.network.v2.response.gson.accu.AccuCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.accu.AccuLocalWeatherGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccuWeatherRetrofitService {
    /**
     * zoomLevel is substituted into the path as a decimal integer; for example, 50 gives
     * currentconditions/v1/topcities/50.
     */
    @GET("currentconditions/v1/topcities/{zoomLevel}")
    Observable<List<AccuCommonLocalGSon>> getBriefDataRx(@Path("zoomLevel") int zoomLevel, @Query("language") String language);

    @GET("currentconditions/v1/topcities/{zoomLevel}")
    Call<List<AccuCommonLocalGSon>> getBriefData(@Path("zoomLevel") int zoomLevel, @Query("language") String language);

    /**
     * The location key goes into the path, and Retrofit URL-encodes it as a path segment.
     */
    @GET("localweather/v1/{key}")
    Observable<AccuLocalWeatherGSon> getLocalWeatherRx(@Path("key") String key, @Query("language") String language);

    @GET("localweather/v1/{key}")
    Call<AccuLocalWeatherGSon> getLocalWeather(@Path("key") String key, @Query("language") String language);

    /**
     * Returns a JSON array of hourly entries for the given key.
     */
    @GET("forecasts/v1/hourly/24hour/{key}")
    Observable<List<AccuHourlyForecastGSon>> getHourlyRx(@Path("key") String key, @Query("language") String language);

    @GET("forecasts/v1/hourly/24hour/{key}")
    Call<List<AccuHourlyForecastGSon>> getHourly(@Path("key") String key, @Query("language") String language);
}
