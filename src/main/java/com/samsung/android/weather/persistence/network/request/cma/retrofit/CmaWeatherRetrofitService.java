package com.samsung.android.weather.persistence.network.request.cma.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaCommonLocalGSon;
import com.samsung.android.weather.persistence.network.entities.gson.cma.CmaGeoPositionGSon;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * CmaWeatherRetrofitService
 * CMA API definitions.
 */

public interface CmaWeatherRetrofitService {

    /**
     * getWeatherDataRx()
     * get weather data by areaId and type
     * @param areaId
     * @return
     */
    @GET("data/")
    Single<List<CmaCommonLocalGSon>> getWeatherDataRx(@Query(value = "areaid", encoded = true) String areaId
            , @Query("type") String type);

    @GET("data/")
    Single<Response<ResponseBody>> getWeatherRawDataRx(@Query(value = "areaid", encoded = true) String areaId
            , @Query("type") String type);

    /**
     * getGeoPositionRx()
     * Get city information using lat, lon
     * @param la
     * @param lo
     * @return
     */
    @GET("ag9/")
    Single<CmaGeoPositionGSon> getGeoPositionRx(@Query("lat") String la, @Query("lon") String lo);

    /**
     * searchRx()
     * Search city information by city name
     * @param word
     * @return
     */
    @GET("data/search/")
    Single<List<CmaCommonLocalGSon>> searchRx(@Query("city") String word);
}
