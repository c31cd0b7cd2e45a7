/*
 * Fetches yesterday's weather lists as an Observable or a Call from one path that takes loc, lat
 * and lon together.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNCommonLocalGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WcnYesterdayRetrofitService {
    /**
     * Retrofit drops query parameters passed as null, so a caller can send only loc, or only lat
     * and lon.
     */
    @GET("api/yesterday.cgi")
    Observable<List<WCNCommonLocalGSon>> getYesterdayRx(@Query("loc") String locationIds, @Query("lat") String latitude, @Query("lon") String longitude);

    @GET("api/yesterday.cgi")
    Call<List<WCNCommonLocalGSon>> getYesterday(@Query("loc") String locationIds, @Query("lat") String latitude, @Query("lon") String longitude);
}
