/*
 * Declares one Retrofit GET whose nine String arguments each become a query parameter on the
 * update-check stub path. SamsungAppsRetrofitServiceFactory builds it, resolving the relative path
 * against its base URL and parsing the reply with SimpleXml into one WeatherVersion per emission.
 */
package com.samsung.android.weather.network.v2.request.etc.retrofit;

import com.samsung.android.weather.persistence.network.entities.xml.WeatherVersion;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app store's update-check call of SamsungAppsRequestHelper; the reply is XML.
 */
public interface UpdateCheckRetrofitService {

    /**
     * Every value is sent as a string, versionCode and sdkVer included. Retrofit leaves out a
     * query parameter whose argument is null, so a null here drops that name from the URL.
     */
    @GET("stub/stubUpdateCheck.as")
    Observable<WeatherVersion> getVersionRx(@Query("appId") String appId,
                                            @Query("callerId") String callerId,
                                            @Query("versionCode") String versionCode,
                                            @Query("deviceId") String deviceId,
                                            @Query("mcc") String mcc,
                                            @Query("mnc") String mnc,
                                            @Query("csc") String csc,
                                            @Query("sdkVer") String sdkVer,
                                            @Query("pd") String pd);
}
