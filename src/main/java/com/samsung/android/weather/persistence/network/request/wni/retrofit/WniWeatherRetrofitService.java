/*
 * Declares the current weather endpoint, which selects a location either by a loc key or by lat
 * and lon strings. Each choice exists as a Call and as a Single, told apart by the Rx suffix on
 * the method name.
 */
package com.samsung.android.weather.persistence.network.request.wni.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wni.WNICommonLocalGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniWeatherRetrofitService {
	@GET("api_v2/weather.cgi")
	Call<List<WNICommonLocalGSon>> getWeather(@Query("loc") String loc);

	@GET("api_v2/weather.cgi")
	Call<List<WNICommonLocalGSon>> getWeather(@Query("lat") String lat, @Query("lon") String lon);

	@GET("api_v2/weather.cgi")
	Single<List<WNICommonLocalGSon>> getWeatherRx(@Query("loc") String loc);

	@GET("api_v2/weather.cgi")
	Single<List<WNICommonLocalGSon>> getWeatherRx(@Query("lat") String lat, @Query("lon") String lon);
}
