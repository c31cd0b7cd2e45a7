/*
 * Declares the Retrofit endpoints of the weather-news service, each returning an RxJava Single
 * that emits the Gson-parsed body once or signals an error. The forecast, yesterday, insight,
 * radar, video and life calls pick a place by a location code sent as the loc query parameter.
 * Forecast also accepts raw coordinates, and search takes free text. Paths with a leading slash
 * resolve from the host root, which matches the relative paths here because the base URL the
 * provider sets has no path.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wjp;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPCityGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPCommonLocalGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPInsightContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPLifeContentBannerGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPLifeContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPRecommendGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.WJPYesterdayGSon;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPContentGson;
import com.samsung.android.weather.persistence.source.remote.entities.gson.wjp.sub.WJPRadarGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpRetrofitService {
    /**
     * Coordinate overload that hits the same endpoint as the code overload below, selecting the
     * place by lat and lon instead of loc.
     */
    @GET("api/wxfcst_v4.fcgi")
    Single<List<WJPCommonLocalGSon>> getForecast(@Query("lat") String lat, @Query("lon") String lon, @Query("lang") String lang);

    @GET("api/wxfcst_v4.fcgi")
    Single<List<WJPCommonLocalGSon>> getForecast(@Query("loc") String code, @Query("lang") String lang);

    /**
     * Accepts loc together with lat and lon; the callers in this program pass the code and leave
     * both coordinates empty.
     */
    @GET("api/yesterday_v4.fcgi")
    Single<List<WJPYesterdayGSon>> getYesterday(@Query("loc") String code, @Query("lat") String lat, @Query("lon") String lon);

    @GET("api/partialSearch_v4.fcgi")
    Single<List<WJPCityGSon>> search(@Query("q") String city, @Query("lang") String lang);

    @GET("api/recommand_v4.fcgi")
    Single<WJPRecommendGSon> getRecommend();

    @GET("/api/insightcard_v4.fcgi")
    Single<WJPInsightContentGson> getInsightContent(@Query("loc") String code);

    @GET("api/radar_v4.fcgi")
    Single<WJPRadarGSon> getRadar(@Query("loc") String code);

    @GET("/api/broadcast_v4.fcgi")
    Single<List<WJPContentGson>> getVideoList(@Query("loc") String code);

    @GET("/api/life_v4.fcgi")
    Single<WJPLifeContentGson> getLifeContent(@Query("loc") String code);

    @GET("/api/story_v4.fcgi")
    Single<List<WJPLifeContentBannerGson>> getLifeContentBanner();
}
