/*
 * Remote service contract that asks the app store whether an update is available, given network,
 * device and package parameters, and delivers the answer as a single WXUpdateCheckInfo.
 */
package com.samsung.android.weather.persistence.source.remote.service.store;

import com.samsung.android.weather.domain.entity.sub.WXUpdateCheckInfo;
import com.samsung.android.weather.persistence.source.remote.service.WXRemoteService;

import io.reactivex.Single;

public interface WXStoreService extends WXRemoteService{
    Single<WXUpdateCheckInfo> checkAppsUpdate(String mcc, String mnc, String cgSet, int vc, String model, String pkgName, String cc, String pd, String mode, int sa);
}
