/*
 * Declares one Retrofit endpoint that fetches a list of life-content banners for the locale passed
 * as a query parameter. The leading slash resolves the path from the host root.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.forecast.wgb;

import com.samsung.android.weather.persistence.source.remote.entities.gson.wgb.WgbLifeContentBannerGson;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WgbRetrofitService {

    @GET("/v1/banner.cgi")
    Single<List<WgbLifeContentBannerGson>> getLifeContentBanner(@Query("locale") String locale);

}
