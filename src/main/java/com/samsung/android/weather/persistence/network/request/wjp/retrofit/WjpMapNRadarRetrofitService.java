/*
 * Declares one Single-returning GET that fetches radar data for a loc and maps it to WJPRadarGSon.
 */
package com.samsung.android.weather.persistence.network.request.wjp.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wjp.sub.WJPRadarGSon;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WjpMapNRadarRetrofitService {
    @GET("api/radar_v4.fcgi")
    Single<WJPRadarGSon> getMapNRadar(@Query("loc") String loc);
}
