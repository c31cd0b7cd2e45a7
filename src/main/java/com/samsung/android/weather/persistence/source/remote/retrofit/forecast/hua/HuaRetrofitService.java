/*
 * Declares the forecast backend's HTTP endpoints as Retrofit methods, each returning an RxJava
 * Single that emits one Gson-parsed response. Most calls take a location key as a path segment.
 * The two search calls send free text as the "q" query value instead. Every call sends the
 * caller's language string as the "language" query value. Flags such as details=true, metric=true
 * and alias=always are fixed inside the path strings, so callers cannot change them.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.hua;

import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.Hua10DaysGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaHourlyForecastGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.HuaLifeIndexGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.hua.sub.HuaLocationGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HuaRetrofitService {
    /**
     * The key is inserted directly before ".json", so the key must not carry its own suffix.
     */
    @GET("locations/v1/{loc}.json")
    Single<HuaCommonLocalGSon> getLocation(@Path("loc") String loc,
                                           @Query("language") String language);


    /**
     * The result is a list even though one location key is requested, so callers must pick the
     * element they need.
     */
    @GET("currentconditions/v1/{loc}?details=true")
    Single<List<HuaCurrentConditionsGSon>> getWeatherCurrentCondition(@Path("loc") String loc,
                                                                      @Query("language") String language);


    @GET("forecasts/v1/daily/10day/{loc}?details=true&metric=true")
    Single<Hua10DaysGSon> getDailyForecast(@Path("loc") String loc,
                                           @Query("language") String language);


    @GET("forecasts/v1/hourly/24hour/{loc}?details=true&metric=true")
    Single<List<HuaHourlyForecastGSon>> getHourlyForecast(@Path("loc") String loc,
                                                          @Query("language") String language);


    @GET("indices/v1/daily/10day/{loc}")
    Single<List<HuaLifeIndexGSon>> getIndices(@Path("loc") String loc,
                                              @Query("language") String language);


    /**
     * q carries a "lat,lng" text pair; the response is one location whose key feeds the key-based
     * calls above.
     */
    @GET("locations/v1/cities/geoposition/search")
    Single<HuaLocationGSon> getGeoPosition(@Query("q") String q,
                                           @Query("language") String language);

    @GET("locations/v1/cities/translate?alias=always")
    Single<List<HuaCommonLocalGSon>> searchCities(@Query("q") String q,
                                                  @Query("language") String language);

    @GET("airquality/v1/global/observations/{loc}.json")
    Single<HuaAirQualityGSon> getAirQuality(@Path("loc") String loc,
                                            @Query("language") String language);

    /**
     * The int level becomes the path segment through its decimal text, so a level of 3 requests
     * ".../topcities/3".
     */
    @GET("currentconditions/v1/topcities/{zoomLevel}")
    Single<List<HuaCommonLocalGSon>> getBriefDataRx(@Path("zoomLevel") int level,
                                                    @Query("language") String lang);


}
