/*
 * Declares the combined city-and-theme search endpoint, which sends the search text as query, in a
 * Call form for direct execution and a Single form for Rx chains.
 */
package com.samsung.android.weather.persistence.network.request.wni.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wni.WNISearchGSon;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniSearchRetrofitService {
	@GET("api_v2/searchcityntheme.cgi")
	Call<WNISearchGSon> searchCityAndTheme(@Query("query") String query);

	@GET("api_v2/searchcityntheme.cgi")
	Single<WNISearchGSon> searchCityAndThemeRx(@Query("query") String query);
}
