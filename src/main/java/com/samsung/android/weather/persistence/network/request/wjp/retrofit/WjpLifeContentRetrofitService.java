/*
 * Declares two Single-only requests on the JP host: life content for one loc, and a parameterless
 * list of banners. Their paths begin with a slash, which Retrofit resolves from the host root.
 * Because the base URL has no path, this gives the same URL as the relative form.
 */
package com.samsung.android.weather.persistence.network.request.wjp.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPLifeContentBannerGson;
import com.samsung.android.weather.persistence.network.entities.gson.wjp.WJPLifeContentGson;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpLifeContentRetrofitService {
    @GET("/api/life_v4.fcgi")
    Single<WJPLifeContentGson> getLifeContent(@Query("loc") String loc);

    @GET("/api/story_v4.fcgi")
    Single<List<WJPLifeContentBannerGson>> getLifeContentBanner();
}
