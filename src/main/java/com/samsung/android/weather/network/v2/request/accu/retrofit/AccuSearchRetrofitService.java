/*
 * Declares Retrofit endpoints for AccuWeather location lookup by geoposition, by autocomplete text
 * and by free-text search. Each endpoint appears twice, once returning a Call to run once and once
 * returning an RxJava Observable. Both forms send the q and language query parameters, and their
 * paths are resolved against the Retrofit base URL.
 */
package com.samsung.android.weather.network.v2.request.accu.retrofit;

import com.samsung.android.weather.network.v2.response.gson.accu.sub.AccuLocationGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AccuSearchRetrofitService {
    @GET("locations/v1/cities/geoposition/search.json")
    Call<AccuLocationGSon> getGeoPosition(@Query("q") String position, @Query("language") String language);

    @GET("locations/v1/cities/geoposition/search.json")
    Observable<AccuLocationGSon> getGeoPositionRx(@Query("q") String position, @Query("language") String language);


    /**
     * Both autocomplete variants decode a JSON array into a list of location objects, as the
     * search endpoints below do.
     */
    @GET("locations/v1/cities/autocomplete.json")
    Call<List<AccuLocationGSon>> getAutoComplete(@Query("q") String name, @Query("language") String language);
    @GET("locations/v1/cities/autocomplete.json")
    Observable<List<AccuLocationGSon>> getAutoCompleteRx(@Query("q") String name, @Query("language") String language);


    @GET("locations/v1/search")
    Call<List<AccuLocationGSon>> search(@Query("q") String name, @Query("language") String language);
    @GET("locations/v1/search")
    Observable<List<AccuLocationGSon>> searchRx(@Query("q") String name, @Query("language") String language);

}
