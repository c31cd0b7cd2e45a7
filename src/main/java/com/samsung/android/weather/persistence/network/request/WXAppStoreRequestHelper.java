/*
 * Sends an app-update check to the Samsung Apps update service and maps the response into T with a
 * StoreMapper; the first getInstance call creates the shared instance, which is kept until
 * destroyInstance clears it.
 */
package com.samsung.android.weather.persistence.network.request;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.persistence.network.WXAppUpdateRequestHelper;
import com.samsung.android.weather.persistence.network.mapper.StoreMapper;
import com.samsung.android.weather.persistence.network.request.etc.retrofit.SamsungAppsRetrofitServiceFactory;

import io.reactivex.Single;

public final class WXAppStoreRequestHelper<T> implements WXAppUpdateRequestHelper<T> {
    private final StoreMapper<T> mapper;
    private static volatile WXAppStoreRequestHelper INSTANCE = null;

    // Single Instance
    private WXAppStoreRequestHelper(StoreMapper<T> mapper) {
        this.mapper = mapper;
    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls return it and ignore
     * their mapper argument.
     */
    public synchronized static <T> WXAppStoreRequestHelper getInstance(StoreMapper<T> mapper) {
        if (INSTANCE == null) {
            INSTANCE = new WXAppStoreRequestHelper<>(mapper);
        }

        return INSTANCE;
    }

    public void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Single<T> checkAppsUpdate(String appId, String versionName, int versionCode,
                                     String country, String mcc, String mnc, int imei) {
        // Uppercases the version name and removes a "SAMSUNG - " prefix, e.g. "Samsung - 1.2"
        // becomes "1.2"; a null versionName throws NullPointerException before any request.
        String fakeName = versionName.toUpperCase().replace("SAMSUNG - ", "");
        // An empty or null mnc is sent as "NONE".
        String imeiSub = TextUtils.isEmpty(mnc) ? "NONE" : mnc;
        String androidVer = String.valueOf(Build.VERSION.SDK_INT);
        String imeiVal = String.valueOf(imei);

        // appId fills two parameters, and the boot time is sent as currentTimeMillis minus
        // elapsedRealtime, the wall-clock time in milliseconds at which the device booted.
        return SamsungAppsRetrofitServiceFactory.getUpdateCheckRetrofitService().getVersionRx(
                appId
                , appId
                , versionCode + ""
                , fakeName
                , mcc
                , country
                , imeiSub
                , androidVer
                , System.currentTimeMillis() - SystemClock.elapsedRealtime()
                , WXSystemFeature.getAbiType(), imeiVal)
                .map(mapper::getUpdateCheck);
    }
}
