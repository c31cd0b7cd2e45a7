/*
 * Declares the forecast provider's HTTP endpoints as a Retrofit interface, each returning an
 * RxJava Single of Gson-parsed entities. The provider class builds a live client from it, and the
 * remote service implementation chains its calls. Weather, yesterday, insight, radar, video and
 * life lookups are keyed by a location code sent as "loc". Search, theme listing, recommendations
 * and banners use other parameters or none. Each Single sends its request when subscribed and
 * emits either the parsed body or an error.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wni;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNICommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNILifeContentBannerGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNILifeContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIRecommendGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNISearchGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.WNIYesterdayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIRadarGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wni.sub.WNIThemeCityGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniRetrofitService {

    /**
     * Forecast for one or more location codes; the remote service sends a comma-joined code list
     * here and reads the entries back by position.
     */
    @GET("api_v2/weather.cgi")
    Single<List<WNICommonLocalGSon>> getForecast(@Query("loc") String query);

    /**
     * Same endpoint queried by coordinates; callers keep only the first entry and reuse its code
     * for the follow-up requests.
     */
    @GET("api_v2/weather.cgi")
    Single<List<WNICommonLocalGSon>> getForecast(@Query("lat") String lat, @Query("lon") String lon);

    @GET("api_v2/yesterday.cgi")
    Single<List<WNIYesterdayGSon>> getYesterday(@Query("loc") String query);

    /**
     * The leading slash makes this path absolute, but under a base URL whose path is only the root
     * it resolves to the same place as the relative paths.
     */
    @GET("/api_v2/insightcard.cgi")
    Single<WNIInsightContentGson> getInsightContent(@Query("loc") String query);


    /********************** Location  **********************/
    @GET("api_v2/searchcityntheme.cgi")
    Single<WNISearchGSon> search(@Query("query") String query);

    /**
     * The fixed categoryonly flag is part of the path string, so any other query parameters on the
     * request are appended after it.
     */
    @GET("api_v2/themelist.cgi?categoryonly=1")
    Single<WNIThemeCategoriesGSon> getThemeCategories();

    @GET("api_v2/themelist.cgi")
    Single<List<WNIThemeCityGSon>> getThemePlaceList(@Query("category") String query);

    /**
     * Adds a region filter to the category request; the remote service picks this overload once
     * two or more theme arguments are non-empty.
     */
    @GET("api_v2/themelist.cgi")
    Single<List<WNIThemeCityGSon>> getThemePlaceList(@Query("category") String query, @Query("region") String query1);

    @GET("api_v2/recommand.cgi")
    Single<WNIRecommendGSon> getRecommend();

    /********************** Radar  **********************/
    @GET("api_v2/radar.cgi")
    Single<WNIRadarGSon> getRadar(@Query("loc") String query);

    /********************** Video List  **********************/
    @GET("api_v2/broadcast.cgi")
    Single<List<WNIContentGson>> getVideoList(@Query("loc") String query);

    /********************** Life Content  **********************/
    @GET("/api_v2/life.cgi")
    Single<WNILifeContentGson> getLifeContent(@Query("loc") String query);

    /********************* Life Content - Banner  **********************/
    @GET("/api_v2/story.cgi")
    Single<List<WNILifeContentBannerGson>> getLifeContentBanner();

}
