/*
 * Declares two GET calls that differ only in their fixed locationType filter.
 * TwcRetrofitServiceFactory's shared client adds apiKey and format=json to each call, after query
 * and language.
 */
package com.samsung.android.weather.network.v2.request.twc.retrofit;

import com.samsung.android.weather.network.v2.response.gson.twc.TWCSearchGSon;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The TWC location search calls of TWCRequestHelper.
 */
public interface TwcSearchRetrofitService {
    @GET("v3/location/searchflat?locationType=city")
    Observable<TWCSearchGSon> autoCompleteRx(@Query("query") String query, @Query("language") String language);

    /**
     * Allows locality and neighborhood results as well as cities, so it can match more than
     * autoCompleteRx.
     */
    @GET("v3/location/searchflat?locationType=city,locality,neighborhood")
    Observable<TWCSearchGSon> searchRx(@Query("query") String query, @Query("language") String language);
}
