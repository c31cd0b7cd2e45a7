/*
 * Declares the Retrofit endpoint for the app update check: one GET request to a fixed path with
 * ten query parameters. Its response is parsed into ResponseAppUpdateCheck by the XML converter
 * that AppUpdateServiceGenerator installs.
 */
package com.samsung.android.bixbywatch.rest.appupdate;

import com.samsung.android.bixbywatch.rest.appupdate.pojo.ResponseAppUpdateCheck;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * for network via Retrofit Service
 */

public interface AppUpdateService {
    /**
     * The leading slash resolves the path from the host root of the base URL, dropping any path
     * the base URL carries. The returned Call sends nothing until it is executed or enqueued.
     */
    @GET("/stub/stubUpdateCheck.as")
    Call<ResponseAppUpdateCheck> getUpdateVersion(@Query("appId") String appId, @Query("callerId") String callerId,
                                             @Query("versionCode") String versionCode, @Query("deviceId") String deviceId,
                                             @Query("mcc") String mcc, @Query("mnc") String mnc,
                                             @Query("csc") String csc, @Query("sdkVer") int sdkVer,
                                             @Query("systemId") String systemId, @Query("pd") int pd);
}
