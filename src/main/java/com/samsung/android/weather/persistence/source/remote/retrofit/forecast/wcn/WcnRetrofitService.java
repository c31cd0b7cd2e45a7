/*
 * Declares the Retrofit endpoints for the China forecast source, and each call returns a Single
 * that emits the Gson-parsed body once. Forecast and yesterday data come back as lists with one
 * entry per requested location, while city search and recommended cities each come back as a
 * single object.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wcn;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNRecommendGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNSearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wcn.WCNYesterdayGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WcnRetrofitService {
    @GET("api_v2/weather.cgi")
    Single<List<WCNCommonLocalGSon>> getForecast(@Query("loc") String loc);

    /**
     * Same endpoint as the key-based overload, sent with lat and lon query parameters instead of
     * loc.
     */
    @GET("api_v2/weather.cgi")
    Single<List<WCNCommonLocalGSon>> getForecast(@Query("lat") String lat,
                                                @Query("lon") String lon);

    @GET("api_v2/yesterday.cgi")
    Single<List<WCNYesterdayGSon>> getYesterday(@Query("loc") String loc,
                                                @Query("lat") String lat,
                                                @Query("lon") String lon);

    @GET("api_v2/searchcity.cgi")
    Single<WCNSearchGSon> search(@Query("query") String query);

    @GET("api_v2/recommand.cgi")
    Single<WCNRecommendGSon> getRecommend();

}
