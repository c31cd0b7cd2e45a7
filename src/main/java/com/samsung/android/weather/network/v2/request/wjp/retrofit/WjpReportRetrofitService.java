/*
 * Sends a wrong-city report as one GET request whose six string arguments become query parameters.
 * It offers Call and Observable forms that return WJPReportWrongCityGSon, and both forms hit the
 * same path with the same parameter names.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPReportWrongCityGSon;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpReportRetrofitService {
    /**
     * Each argument maps to the query name in its annotation, and Retrofit leaves any parameter
     * whose value is null out of the URL.
     */
    @GET("api/wrongcity.cgi")
    Call<WJPReportWrongCityGSon> reportWrongCity(@Query("lat") String lat, @Query("lon") String lon,
                                                 @Query("asis") String asis, @Query("tobe") String tobe,
                                                 @Query("cityid") String cityID, @Query("etc") String etc);

    @GET("api/wrongcity.cgi")
    Observable<WJPReportWrongCityGSon> reportWrongCityRx(@Query("lat") String lat, @Query("lon") String lon,
                                                         @Query("asis") String asis, @Query("tobe") String tobe,
                                                         @Query("cityid") String cityID, @Query("etc") String etc);
}
