/*
 * Declares the GET for the remote configuration file, with the path filled from a server segment
 * and a country segment, parsed into RemoteConfigGSon.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.config;

import com.samsung.android.weather.persistence.source.remote.entities.gson.config.RemoteConfigGSon;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WXRemoteConfigRetrofitService {
    @GET("conf/{server}/{country}/remote_configuration.json")
    Single<RemoteConfigGSon> getConfig(@Path("server") String server, @Path("country") String country);
}
