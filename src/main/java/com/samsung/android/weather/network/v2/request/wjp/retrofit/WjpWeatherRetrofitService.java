/*
 * Declares weather lookups that return a list of WJPCommonLocalGSon, each in Call and Observable
 * forms. The location-ID overloads and the coordinate overloads call different endpoints.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpWeatherRetrofitService {
    @GET("api/wxfcst_v3.fcgi")
    Call<List<WJPCommonLocalGSon>> getWeather(@Query("loc") String locationID, @Query("lang") String lang);

    /**
     * Coordinates and language go as lat, lon and lang query parameters to a separate search path,
     * not to the forecast path used by the ID overload.
     */
    @GET("api/searchll.fcgi")
    Call<List<WJPCommonLocalGSon>> getWeather(@Query("lat") String latitude, @Query("lon") String longtitude, @Query("lang") String lang);

    @GET("api/wxfcst_v3.fcgi")
    Observable<List<WJPCommonLocalGSon>> getWeatherRx(@Query("loc") String locationID, @Query("lang") String lang);

    @GET("api/searchll.fcgi")
    Observable<List<WJPCommonLocalGSon>> getWeatherRx(@Query("lat") String latitude, @Query("lon") String longtitude, @Query("lang") String lang);
}
