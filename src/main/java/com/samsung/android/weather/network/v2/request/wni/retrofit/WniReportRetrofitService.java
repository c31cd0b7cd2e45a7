/*
 * Sends a wrong-city report as one GET request carrying six query parameters, in Call and
 * Observable forms that both decode a WNIReportWrongCityGSon.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wni.WNIReportWrongCityGSon;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniReportRetrofitService {
    /**
     * Parameter names match the WJP report service, and Retrofit drops any null argument from the
     * URL rather than sending an empty value.
     */
    @GET("api/wrongcity.cgi")
    Call<WNIReportWrongCityGSon> reportWrongCity(@Query("lat") String lat, @Query("lon") String lon,
                                                 @Query("asis") String asis, @Query("tobe") String tobe,
                                                 @Query("cityid") String cityID, @Query("etc") String etc);

    @GET("api/wrongcity.cgi")
    Observable<WNIReportWrongCityGSon> reportWrongCityRx(@Query("lat") String lat, @Query("lon") String lon,
                                                         @Query("asis") String asis, @Query("tobe") String tobe,
                                                         @Query("cityid") String cityID, @Query("etc") String etc);
}
