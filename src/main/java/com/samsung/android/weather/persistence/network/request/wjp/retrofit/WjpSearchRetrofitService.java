/*
 * Declares the JP partial city search, which sends the text as q and a language code as lang;
 * Retrofit URL-encodes both values. The reply maps to a list of WJPCityGSon, returned as a Call or
 * a Single.
 */
package com.samsung.android.weather.persistence.network.request.wjp.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPCityGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpSearchRetrofitService {

    @GET("api/partialSearch_v4.fcgi")
    Call<List<WJPCityGSon>> search(@Query("q") String query, @Query("lang") String lang);

    @GET("api/partialSearch_v4.fcgi")
    Single<List<WJPCityGSon>> searchRx(@Query("q") String query, @Query("lang") String lang);
}
