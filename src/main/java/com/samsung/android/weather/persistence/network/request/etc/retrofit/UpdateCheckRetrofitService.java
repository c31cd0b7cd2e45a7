/*
 * Declares the single update-check GET request, whose XML response is parsed into WeatherVersion.
 */
package com.samsung.android.weather.persistence.network.request.etc.retrofit;

import com.samsung.android.weather.persistence.network.entities.xml.WeatherVersion;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateCheckRetrofitService {

    /**
     * Retrofit sends each argument as a query parameter under the name shown, converting systemId
     * to its decimal text; the path is resolved against the factory's base URL.
     */
    @GET("stub/stubUpdateCheck.as")
    Single<WeatherVersion> getVersionRx(@Query("appId") String appId,
                                        @Query("callerId") String callerId,
                                        @Query("versionCode") String versionCode,
                                        @Query("deviceId") String deviceId,
                                        @Query("mcc") String mcc,
                                        @Query("mnc") String mnc,
                                        @Query("csc") String csc,
                                        @Query("sdkVer") String sdkVer,
                                        @Query("systemId") long systemId,
                                        @Query("abiType") String abiType,
                                        @Query("pd") String pd);
}
