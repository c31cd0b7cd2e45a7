/*
 * Declares one Retrofit endpoint that queries the store's update-check stub and returns the XML
 * reply, parsed as a StoreVersion, inside an RxJava Single.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.store;

import com.samsung.android.weather.persistence.source.remote.entities.xml.store.StoreVersion;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WXStoreRetrofitService {

    @GET("stub/stubUpdateCheck.as?cc=NONE")
    Single<StoreVersion> updateCheck(@Query("appId")        String appId,
                                     @Query("callerId")     String callerId,
                                     @Query("versionCode")  String versionCode,
                                     @Query("deviceId")     String deviceId,
                                     @Query("mcc")          String mcc,
                                     @Query("mnc")          String mnc,
                                     @Query("csc")          String csc,
                                     @Query("sdkVer")       String sdkVer,
                                     @Query("systemId")     long systemId,
                                     @Query("abiType")      String abiType,
                                     @Query("stduk")        String stduk,
                                     @Query("extuk")        String extuk,
                                     @Query("pd")           String purchaseDeffered);

}
