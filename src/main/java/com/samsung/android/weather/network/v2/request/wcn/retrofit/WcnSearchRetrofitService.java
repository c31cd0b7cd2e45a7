/*
 * Searches cities by a query parameter on one path and returns the decoded search result as a Call
 * or an Observable.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNSearchGSon;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WcnSearchRetrofitService {

    @GET("api/searchcity.cgi")
    Call<WCNSearchGSon> searchCity(@Query("query") String query);

    @GET("api/searchcity.cgi")
    Observable<WCNSearchGSon> searchCityRx(@Query("query") String query);
}
