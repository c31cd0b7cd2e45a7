/*
 * Declares the CN city search, a GET that sends the caller's text as the query parameter, which
 * Retrofit URL-encodes. The JSON reply maps to WCNSearchGSon, returned as a Call or a Single.
 */
package com.samsung.android.weather.persistence.network.request.wcn.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNSearchGSon;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WcnSearchRetrofitService {

    @GET("api_v2/searchcity.cgi")
    Call<WCNSearchGSon> searchCity(@Query("query") String query);
    @GET("api_v2/searchcity.cgi")
    Single<WCNSearchGSon> searchCityRx(@Query("query") String query);
}
