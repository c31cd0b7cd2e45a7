/*
 * Declares the AccuWeather location endpoints for text search, city autocomplete and geoposition
 * lookup. Each endpoint appears twice, once returning a Retrofit Call for blocking or enqueued use
 * and once returning an RxJava Single. Both forms send the same q and language query parameters.
 */
package com.samsung.android.weather.persistence.network.request.accu.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.accu.sub.AccuLocationGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AccuSearchRetrofitService {
    /**
     * Search and autocomplete return a list of locations, while geoposition lookup returns a
     * single location.
     */
    @GET("locations/v1/search")
    Call<List<AccuLocationGSon>> search(@Query("q") String query, @Query("language") String language);

    @GET("locations/v1/search")
    Single<List<AccuLocationGSon>> searchRx(@Query("q") String query, @Query("language") String language);

    @GET("locations/v1/cities/autocomplete.json")
    Call<List<AccuLocationGSon>> getAutoComplete(@Query("q") String query, @Query("language") String language);

    @GET("locations/v1/cities/autocomplete.json")
    Single<List<AccuLocationGSon>> getAutoCompleteRx(@Query("q") String query, @Query("language") String language);

    /**
     * The geoPoint string is sent as-is in the q parameter; this interface does no formatting of
     * its own.
     */
    @GET("locations/v1/cities/geoposition/search.json")
    Call<AccuLocationGSon> getGeoPosition(@Query("q") String geoPoint, @Query("language") String language);

    @GET("locations/v1/cities/geoposition/search.json")
    Single<AccuLocationGSon> getGeoPositionRx(@Query("q") String geoPoint, @Query("language") String language);
}
