/*
 * Sends a wrong-city report as a GET, passing every field as a query value, in Call or Observable
 * form.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNReportWrongCityGSon;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WcnReportRetrofitService {

    /**
     * Retrofit leaves out any query parameter passed as null, so an unknown field is omitted
     * rather than sent empty.
     */
    @GET("api/wrongcity.cgi")
    Call<WCNReportWrongCityGSon> reportWrongCity(@Query("lat") String lat, @Query("lon") String lon, @Query("asis") String asis,  @Query("tobe") String tobe, @Query("cityid") String cityid, @Query("etc") String etc);

    @GET("api/wrongcity.cgi")
    Observable<WCNReportWrongCityGSon> reportWrongCityRx(@Query("lat") String lat, @Query("lon") String lon, @Query("asis") String asis,  @Query("tobe") String tobe, @Query("cityid") String cityid, @Query("etc") String etc);
}
