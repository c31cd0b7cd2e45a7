/*
 * Declares the weather API's GET endpoints relative to the factory's base URL, each returning an
 * RxJava Single parsed from JSON by Gson. Most take a location key as a path segment plus a
 * language query parameter.
 */
package com.samsung.android.weather.persistence.network.request.hua.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.hua.Hua10DaysGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaHourlyForecastGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.HuaLifeIndexGSon;
import com.samsung.android.weather.persistence.network.entities.gson.hua.sub.HuaLocationGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HuaWeatherRetrofitService {

    /**
     * Retrofit path-encodes loc into the segment before the fixed ".json" suffix.
     */
    @GET("locations/v1/{loc}.json")
    Single<HuaCommonLocalGSon> getLocation(@Path("loc") String loc,
                                           @Query("language") String language);

    /**
     * The coordinate pair travels as one string in the q parameter; the format of that string
     * comes from the caller.
     */
    @GET("locations/v1/cities/geoposition/search")
    Single<HuaLocationGSon> getGeoPosition(@Query("q") String latLng,
                                           @Query("language") String language);

    /**
     * The fixed alias=always parameter is sent together with q and language.
     */
    @GET("locations/v1/cities/translate?alias=always")
    Single<List<HuaCommonLocalGSon>> searchCities(@Query("q") String searchQuery,
                                                  @Query("language") String lang);

    /**
     * details=true is fixed in the path, so every call requests the detailed form.
     */
    @GET("currentconditions/v1/{loc}?details=true")
    Single<List<HuaCurrentConditionsGSon>> getWeatherCurrentCondition(@Path("loc") String loc,
                                                                      @Query("language") String language);

    /**
     * details=true and metric=true are fixed, so values are requested in metric units.
     */
    @GET("forecasts/v1/daily/10day/{loc}?details=true&metric=true")
    Single<Hua10DaysGSon> getDailyForecast(@Path("loc") String loc,
                                           @Query("language") String language);

    /**
     * Requests the detailed metric 24-hour hourly forecast.
     */
    @GET("forecasts/v1/hourly/24hour/{loc}?details=true&metric=true")
    Single<List<HuaHourlyForecastGSon>> getHourlyForecast(@Path("loc") String loc,
                                                          @Query("language") String language);

    @GET("indices/v1/daily/10day/{loc}")
    Single<List<HuaLifeIndexGSon>> getIndices(@Path("loc") String loc,
                                              @Query("language") String language);

    /**
     * The location key is followed by a fixed ".json" suffix in the path.
     */
    @GET("airquality/v1/global/observations/{loc}.json")
    Single<HuaAirQualityGSon> getAirQuality(@Path("loc") String loc,
                                            @Query("language") String language);

    /**
     * The int zoomLevel is written as its decimal text into the path segment.
     */
    @GET("currentconditions/v1/topcities/{zoomLevel}")
    Single<List<HuaCommonLocalGSon>> getBriefDataRx(@Path("zoomLevel") int zoomLevel,
                                                    @Query("language") String language);

}
