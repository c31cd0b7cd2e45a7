/*
 * Declares one Single-returning GET that lists broadcast content for a loc as WJPContentGson
 * items. Its leading slash resolves from the host root.
 */
package com.samsung.android.weather.persistence.network.request.wjp.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPContentGson;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpVideoListRetrofitService {
    @GET("/api/broadcast_v4.fcgi")
    Single<List<WJPContentGson>> getVideoList(@Query("loc") String loc);
}
