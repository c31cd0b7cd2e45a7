/*
 * Each method maps one relative GET path onto a Gson entity type, with language always sent as a
 * query parameter. Instances come from HuaRetrofitServiceFactory. Its client appends apikey,
 * requestDate and accessKey to every call, and it signs accessKey for the single content type
 * passed when the instance is built. So one instance carries a signature for one type only, and a
 * caller that needs another type must get a new instance with that type.
 */
package com.samsung.android.weather.network.v2.request.hua.retrofit;

import com.samsung.android.weather.network.v2.response.gson.hua.Hua10DaysGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaAirQualityGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCommonLocalGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaCurrentConditionsGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaHourlyForecastGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.HuaLifeIndexGSon;
import com.samsung.android.weather.network.v2.response.gson.hua.sub.HuaLocationGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The HUA weather API calls of HUARequestHelper, as Observables of its Gson entities.
 */
public interface HuaWeatherRetrofitService {

    /**
     * Retrofit percent-encodes the loc value before putting it into the segment ahead of .json.
     */
    @GET("locations/v1/{loc}.json")
    Observable<HuaCommonLocalGSon> getLocation(@Path("loc") String loc,
                                               @Query("language") String language);

    /**
     * The coordinate string goes out as q exactly as the caller formats it; nothing here converts
     * or checks it.
     */
    @GET("locations/v1/cities/geoposition/search")
    Observable<HuaLocationGSon> getGeoPosition(@Query("q") String latLng,
                                               @Query("language") String language);

    /**
     * Retrofit adds q and language after the fixed alias=always already in the path, so the URL
     * carries all three.
     */
    @GET("locations/v1/cities/translate?alias=always")
    Observable<List<HuaCommonLocalGSon>> searchCities(@Query("q") String searchQuery,
                                                      @Query("language") String lang);

    /**
     * The client adds only apikey, requestDate and accessKey, so details=true has to be written
     * into the path.
     */
    @GET("currentconditions/v1/{loc}?details=true")
    Observable<List<HuaCurrentConditionsGSon>> getWeatherCurrentCondition(@Path("loc") String loc,
                                                                          @Query("language") String language);

    /**
     * The client does not add details or metric, so both are fixed in the path; language and the
     * signed parameters follow them.
     */
    @GET("forecasts/v1/daily/10day/{loc}?details=true&metric=true")
    Observable<Hua10DaysGSon> getDailyForecast(@Path("loc") String loc,
                                               @Query("language") String language);

    /**
     * Uses the same fixed details and metric flags as the daily call, but the response is a list
     * rather than one object.
     */
    @GET("forecasts/v1/hourly/24hour/{loc}?details=true&metric=true")
    Observable<List<HuaHourlyForecastGSon>> getHourlyForecast(@Path("loc") String loc,
                                                              @Query("language") String language);

    /**
     * Unlike the forecast paths, this one sends no details or metric flag.
     */
    @GET("indices/v1/daily/10day/{loc}")
    Observable<List<HuaLifeIndexGSon>> getIndices(@Path("loc") String loc,
                                                  @Query("language") String language);

    @GET("airquality/v1/global/observations/{loc}.json")
    Observable<HuaAirQualityGSon> getAirQuality(@Path("loc") String loc,
                                                @Query("language") String language);

    /**
     * Retrofit turns the int zoomLevel into its decimal text for the path segment.
     */
    @GET("currentconditions/v1/topcities/{zoomLevel}")
    Observable<List<HuaCommonLocalGSon>> getBriefDataRx(@Path("zoomLevel") int zoomLevel,
                                                        @Query("language") String language);
}
