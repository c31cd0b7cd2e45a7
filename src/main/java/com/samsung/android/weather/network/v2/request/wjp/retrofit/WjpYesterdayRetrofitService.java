/*
 * Declares the yesterday request in Call and Observable forms. It sends a location ID together
 * with latitude and longitude as query parameters and decodes a list of WJPCommonLocalGSon.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPCommonLocalGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpYesterdayRetrofitService {
    @GET("api/yesterday.cgi")
    Call<List<WJPCommonLocalGSon>> getYesterday(@Query("loc") String locationID, @Query("lat") String latitude, @Query("lon") String longtitude);

    @GET("api/yesterday.cgi")
    Observable<List<WJPCommonLocalGSon>> getYesterdayRx(@Query("loc") String locationID, @Query("lat") String latitude, @Query("lon") String longtitude);
}
