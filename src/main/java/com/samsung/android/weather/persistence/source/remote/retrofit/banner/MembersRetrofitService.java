/*
 * Declares the banner endpoint as a GET on the base URL's /weather path. Every request value
 * travels as an HTTP header, and the reply comes back as a single-value Rx stream of
 * MembersBannerGSon.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.banner;

import com.samsung.android.weather.persistence.source.remote.entities.gson.members.MembersBannerGSon;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface MembersRetrofitService {
    @GET("/weather")
    Single<MembersBannerGSon> getBanners(
            @Header("Accept-Language") String language,
            @Header("x-mbrs-key") String key,
            @Header("x-mbrs-ch") String sales_code,
            @Header("x-mbrs-nw") String networkInfo,
            @Header("x-mbrs-dvc") String deviceInfo,
            @Header("x-mbrs-info") String applicationInfo,
            @Header("x-mbrs-ts") String timestamp);
}
