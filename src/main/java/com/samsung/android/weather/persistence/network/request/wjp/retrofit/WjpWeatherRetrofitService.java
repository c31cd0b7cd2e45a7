/*
 * Declares JP forecast lookups on one endpoint, keyed either by a location id sent as loc or by
 * coordinates sent as lat and lon. Each lookup also sends lang and returns a list of
 * WJPCommonLocalGSon. The same-named overloads differ only by argument count, so the arguments
 * passed decide which key is sent. Call variants run when the caller executes them, and Rx
 * variants are emitted as Singles.
 */
package com.samsung.android.weather.persistence.network.request.wjp.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCommonLocalGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpWeatherRetrofitService {
    @GET("api/wxfcst_v4.fcgi")
    Call<List<WJPCommonLocalGSon>> getWeather(@Query("loc") String locId, @Query("lang") String lang);
    @GET("api/wxfcst_v4.fcgi")
    Call<List<WJPCommonLocalGSon>> getWeather(@Query("lat") String lat, @Query("lon") String lon, @Query("lang") String lang);
    @GET("api/wxfcst_v4.fcgi")
    Single<List<WJPCommonLocalGSon>> getWeatherRx(@Query("loc") String locId, @Query("lang") String lang);
    @GET("api/wxfcst_v4.fcgi")
    Single<List<WJPCommonLocalGSon>> getWeatherRx(@Query("lat") String lat, @Query("lon") String lon, @Query("lang") String lang);
}
