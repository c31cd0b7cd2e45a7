/*
 * Fetches theme and world brief data from two parameterless paths, each as a Call or an
 * Observable, and decodes both into the same brief type.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIBriefGSon;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;

public interface WcnBriefRetrofitService {
    @GET("api/theme_brief.cgi")
    Call<WNIBriefGSon> getThemeBrief();

    @GET("api/theme_brief.cgi")
    Observable<WNIBriefGSon> getThemeBriefRx();

    @GET("api/world_brief.cgi")
    Call<WNIBriefGSon> getWorldBrief();

    @GET("api/world_brief.cgi")
    Observable<WNIBriefGSon> getWorldBriefRx();
}
