/*
 * Exposes the same parameterless recommended-cities request twice: as a Call for direct execution
 * or enqueueing, and as a Single for Rx chains.
 */
package com.samsung.android.weather.persistence.network.request.wni.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wni.WNIRecommendGSon;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WniRecommendRetrofitService {
	@GET("api_v2/recommand.cgi")
	Call<WNIRecommendGSon> getRecommendedCities();

	@GET("api_v2/recommand.cgi")
	Single<WNIRecommendGSon> getRecommendedCitiesRx();
}
