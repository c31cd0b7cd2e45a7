/*
 * Retrofit interface for the banner host: one call fetches a country's banner data and another
 * fetches the provisioning list, each as an RxJava Single.
 */
package com.samsung.android.weather.persistence.network.request.banner.retrofit;

import com.samsung.android.weather.persistence.network.entities.gson.banner.BannerProvisioningGson;
import com.samsung.android.weather.persistence.network.entities.gson.banner.BannersGson;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BannersRetrofitService {

    /**
     * The country argument fills the {country} path segment.
     */
    @GET("/banner/country/{country}/weather_ad.json")
    Single<BannersGson> getBannersRx(@Path("country")String country);

    @GET("/banner/country/ad_provisioning.json")
    Single<List<BannerProvisioningGson>> provisioningRx();
}
