/*
 * Declares one GET endpoint that returns a Single list of video content entries for the location
 * sent as the loc query parameter.
 */
package com.samsung.android.weather.persistence.network.request.wni.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIContentGson;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniVideoListRetrofitService {

	@GET("api_v2/broadcast.cgi")
	Single<List<WNIContentGson>> getVideoList(@Query("loc") String loc);
}
