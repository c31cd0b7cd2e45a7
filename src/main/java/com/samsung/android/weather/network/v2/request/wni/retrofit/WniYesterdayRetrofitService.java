/*
 * Declares the yesterday request by location ID only, in Call and Observable forms, decoding a
 * list of WNICommonLocalGSon; unlike the WJP yesterday service, it sends no coordinates.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wni.WNICommonLocalGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniYesterdayRetrofitService {
    @GET("api/yesterday.cgi")
    Call<List<WNICommonLocalGSon>> getYesterday(@Query("loc") String locationID);

    @GET("api/yesterday.cgi")
    Observable<List<WNICommonLocalGSon>> getYesterdayRx(@Query("loc") String locationID);
}
