/*
 * Declares theme requests on one endpoint in Call and Observable forms: theme lists filtered by
 * category, with or without a region, and a categories-only listing.
 */
package com.samsung.android.weather.network.v2.request.wni.retrofit;

import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeCategoriesGSon;
import com.samsung.android.weather.network.v2.response.gson.wni.sub.WNIThemeGSon;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WniThemeRetrofitService {
    @GET("api_v2/themelist.cgi")
    Call<List<WNIThemeGSon>> getThemeList(@Query("category") String category, @Query("region") String region);

    @GET("api_v2/themelist.cgi")
    Observable<List<WNIThemeGSon>> getThemeListRx(@Query("category") String category, @Query("region") String region);

    /**
     * Uses the same path as the two-argument overload, but here no region parameter appears in the
     * URL at all.
     */
    @GET("api_v2/themelist.cgi")
    Call<List<WNIThemeGSon>> getThemeList(@Query("category") String category);

    @GET("api_v2/themelist.cgi")
    Observable<List<WNIThemeGSon>> getThemeListRx(@Query("category") String category);

    /**
     * The fixed categoryonly=1 query is written into the path, and the response is a single
     * WNIThemeCategoriesGSon object instead of a list.
     */
    @GET("api_v2/themelist.cgi?categoryonly=1")
    Call<WNIThemeCategoriesGSon> getThemeCategories();

    @GET("api_v2/themelist.cgi?categoryonly=1")
    Observable<WNIThemeCategoriesGSon> getThemeCategoriesRx();
}
