/*
 * Declares two parameterless brief requests, theme and world, each in Call and Observable forms.
 * Both decode into the same WNIBriefGSon type.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIBriefGSon;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WniBriefRetrofitService {
    @GET("api/theme_brief.cgi")
    Call<WNIBriefGSon> getThemeBrief();

    @GET("api/theme_brief.cgi")
    Observable<WNIBriefGSon> getThemeBriefRx();

    @GET("api/world_brief.cgi")
    Call<WNIBriefGSon> getWorldBrief();

    @GET("api/world_brief.cgi")
    Observable<WNIBriefGSon> getWorldBriefRx();
}
