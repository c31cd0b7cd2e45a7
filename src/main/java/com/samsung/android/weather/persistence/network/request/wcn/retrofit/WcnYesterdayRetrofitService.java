/*
 * Declares the CN previous-day request, which always lists loc, lat and lon. Retrofit leaves out
 * any @Query argument that is null, so a caller can send only the id or only the coordinates. The
 * reply is a list of WCNYesterdayGSon, as a Call or a Single.
 */
package com.samsung.android.weather.persistence.network.request.wcn.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNYesterdayGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WcnYesterdayRetrofitService {
    @GET("api_v2/yesterday.cgi")
    Call<List<WCNYesterdayGSon>> getYesterday(@Query("loc") String loc, @Query("lat") String lat, @Query("lon") String lon);
    @GET("api_v2/yesterday.cgi")
    Single<List<WCNYesterdayGSon>> getYesterdayRx(@Query("loc") String loc, @Query("lat") String lat, @Query("lon") String lon);
}
