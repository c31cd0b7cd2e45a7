/*
 * Declares a combined city-and-theme search that sends the keyword as the query parameter and
 * decodes a single WNISearchGSon, in Call and Observable forms.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wni.WNISearchGSon;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniSearchRetrofitService {
    @GET("api_v2/searchcityntheme.cgi")
    Call<WNISearchGSon> searchCityAndTheme(@Query("query") String keyword);

    @GET("api_v2/searchcityntheme.cgi")
    Observable<WNISearchGSon> searchCityAndThemeRx(@Query("query") String keyword);
}
