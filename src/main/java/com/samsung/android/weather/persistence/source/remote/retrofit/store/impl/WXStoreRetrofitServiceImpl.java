/*
 * Implements the store update check by turning domain arguments into the query parameters of the
 * Retrofit endpoint, then mapping the XML reply to a WXUpdateCheckInfo through the injected
 * mapper. The service proxy is fetched on each call, and the request runs only when the returned
 * Single is subscribed.
 */
package com.samsung.android.weather.persistence.source.remote.retrofit.store.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.samsung.android.weather.domain.entity.sub.WXUpdateCheckInfo;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.persistence.source.remote.retrofit.store.WXStoreRetrofitServiceProvider;
import com.samsung.android.weather.persistence.source.remote.service.store.WXStoreMapper;
import com.samsung.android.weather.persistence.source.remote.service.store.WXStoreService;

import io.reactivex.Single;

public final class WXStoreRetrofitServiceImpl implements WXStoreService {

    /**
     * Converts the parsed StoreVersion into the domain object; it is applied to each successful
     * reply.
     */
    private final WXStoreMapper mapper;

    public WXStoreRetrofitServiceImpl(WXStoreMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public Single<WXUpdateCheckInfo> checkAppsUpdate(String appId,
                                                      String deviceModel,
                                                      String version,
                                                      int versionCode,
                                                      String mnc,
                                                      String mcc,
                                                      String salesCode,
                                                      String eKey,
                                                      String ekey2,
                                                      int uid) {
        // appId fills both appId and callerId, and versionCode is sent as a decimal string. The
        // model is uppercased and any "SAMSUNG - " text is removed, e.g. "Samsung - sm-g960f"
        // becomes "SM-G960F", so deviceModel must not be null. An empty or null sales code is sent
        // as "NONE". version goes to sdkVer. systemId is wall-clock time minus time since boot,
        // which gives the approximate boot moment in epoch milliseconds. uid is sent as the pd
        // value.
        return WXStoreRetrofitServiceProvider
                .getService()
                .updateCheck(appId,
                        appId,
                        versionCode + "",
                        deviceModel.toUpperCase().replace("SAMSUNG - ", ""),
                        mcc,
                        mnc,
                        TextUtils.isEmpty(salesCode) ? "NONE" : salesCode,
                        version,
                        System.currentTimeMillis() - SystemClock.elapsedRealtime(),
                        WXSystemFeature.getAbiType(),
                        eKey,
                        ekey2,
                        String.valueOf(uid))
                .map(mapper::getUpdateCheck);
    }

}
