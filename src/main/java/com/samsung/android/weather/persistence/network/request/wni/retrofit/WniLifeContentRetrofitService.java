/*
 * Declares two GET endpoints that return RxJava Singles: a banner list that takes no parameters,
 * and life content for the location sent as loc.
 */
package com.samsung.android.weather.persistence.network.request.wni.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wni.WNILifeContentBannerGson;
import com.samsung.android.weather.persistence.network.entities.gson.wni.WNILifeContentGson;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniLifeContentRetrofitService {
	/**
	 * A leading slash resolves from the host root, which here matches the relative paths used
	 * elsewhere because the base URL has no path.
	 */
	@GET("/api_v2/story.cgi")
	Single<List<WNILifeContentBannerGson>> getLifeContentBanner();

	@GET("/api_v2/life.cgi")
	Single<WNILifeContentGson> getLifeContent(@Query("loc") String loc);
}
