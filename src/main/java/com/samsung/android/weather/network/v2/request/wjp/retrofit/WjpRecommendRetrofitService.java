/*
 * Declares the parameterless recommended-cities GET request as a Retrofit Call and as an
 * Observable, both decoding a single WJPRecommendGSon.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPRecommendGSon;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WjpRecommendRetrofitService {
    @GET("api/recommand.cgi")
    Call<WJPRecommendGSon> getRecommendedCities();

    @GET("api/recommand.cgi")
    Observable<WJPRecommendGSon> getRecommendedCitiesRx();
}
