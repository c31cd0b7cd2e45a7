package com.samsung.android.weather.network.v2.request.twc.retrofit;

import com.samsung.android.weather.network.v2.response.gson.twc.TWCTopCitiesGSon;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The TWC top cities calls of TWCRequestHelper, one per zoom level (the same paths as the v1
 * TWCBriefData request).
 */
public interface TwcBriefRetrofitService {
    @GET("v2/aggcommon/v2-topcities-50?units=m&par=samsung_widget")
    Observable<TWCTopCitiesGSon> getTopcities50Rx(@Query("language") String language);

    @GET("v2/aggcommon/v2-topcities-100?units=m&par=samsung_widget")
    Observable<TWCTopCitiesGSon> getTopcities100Rx(@Query("language") String language);

    @GET("v2/aggcommon/v2-topcities-150?units=m&par=samsung_widget")
    Observable<TWCTopCitiesGSon> getTopcities150Rx(@Query("language") String language);
}
