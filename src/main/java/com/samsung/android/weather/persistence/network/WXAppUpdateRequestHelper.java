package com.samsung.android.weather.persistence.network;

import io.reactivex.Single;

/**
 * The app store's update check for this package.
 */
public interface WXAppUpdateRequestHelper<T> {
    Single<T> checkAppsUpdate(String appId, String versionName, int versionCode,
                              String country, String mcc, String mnc, int imei);
}
