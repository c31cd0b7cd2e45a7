/*
 * Declares weather requests on a single api_v2 path in Call and Observable forms, selecting the
 * location by ID or by coordinates and decoding a list of WNICommonLocalGSon.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniWeatherRetrofitService {
    @GET("api_v2/weather.cgi")
    Call<List<WNICommonLocalGSon>> getWeather(@Query("loc") String locationID);

    /**
     * Unlike the ID overload, this one sends lat and lon instead of loc on the same path.
     */
    @GET("api_v2/weather.cgi")
    Call<List<WNICommonLocalGSon>> getWeather(@Query("lat") String latitude, @Query("lon") String longtitude);

    @GET("api_v2/weather.cgi")
    Observable<List<WNICommonLocalGSon>> getWeatherRx(@Query("loc") String locationID);

    @GET("api_v2/weather.cgi")
    Observable<List<WNICommonLocalGSon>> getWeatherRx(@Query("lat") String latitude, @Query("lon") String longtitude);
}
