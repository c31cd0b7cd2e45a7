/*
 * Declares the Accu HTTP endpoints as a Retrofit interface; each call returns an RxJava Single
 * that emits the Gson-parsed body or an error. Paths have no leading slash, so they resolve under
 * the base URL set in AccuRetrofitServiceProvider, whose client also appends the key, details and
 * metric query pairs to every request.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.accu;

import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuHourlyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.AccuLocalWeatherGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.accu.sub.AccuLocationGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccuRetrofitService {
    @GET("locations/v1/search")
    Single<List<AccuLocationGSon>> search(@Query("q") String query, @Query("language") String language);

    @GET("locations/v1/cities/autocomplete.json")
    Single<List<AccuLocationGSon>> autocomplete(@Query("q") String query, @Query("language") String language);

    /**
     * q takes "lat,lon" as AccuRemoteServiceImpl builds it, for example "37.5665,126.9780".
     */
    @GET("locations/v1/cities/geoposition/search.json")
    Single<AccuLocationGSon> geolocation(@Query("q") String geopos, @Query("language") String language);

    @GET("localweather/v1/{key}")
    Single<AccuLocalWeatherGSon> getForecast(@Path("key") String locKey, @Query("language") String language);

    @GET("forecasts/v1/hourly/24hour/{key}")
    Single<List<AccuHourlyForecastGSon>> getHourlyForecast(@Path("key") String locKey, @Query("language") String language);
}
