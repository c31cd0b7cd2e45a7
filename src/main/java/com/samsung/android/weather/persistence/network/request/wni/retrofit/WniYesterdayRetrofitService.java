/*
 * Declares the previous-day weather endpoint for the location sent as loc, returning a list of
 * entries either as a Call for direct execution or as a Single for Rx chains.
 */
package com.samsung.android.weather.persistence.network.request.wni.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wni.WNIYesterdayGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniYesterdayRetrofitService {
	@GET("api_v2/yesterday.cgi")
	Call<List<WNIYesterdayGSon>> getYesterday(@Query("loc") String loc);

	@GET("api_v2/yesterday.cgi")
	Single<List<WNIYesterdayGSon>> getYesterdayRx(@Query("loc") String loc);
}
