/*
 * Declares the JP previous-day request, which always lists loc, lat and lon. Retrofit omits any
 * null @Query argument, so a caller can send the id alone or the coordinates alone. The reply is a
 * list of WJPYesterdayGSon, as a Call or a Single.
 */
package com.samsung.android.weather.persistence.network.request.wjp.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPYesterdayGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpYesterdayRetrofitService {
    @GET("api/yesterday_v4.fcgi")
    Call<List<WJPYesterdayGSon>> getYesterday(@Query("loc") String loc, @Query("lat") String lat, @Query("lon") String lon);
    @GET("api/yesterday_v4.fcgi")
    Single<List<WJPYesterdayGSon>> getYesterdayRx(@Query("loc") String loc, @Query("lat") String lat, @Query("lon") String lon);
}
