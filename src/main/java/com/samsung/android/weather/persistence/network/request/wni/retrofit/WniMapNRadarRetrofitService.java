/*
 * Declares one GET endpoint that returns a Single with radar data for the location sent as the loc
 * query parameter.
 */
package com.samsung.android.weather.persistence.network.request.wni.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIRadarGSon;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniMapNRadarRetrofitService {
	@GET("api_v2/radar.cgi")
	Single<WNIRadarGSon> getMapNRadar(@Query("loc") String loc);
}
