/*
 * Declares CN weather lookups on one endpoint, each returning a list of WCNCommonLocalGSon. A
 * lookup is keyed either by a location id sent as loc or by coordinates sent as lat and lon. The
 * overloads differ by argument count, so the arguments passed choose the key. Call variants are
 * executed by the caller, while Rx variants come back as Singles through the factory's adapter.
 */
package com.samsung.android.weather.persistence.network.request.wcn.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wcn.WCNCommonLocalGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WcnWeatherRetrofitService {
    @GET("api_v2/weather.cgi")
    Call<List<WCNCommonLocalGSon>> getWeather(@Query("loc") String locId);
    @GET("api_v2/weather.cgi")
    Call<List<WCNCommonLocalGSon>> getWeather(@Query("lat") String lat, @Query("lon") String lon);
    @GET("api_v2/weather.cgi")
    Single<List<WCNCommonLocalGSon>> getWeatherRx(@Query("loc") String locId);
    @GET("api_v2/weather.cgi")
    Single<List<WCNCommonLocalGSon>> getWeatherRx(@Query("lat") String lat, @Query("lon") String lon);

}
