/*
 * Declares the theme list endpoints, each in a Call form and a Single form. The category listing
 * fixes categoryonly=1 in the path, while theme city lists take a category and, optionally, a
 * region.
 */
package com.samsung.android.weather.persistence.network.request.wni.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.persistence.network.entities.gson.wni.sub.WNIThemeCityGSon;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniThemeRetrofitService {
	/**
	 * Retrofit keeps the query string written in the path, so requesting categories only needs no
	 * method argument.
	 */
	@GET("api_v2/themelist.cgi?categoryonly=1")
	Call<WNIThemeCategoriesGSon> getThemeCategories();

	@GET("api_v2/themelist.cgi?categoryonly=1")
	Single<WNIThemeCategoriesGSon> getThemeCategoriesRx();

	@GET("api_v2/themelist.cgi")
	Call<List<WNIThemeCityGSon>> getThemeList(@Query("category") String category);

	@GET("api_v2/themelist.cgi")
	Single<List<WNIThemeCityGSon>> getThemeListRx(@Query("category") String category);

	/**
	 * Overload that adds region to narrow the list; Retrofit omits a null region, giving the same
	 * request as the one-argument form.
	 */
	@GET("api_v2/themelist.cgi")
	Call<List<WNIThemeCityGSon>> getThemeList(@Query("category") String category, @Query("region") String region);

	@GET("api_v2/themelist.cgi")
	Single<List<WNIThemeCityGSon>> getThemeListRx(@Query("category") String category, @Query("region") String region);
}
