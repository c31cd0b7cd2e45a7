/*
 * Declares the location lookup endpoints as Retrofit methods, each in a Call form and an RxJava
 * Single form that hit the same URL with the same parameters.
 */
package com.samsung.android.weather.persistence.network.request.twc.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCGeoSearchGSon;
import com.samsung.android.weather.persistence.network.entities.gson.twc.TWCSearchGSon;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TwcSearchRetrofitService {
    /**
     * Retrofit appends query and language after the fixed locationType; autoComplete matches
     * cities only, while search also covers localities and neighborhoods.
     */
    @GET("v3/location/searchflat?locationType=city")
    Call<TWCSearchGSon> autoComplete(@Query("query") String query, @Query("language") String language);
    @GET("v3/location/searchflat?locationType=city,locality,neighborhood")
    Call<TWCSearchGSon> search(@Query("query") String query, @Query("language") String language);
    /**
     * Reverse lookup by a geocode string rather than a text query.
     */
    @GET("v3/location/point")
    Call<TWCGeoSearchGSon> geoPosition(@Query("geocode") String geoposition, @Query("language") String language);

    @GET("v3/location/searchflat?locationType=city")
    Single<TWCSearchGSon> autoCompleteRx(@Query("query") String query, @Query("language") String language);
    @GET("v3/location/searchflat?locationType=city,locality,neighborhood")
    Single<TWCSearchGSon> searchRx(@Query("query") String query, @Query("language") String language);
    @GET("v3/location/point")
    Single<TWCGeoSearchGSon> geoPositionRx(@Query("geocode") String geoposition, @Query("language") String language);
}
