/*
 * Fetches WCN weather lists either by location ids or by latitude and longitude, each as an
 * Observable or a Call. All four go to the same path and decode a JSON array.
 */
package com.samsung.android.weather.network.v2.request.wcn.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wcn.WCNCommonLocalGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WcnWeatherRetrofitService {

    @GET("cn_v2/weather.cgi")
    Observable<List<WCNCommonLocalGSon>> getWeatherRx(@Query("loc") String locationIds);

    /**
     * Overload chosen by arity: two strings are sent as lat and lon, and one string as loc.
     */
    @GET("cn_v2/weather.cgi")
    Observable<List<WCNCommonLocalGSon>> getWeatherRx(@Query("lat") String latitude, @Query("lon") String longitude);

    @GET("cn_v2/weather.cgi")
    Call<List<WCNCommonLocalGSon>> getWeather(@Query("loc") String locationIds);

    @GET("cn_v2/weather.cgi")
    Call<List<WCNCommonLocalGSon>> getWeather(@Query("lat") String latitude, @Query("lon") String longitude);
}
