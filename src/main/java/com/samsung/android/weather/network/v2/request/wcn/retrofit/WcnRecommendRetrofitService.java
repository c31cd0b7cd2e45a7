/*
 * Fetches recommended cities from one parameterless path as a Call or an Observable; any query
 * values come from the client that creates it.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNRecommendGSon;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WcnRecommendRetrofitService {

    @GET("api/recommand.cgi")
    Call<WCNRecommendGSon> getRecommendedCities();

    @GET("api/recommand.cgi")
    Observable<WCNRecommendGSon> getRecommendedCitiesRx();
}
