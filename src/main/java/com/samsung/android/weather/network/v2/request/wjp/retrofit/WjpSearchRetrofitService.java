/*
 * Declares a partial-text search that takes a query and a language, in Call and Observable forms,
 * and decodes the JSON array response into a list of WJPSearchGSon.
 */
package com.samsung.android.weather.network.v2.request.wjp.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wjp.WJPSearchGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpSearchRetrofitService {
    @GET("api/partialSearch.fcgi")
    Call<List<WJPSearchGSon>> search(@Query("q") String query, @Query("lang") String lang);

    @GET("api/partialSearch.fcgi")
    Observable<List<WJPSearchGSon>> searchRx(@Query("q") String query, @Query("lang") String lang);
}
