/*
 * Declares the request for recommended cities on the CN host. It is a parameterless GET whose JSON
 * body Gson maps to WCNRecommendGSon, and it is offered both as a Call and as a Single.
 */
package com.samsung.android.weather.persistence.network.request.wcn.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNRecommendGSon;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WcnRecommendRetrofitService {
    @GET("api_v2/recommand.cgi")
    Call<WCNRecommendGSon> getRecommendedCities();
    @GET("api_v2/recommand.cgi")
    Single<WCNRecommendGSon> getRecommendedCitiesRx();
}
